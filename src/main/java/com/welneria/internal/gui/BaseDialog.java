/*
 * Builds a modal dialog from subclass hooks: initDialog asks for the title, optional header and
 * content, places them above a button row, then lets setupComponents wire the buttons before
 * packing and centring over the owner. Because initDialog calls overridable methods, it must run
 * only once subclass state is set, and okButton and closeButton stay null until then. Every way of
 * closing goes through closeDialog, so overriding that one method changes what OK, Close, Escape
 * and the close box do.
 */
package com.welneria.internal.gui;

import java.awt.BorderLayout;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

/**
 * Modal dialog with an optional header, a content component and OK / Close buttons. Subclasses
 * call initDialog at the end of their constructor, after the fields the factory methods read.
 */
public abstract class BaseDialog extends AppDialog {
  private JButton okButton;
  private JButton closeButton;

  protected BaseDialog(Window parent) {
    super(parent);
  }

  protected void initDialog() {
    setTitle(createTitle());
    okButton = new JButton(Messages.get("ok.action"));
    closeButton = createCloseButton();
    JPanel panel = new JPanel(new BorderLayout(0, 10));
    panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    JPanel header = createHeaderPanel();
    if (header != null) {
      panel.add(header, BorderLayout.NORTH);
    }
    panel.add(createContentComponent(), BorderLayout.CENTER);
    // The leading "push" takes the free space so both buttons sit at the right, and "sg buttons"
    // puts them in one size group so they get equal width.
    JPanel buttons = new JPanel(new MigLayout("insets 0", "push[][]"));
    buttons.add(okButton, "sg buttons");
    buttons.add(closeButton, "sg buttons");
    panel.add(buttons, BorderLayout.SOUTH);
    setContentPane(panel);
    // Runs after the buttons exist and before pack, so an override may hide or relabel them and
    // still be sized correctly.
    setupComponents();
    // An OK button that setupComponents hid is not made the default, so Enter does not fire an
    // invisible button.
    if (okButton.isVisible()) {
      getRootPane().setDefaultButton(okButton);
    }
    pack();
    // Both sizes must be positive; a single positive value is ignored and the packed size kept.
    if (getDialogWidth() > 0 && getDialogHeight() > 0) {
      setSize(getDialogWidth(), getDialogHeight());
    }
    setLocationRelativeTo(getOwner());
  }

  protected abstract String createTitle();

  protected JPanel createHeaderPanel() {
    return null;
  }

  protected abstract JComponent createContentComponent();

  /**
   * OK, Close, the window's close box and Escape all end in closeDialog.
   */
  protected void setupComponents() {
    okButton.addActionListener(e -> closeDialog());
    closeButton.addActionListener(e -> closeDialog());
    // With DO_NOTHING_ON_CLOSE Swing does not dispose on its own, so the close box reaches
    // closeDialog only through windowClosing below.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowAdapter() {
      @Override
      public void windowClosing(WindowEvent e) {
        closeDialog();
      }
    });
    getRootPane().registerKeyboardAction(e -> closeDialog(), KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
        JComponent.WHEN_IN_FOCUSED_WINDOW);
  }

  public JButton getOkButton() {
    return okButton;
  }

  protected JButton createCloseButton() {
    return new JButton(Messages.get("cancel.action"));
  }

  protected void closeDialog() {
    dispose();
  }

  /**
   * 0 keeps the packed size.
   */
  protected int getDialogWidth() {
    return 0;
  }

  protected int getDialogHeight() {
    return 0;
  }
}
