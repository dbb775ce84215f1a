/*
 * File path field with a hint favouring relative paths and no variable path mode, resolving files
 * through the given variable resolver.
 */
package com.melmedor.wizard.pages;

import com.install4j.core.config.VariableResolver;
import com.install4j.core.gui.components.FieldContext;
import com.install4j.core.gui.components.fields.FilePathField;
import com.install4j.core.gui.components.fields.FilePathMode;
import com.install4j.core.gui.model.input.PathMode;

import java.io.File;

public class RelativeFileField extends FilePathField {

  public RelativeFileField(FieldContext context) {
    super(context);
  }

  @Override
  public String getHint() {
    return "<p>Note: It is highly recommended to enter a relative path. Paths are always interpreted relative to the distribution source directory.</p>";
  }

  @Override
  public boolean isVariableAllowed(PathMode mode) {
    return mode != FilePathMode.VARIABLE;
  }

  @Override
  public File resolveFile(File f, VariableResolver varResolver) {
    // The resolver's result is returned as is, with no further conversion here.
    return varResolver.resolve(f);
  }
}
