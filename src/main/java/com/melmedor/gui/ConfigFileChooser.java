/*
 * Static helpers that show file choosers for project files, filtered to the "melmedor" extension.
 * They store the folder of the chosen file in the user's directory settings. The open dialog
 * starts in the last folder or, when the stored path is empty, in the application's default
 * directory. The save dialog always starts in the last folder and adds the extension when it is
 * missing. Both return null when the user cancels.
 */
package com.melmedor.gui;

import com.install4j.internal.AppContext;
import com.install4j.internal.config.UserSettings;
import com.install4j.internal.config.prefs.DirectorySettings;
import com.install4j.runtime.filechooser.FileAccessMode;
import com.install4j.runtime.filechooser.FileChooser;
import com.install4j.runtime.filechooser.MultiFileFilter;

import java.awt.Window;
import java.io.File;

public class ConfigFileChooser {
    private ConfigFileChooser() {
    }

    private static class ProjectFileFilter extends MultiFileFilter {
        private ProjectFileFilter() {
            // The extension is given without a dot, and the label takes the product name from the
            // app context.
            super(new String[]{"melmedor"},
                    AppContext.getInstance().getProductName() + " project files");
        }
    }

    public static File chooseOpenFile(Window owner) {
        DirectorySettings settings = UserSettings.getInstance().getDirectorySettings();
        String path = settings.getLastDirectory();
        if (path.isEmpty()) {
            path = AppContext.getInstance().getDefaultDirectory().toString();
        }

        final FileChooser chooser = FileChooser.create()
                .parent(owner)
                .currentDirectory(new File(path))
                .addFileFilter(new ProjectFileFilter())
                .title("Open melmeDor config file");
        if (chooser.select()) {
            final File file = chooser.getSelectedFile();
            settings.setLastDirectory(file.getParent());
            return file;
        }
        return null;
    }

    public static File chooseSaveFile(Window owner) {
        DirectorySettings settings = UserSettings.getInstance().getDirectorySettings();
        String path = settings.getLastDirectory();

        FileChooser chooser = FileChooser.create()
                .parent(owner)
                .currentDirectory(new File(path))
                .addFileFilter(new ProjectFileFilter())
                .title("Save melmeDor config file")
                .fileAccessMode(FileAccessMode.SAVE);

        // When select returns false, nothing is stored and null is returned.
        if (chooser.select()) {
            File file = chooser.getSelectedFile();
            settings.setLastDirectory(file.getParent());
            // The suffix check is case-sensitive: "a.MELMEDOR" becomes "a.MELMEDOR.melmedor". The folder
            // was recorded before the suffix was added, and adding it does not change the folder.
            if (!file.getPath().endsWith(".melmedor"))
                file = new File(file + ".melmedor");
            return file;
        }

        return null;
    }
}
