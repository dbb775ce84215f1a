/*
 * Directory path field that shows a hint recommending relative paths, refuses the variable path
 * mode, and resolves files through the supplied variable resolver.
 */
package com.melmedor.wizard.pages;

import com.install4j.core.config.VariableResolver;
import com.install4j.core.gui.components.FieldContext;
import com.install4j.core.gui.components.fields.DirectoryPathField;
import com.install4j.core.gui.components.fields.DirectoryPathMode;
import com.install4j.core.gui.model.input.PathMode;

import java.io.File;

public class RelativeDirectoryField extends DirectoryPathField {
  public RelativeDirectoryField(FieldContext context) {
    super(context);
  }

  @Override
  public String getHint() {
    // The hint is HTML and says paths are read relative to the distribution source directory.
    return "<p>Note: It is highly recommended to enter a relative path. Paths are always interpreted relative to the distribution source directory.</p>";
  }

  @Override
  public boolean isVariableAllowed(PathMode type) {
    return type != DirectoryPathMode.VARIABLE;
  }

  @Override
  public File resolveFile(File f, VariableResolver varResolver) {
    return varResolver.resolve(f);
  }
}
