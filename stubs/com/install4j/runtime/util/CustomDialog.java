// Stand-in for the launcher runtime library's dialog base class (not served by a registry).
package com.install4j.runtime.util;

import javax.swing.JDialog;

public class CustomDialog extends JDialog {
}
