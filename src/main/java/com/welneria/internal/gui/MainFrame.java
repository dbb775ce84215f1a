package com.welneria.internal.gui;

import javax.swing.JFrame;

/**
 * Main window of a framework application.
 */
public class MainFrame extends JFrame implements AppWindows {
}
