/*
 * Builds one wizard page lazily and forwards its buttons to the WizardContext. initialize runs
 * once: it creates the five buttons, puts the bold title above the subclass's createPanel content
 * with the button row below, and then makes this object the listener of every button.
 * actionPerformed turns a press into back, the navigator's next, finish, quit or a browser help
 * page. refresh loads settings and then asks the context to show this step, and registerPanel and
 * activate both end in refresh. Subclasses get input checks through checkNotEmpty and a shared
 * last-directory path kept in UserSettings.
 */
package com.welneria.internal.wizard;

import com.welneria.internal.Application;
import com.welneria.internal.gui.ComponentStyler;
import com.welneria.internal.gui.LayoutUnits;
import com.install4j.core.GuiSupport;
import com.install4j.internal.config.UserSettings;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Font;
import java.awt.LayoutManager;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

/**
 * One page of a wizard: its title heading, its content and its own row of buttons.
 */
public abstract class WizardStep extends JPanel implements ActionListener {
    /**
     * Left gap in pixels for text that belongs to the option above it.
     */
    protected final int indentGap = LayoutUnits.getIndent();

    /**
     * These stay null until initialize calls createComponents, and initialize and
     * registerListeners use all five, so an override of createComponents must still create each
     * one.
     */
    protected JButton backButton;
    protected JButton nextButton;
    protected JButton finishButton;
    protected JButton cancelButton;
    protected JButton helpButton;

    private final WizardContext dialog;
    /**
     * This is set before anything is built, so a nested or repeated call to initialize returns at
     * once instead of adding a second heading and button row.
     */
    private boolean initialized;
    /**
     * When set, the main Help button asks for this topic instead of the component name.
     */
    String stepId;

    public WizardStep(WizardContext dialog, String name) {
        this.dialog = dialog;
        setName(name);
    }

    public WizardContext getDialog() {
        return dialog;
    }

    protected abstract String getTitle();

    protected abstract JPanel createPanel();

