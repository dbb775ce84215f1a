/*
 * File chooser that turns chosen files into project-relative paths, except files whose name starts
 * with %.
 */
package com.melmedor.wizard.pages;

import com.install4j.gui.editor.panels.PanelContext;
import com.install4j.core.gui.components.FileChooserBase;

import java.io.File;

public class VariableAwareFileChooser extends FileChooserBase {

  public VariableAwareFileChooser(PanelContext context) {
    super(context);
  }

  @Override
  protected File resolveFile(File f) {
    // names starting with % are kept as entered
    if (f.getName().startsWith("%")) {
      // Only the last name component is kept, so C:\x\%TEMP% becomes %TEMP%.
      return new File(f.getName());
    }
    return getConfig().toRelativeFile(f);
  }
}
