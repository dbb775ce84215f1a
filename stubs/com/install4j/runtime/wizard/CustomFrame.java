// Stand-in for the launcher runtime library's frame base class (not served by a registry).
package com.install4j.runtime.wizard;

import javax.swing.JFrame;

public class CustomFrame extends JFrame {
}
