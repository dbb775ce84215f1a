/*
 * A wizard page that chooses the wrapper type between regular mode (NONE) and "JAR in EXE" mode
 * (EMBED), using one button per WrapperType value from a ChoiceModel. loadSettings and
 * saveSettings copy the choice to and from the executable settings, and saving also refreshes the
 * wizard navigator. When EMBED is selected, validateInput removes directory entries from the JRE
 * class path after one confirmation and blocks the step if the user declines.
 */
package com.melmedor.wizard.pages;

import com.welneria.internal.gui.ChoiceModel;
import com.welneria.internal.gui.InfoLabel;
import com.welneria.internal.gui.MessageResult;
import com.melmedor.MelmeDorApplication;
import com.melmedor.MelmeDorIcons;
import com.melmedor.gui.MainWizard;
import com.melmedor.gui.ProjectHostBase;
import com.install4j.core.config.WrapperType;
import com.install4j.core.config.model.ClassPath;
import com.install4j.internal.config.export.ScanDirectoryLocation;
import com.install4j.internal.config.export.entries.DirectoryLocation;

import java.util.Iterator;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

public class ProjectTypePage extends ProjectHostBase {
    private static final String pageName = ProjectTypePage.class.getName();

    private ChoiceModel<WrapperType> projectTypeSelector;

    public ProjectTypePage(MainWizard mainWizard) {
        super(mainWizard, pageName);
        initialize();
    }

    @Override
    protected String getTitle() {
        return "Choose project type";
    }

    @Override
    protected void loadSettings() {
        super.loadSettings();
        projectTypeSelector.setSelected(getConfig().getExecutableSettings().getWrapperType());
    }

    @Override
    protected void saveSettings() {
        super.saveSettings();
        getConfig().getExecutableSettings().setWrapperType(projectTypeSelector.getSelected());
        // The navigator is refreshed after the new wrapper type is stored, so it reads the updated
        // value.
        getWizard().getNavigator().refresh();
    }

    @Override
    public boolean validateInput() {
        if (projectTypeSelector.isSelected(WrapperType.EMBED)) {
            ClassPath classPath = getConfig().getJreSettings().getClassPath();
            // Entries are removed through this iterator of the collection returned by getEntries.
            Iterator iter = classPath.getEntries(false).iterator();
            boolean confirmed = false;
            while (iter.hasNext()) {
                Object next = iter.next();
                // Only DirectoryLocation and ScanDirectoryLocation entries are affected; JAR and
                // other entries are skipped.
                if (!(next instanceof DirectoryLocation) && !(next instanceof ScanDirectoryLocation)) continue;
                // The dialog appears once, at the first directory entry. Example: with entries
                // a.jar, dir1, dir2, one confirmation removes both dir1 and dir2; declining at
                // dir1 removes nothing and keeps the user on this page.
                if (!confirmed) {
                    if (!MelmeDorIcons.showConfirmDialog(getOwnerWindow(), "Confirm reset",
                            "You have directories in your class path. The \"JAR in EXE\"\n" +
                                    "mode does not support directories in the class path. \n" +
                                    "Do you want to remove these directories now?", MessageResult.YES, MessageResult.NO, JOptionPane.QUESTION_MESSAGE).isYes()) {
                        return false;
                    }
                    confirmed = true;
                }
                iter.remove();
            }
            // Listeners are notified only when at least one entry was removed.
            if (confirmed) {
                classPath.fireChanged();
            }
        }
        return true;
    }

    @Override
    protected void createComponents() {
        super.createComponents();
        // Buttons are created for every WrapperType value, though the panel shows only NONE and
        // EMBED.
        projectTypeSelector = new ChoiceModel<>(WrapperType.values());
    }

    @Override
    protected JPanel createPanel() {
        // Row gaps separate the intro from the first choice and the two choice groups from each
        // other.
        JPanel panel = new JPanel(new MigLayout("insets 0, wrap", "[grow]", "[]para[][]unrel[][]"));
        panel.add(new InfoLabel("Please choose the type of operation you want to perform with " +
                MelmeDorApplication.APP_NAME + ":"), "growx");
        panel.add(projectTypeSelector.getButton(WrapperType.NONE));
        panel.add(new InfoLabel("In regular mode, " + MelmeDorApplication.APP_NAME + " does not include Java "
                + "classes into the executable. It uses the specified JAR "
                + "files and directories that have to be distributed along with it. "
                + "This mode is suitable for all Java applications."), "growx, gapleft " + indentGap);
        panel.add(projectTypeSelector.getButton(WrapperType.EMBED));
        panel.add(new InfoLabel("In \"JAR in EXE\" mode, " + MelmeDorApplication.APP_NAME + " compiles JAR files into the "
                + "executable. In this way you can distribute a Java application as a "
                + "single EXE. You cannot include directories or files other than JAR files."), "growx, gapleft " + indentGap);
        return panel;
    }
}
