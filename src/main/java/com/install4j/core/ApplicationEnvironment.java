/*
 * Adapts the framework's Application to the registered BaseApplication. Dialogs and messages
 * become Swing boxes when the application is the GUI entry. On the command line they fall back to
 * stderr or to the default option. The install directory and silence come from
 * BaseApplication.getApplication(), so register must have been called first, since that method
 * otherwise returns null.
 */
package com.install4j.core;

import com.welneria.internal.Application;
import com.welneria.internal.gui.MainFrame;
import com.install4j.core.config.BasePreferences;

import java.awt.Component;
import java.io.File;

/**
 * Joins the shared framework to the running BaseApplication: message boxes in the GUI, stderr on
 * the command line.
 */
public abstract class ApplicationEnvironment extends Application {

    protected abstract BasePreferences getPreferences();

    @Override
    public <E extends Enum<E>> E showOptionDialog(Component parent, String title, String text, E defaultOption, E cancelOption, int type) {
        // On the command line no question is asked and the default option is the answer, so a
        // console run never waits for input.
        return isGui() ? GuiSupport.showConfirmDialog(parent, title, text, defaultOption, cancelOption, type) : defaultOption;
    }

    @Override
    public void showMessage(Component parent, String title, String message, int type) {
        if (isGui()) {
            GuiSupport.showMessage(parent, title, message, type);
        } else {
            // A null message prints the title alone; title "Build" with message "done" prints
            // "Build: done".
            System.err.println(title + (message == null ? "" : ": " + message));
        }
    }

    @Override
    public MainFrame getMainFrame() {
        return null;
    }

    @Override
    public File getInstallDir() {
        return BaseApplication.getApplication().getInstallDir();
    }

    @Override
    public boolean isSilent() {
        return BaseApplication.getApplication().isQuiet();
    }

    @Override
    public String getProductId() {
        return getApplicationName();
    }

    @Override
    public boolean isConsole() {
        return !isGui();
    }

    /**
     * No evaluation period is granted, so evaluation keys count as expired.
     */
    @Override
    public boolean isEvaluationActive() {
        return false;
    }
}
