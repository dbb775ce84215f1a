/*
 * Image chooser that restricts selectable files to png, gif and bmp, leaving all other behaviour
 * to ImageChooserBase.
 */
package com.melmedor.wizard.pages;

import com.install4j.gui.editor.panels.PanelContext;
import com.install4j.core.gui.components.ImageChooserBase;

public class ImageFileChooser extends ImageChooserBase {

  private static final String[] IMAGE_EXTENSIONS = new String[]{"png", "gif", "bmp"};

  public ImageFileChooser(PanelContext context) {
    super(context);
  }

  @Override
  protected String[] getExtensions() {
    return IMAGE_EXTENSIONS;
  }
}
