package com.install4j.core.gui.fields;

import javax.swing.JTextField;

/**
 * Text field for a version number such as <tt>1.8.0_171</tt>; the pages check the text.
 */
public class VersionTextField extends JTextField {
    public VersionTextField() {
        super(10);
    }
}
