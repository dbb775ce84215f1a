/*
 * The first wizard page, which opens existing project files and offers recently used ones. The
 * Open button goes through chooseAndOpenProject, and a Reopen entry through openRecentFile; both
 * end in openProject, which asks the wizard whether the current project may close, loads the file,
 * records it as recent and installs it with setConfig. As a RecentFilesProvider the page backs the
 * Reopen button with the list kept in GuiPreferences. A load error is shown in a dialog and leaves
 * the current project in place.
 */
package com.melmedor.wizard.pages;

import com.welneria.internal.gui.ButtonDecorator;
import com.welneria.internal.gui.ComponentStyler;
import com.welneria.internal.gui.FileChooserPanel;
import com.welneria.internal.gui.InfoLabel;
import com.welneria.internal.gui.recent.RecentFilesButton;
import com.welneria.internal.gui.recent.RecentFilesProvider;
import com.melmedor.MelmeDorApplication;
import com.melmedor.MelmeDorIcons;
import com.melmedor.config.MelmedorProject;
import com.melmedor.config.GuiPreferences;
import com.melmedor.config.PassThroughResolver;
import com.melmedor.config.prefs.LicensePanel;
import com.melmedor.gui.ConfigFileChooser;
import com.melmedor.gui.MainWizard;
import com.melmedor.gui.ProjectHostBase;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import net.miginfocom.swing.MigLayout;

import org.jdom2.JDOMException;
import org.jetbrains.annotations.NotNull;

/**
 * The first wizard page.
 */
public class WelcomePage extends ProjectHostBase implements RecentFilesProvider {
    private static final String pageName = WelcomePage.class.getName();

    private JButton openButton;
    private RecentFilesButton reopenButton;
    private FileChooserPanel fileChooser;

    public WelcomePage(MainWizard wizard) {
        super(wizard, pageName);
        initialize();
    }

    /**
     * Only changes the text of the path field; nothing is loaded.
     */
    public void setPathText(String text) {
        fileChooser.setPath(text);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == openButton) {
            chooseAndOpenProject();
        } else {
            super.actionPerformed(e);
        }
    }

    @Override
    protected String getTitle() {
        return "Welcome to " + MelmeDorApplication.APP_NAME + "!";
    }

    @Override
    public void refresh() {
        super.refresh();
        reopenButton.updateState();
    }

    public void openProject(File file) {
        // A null file or a refusal from canClose ends the call before anything is loaded.
        if (file == null || !getWizard().canClose()) {
            return;
        }
        MelmedorProject project;
        try {
            String path = file.getPath();
            project = MelmedorProject.load(path, new PassThroughResolver());
            // Recorded as recent only after load returns, since an exception skips this line.
            GuiPreferences.getInstance().addRecentProject(path);
        } catch (IOException e) {
            MelmeDorIcons.showMessage(getOwnerWindow(), "Project file could not be loaded",
                    "There was an error loading " + file.getPath() + "\n" + e.getMessage(), JOptionPane.ERROR_MESSAGE);
            // Returning here keeps the current configuration; setConfig is never reached.
            return;
        } catch (JDOMException e) {
            MelmeDorIcons.showMessage(getOwnerWindow(), "Project file could not be loaded",
                    "The config file " + file.getPath() + " is invalid:\n" + e.getMessage(), JOptionPane.ERROR_MESSAGE);
            // Same as the IOException case, but the message reports the file as an invalid config.
            return;
        }
        getWizard().setConfig(project);
        if (project.needsSave()) {
            // A project that reports needsSave is marked modified right after loading.
            getWizard().setModified(true);
        }
        // Updates the Reopen button, whose list may now include the file just loaded.
        reopenButton.updateState();
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // This page shows no help button.
        helpButton.setVisible(false);
        openButton = ButtonDecorator.decorate(new JButton("Open"));
        ComponentStyler.applyDefaultStyle(openButton);
        reopenButton = new RecentFilesButton("Reopen", this);
        // The text sits left of the icon.
        reopenButton.setHorizontalTextPosition(SwingConstants.LEFT);
        ComponentStyler.applyDefaultStyle(reopenButton);
        fileChooser = new FileChooserPanel(false);
        ComponentStyler.applyCompactStyle(fileChooser.getTextField());
        // The path field is prefilled only when the current project has a file; an untitled
        // project leaves it empty.
        if (!getConfig().isUntitled()) {
            fileChooser.setPath(getConfig().getFilePath());
        }
    }

    @Override
    protected void registerListeners() {
        super.registerListeners();
        openButton.addActionListener(this);
    }

    @Override
    protected JPanel createPanel() {
        // The push gap moves the license panel to the bottom of the page.
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[][]push[]"));
        panel.add(new InfoLabel("With " + MelmeDorApplication.APP_NAME + ", you can produce windows executables " +
                "to start up your Java applications in a secure, professional and attractive way.\n\n" +
                "This wizard leads you step by step to collect all required information to compile " +
                "the executable. Press the help button at any time to get more information and detailed " +
                "instructions.\n"), "growx");
        panel.add(createOpenPanel(), "growx");
        panel.add(new LicensePanel(this), "growx");
        return panel;
    }

    private JPanel createOpenPanel() {
        JPanel panel = createSectionPanel("Open Configuration",
                new MigLayout("insets 0", "[grow]", "[][]unrel[][]"));
        panel.add(new InfoLabel("Click on [Open] to load an existing configuration. " +
                "To try out " + MelmeDorApplication.APP_NAME + ", there are sample configuration files in the " +
                "demo subdirectory of the " + MelmeDorApplication.APP_NAME + " installation."), "growx");
        // split puts the Open button and the path field in the same cell on one row.
        panel.add(openButton, "newline, split");
        panel.add(fileChooser, "growx");
        panel.add(new InfoLabel("Click on [Reopen] to open a previously saved or loaded configuration."), "newline, growx");
        panel.add(reopenButton, "newline");
        return panel;
    }

    private void chooseAndOpenProject() {
        // Checked before the file dialog, so the user is not asked to pick a file when the current
        // project may not close.
        if (!getWizard().canClose()) {
            return;
        }
        File file = ConfigFileChooser.chooseOpenFile(getOwnerWindow());
        openProject(file);
    }

    @Override
    public void clearRecentFiles() {
        GuiPreferences.getInstance().clearRecentProjects();
    }

    @Override
    public List<String> getRecentFiles() {
        return GuiPreferences.getInstance().getRecentProjects();
    }

    @Override
    public void openRecentFile(String entry, @NotNull Map<String, String> parameters) {
        // The parameters map is ignored; getRecentFileParameters never supplies any.
        openProject(new File(entry));
    }

    @NotNull
    @Override
    public Map<String, String> getRecentFileParameters(String entry) {
        // No parameters are stored for any recent entry.
        return Collections.emptyMap();
    }

}