    /**
     * Builds the step once: components, the content under the title heading, then the listeners.
     */
    protected void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        createComponents();
        // The vertical gap of 10 pixels separates the heading, the content and the button row.
        setLayout(new BorderLayout(0, 10));
        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        JLabel heading = new JLabel(getTitle());
        // The heading gets the default label font in bold, 4 points larger, so a 12 point font
        // becomes 16.
        heading.setFont(heading.getFont().deriveFont(Font.BOLD, heading.getFont().getSize2D() + 4));
        add(heading, BorderLayout.NORTH);
        add(createPanel(), BorderLayout.CENTER);
        // The help button sits alone on the left, the push gap moves back, next and finish to the
        // right edge, and an unrelated gap sets cancel apart; with hidemode 2 a subclass can hide
        // any button and it takes no room in the row.
        JPanel buttons = new JPanel(new MigLayout("insets 0", "[]push[][][]unrel[]"));
        buttons.add(helpButton, "hidemode 2");
        buttons.add(backButton, "hidemode 2");
        buttons.add(nextButton, "hidemode 2");
        buttons.add(finishButton, "hidemode 2");
        buttons.add(cancelButton, "hidemode 2");
        add(buttons, BorderLayout.SOUTH);
        // Listeners go on only after createPanel has run, so presses cannot arrive before the page
        // is built.
        registerListeners();
    }

    protected void createComponents() {
        backButton = new JButton("< Back");
        nextButton = new JButton("Next >");
        finishButton = new JButton("Finish");
        cancelButton = new JButton("Cancel");
        helpButton = new JButton("Help");
    }

    protected void registerListeners() {
        backButton.addActionListener(this);
        nextButton.addActionListener(this);
        finishButton.addActionListener(this);
        cancelButton.addActionListener(this);
        helpButton.addActionListener(this);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // Presses are matched by identity against the five fields; a button from createHelpButton
        // has its own listener and never reaches this method.
        Object source = e.getSource();
        if (source == backButton) {
            dialog.showPreviousPage();
        } else if (source == nextButton) {
            // Next goes through the navigator, while Back goes straight to the context.
            dialog.getNavigator().next();
        } else if (source == finishButton) {
            dialog.finish();
        } else if (source == cancelButton) {
            dialog.quit();
        } else if (source == helpButton) {
            // For example, with stepId null and the name "paths", the topic is "paths".
            showHelp(stepId != null ? stepId : getName());
        }
    }

    /**
     * Empty hooks: subclasses fill their fields from the config here and write them back in
     * saveSettings.
     */
    protected void loadSettings() {
    }

    protected void saveSettings() {
    }

    /**
     * By default every step accepts its input.
     */
    public boolean validateInput() {
        return true;
    }

    /**
     * Loads the settings and shows this step in the window.
     */
    public void refresh() {
        // Settings are loaded before the step is displayed, so it appears with the config's values
        // already in place.
        loadSettings();
        dialog.displayStep(this);
    }

    /**
     * Reads the settings again after the config was replaced.
     */
    public void reload() {
        // Unlike refresh, this does not display the step.
        loadSettings();
    }

    public void registerPanel() {
        refresh();
    }

    public void activate() {
        registerPanel();
    }

    public void showStep(String step) {
        dialog.goToStep(step);
    }

    public WizardDialog.Navigator getNavigator() {
        return dialog.getNavigator();
    }

    /**
     * An empty field fails: its step is brought to the front unless already showing, the message
     * is shown and the field gets the focus.
     */
    protected boolean checkNotEmpty(String step, JTextField field, String message) {
        // Text made only of spaces trims to "" and fails like an empty field.
        if (!field.getText().trim().isEmpty()) {
            return true;
        }
        // The step is switched only when this panel is not on screen, so a check run from another
        // step first brings the faulty one forward.
        if (!isShowing()) {
            showStep(step);
        }
        GuiSupport.showMessage(getOwnerWindow(), "Missing input", message, JOptionPane.WARNING_MESSAGE);
        field.requestFocus();
        return false;
    }

    public Window getOwnerWindow() {
        // The context itself is used when it is a Window; otherwise this is the window that holds
        // the panel, which is null while the panel is in none.
        return dialog instanceof Window window ? window : SwingUtilities.getWindowAncestor(this);
    }

    protected JPanel createSectionPanel(String title, LayoutManager layout) {
        JPanel panel = ComponentStyler.createTitledPanel(title);
        panel.setLayout(layout);
        return panel;
    }

    protected JButton createHelpButton(String topic) {
        JButton button = new JButton("Help");
        button.addActionListener(e -> showHelp(topic));
        return button;
    }

    /**
     * Opens the product's help page for the topic in the browser.
     */
    protected void showHelp(String topic) {
        // The topic is URL-encoded as UTF-8 and appended as further query parameters, so "my step"
        // becomes "my+step".
        String url = Application.getInstance().getProductUrl() + "&target=help&topic="
                + URLEncoder.encode(topic, StandardCharsets.UTF_8);
        try {
            // Any failure, such as a platform without Desktop support or a malformed URI, is
            // caught and shows an error naming the URL.
            Desktop.getDesktop().browse(new URI(url));
        } catch (Exception e) {
            GuiSupport.showMessage(getOwnerWindow(), "Help", "The help page " + url + " could not be opened.",
                    JOptionPane.ERROR_MESSAGE);
        }
    }

    protected File getLastDirectory() {
        String path = UserSettings.getInstance().getDirectorySettings().getLastDirectory();
        // An empty stored path means no directory was kept, and callers get null.
        return path.isEmpty() ? null : new File(path);
    }

    protected void setLastDirectory(File directory) {
        // A null directory leaves the stored path as it was.
        if (directory != null) {
            UserSettings.getInstance().getDirectorySettings().setLastDirectory(directory.getPath());
        }
    }
}
