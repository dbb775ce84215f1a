/*
 * Shows one message box with the Java version the demo runs on.
 */
package demo;

import javax.swing.JOptionPane;

public class Hello {
    public static void main(String[] args) {
        JOptionPane.showMessageDialog(null, "Hello from the melmedor demo, running on Java " + System.getProperty("java.version"));
    }
}
