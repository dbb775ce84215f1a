package com.install4j.internal;

import com.welneria.internal.Application;

import java.io.File;

/**
 * Facts about the running application that the shared dialogs need.
 */
public class AppContext {
    private static final AppContext INSTANCE = new AppContext();

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public String getProductName() {
        return Application.getInstance().getApplicationName();
    }

    /**
     * The demo directory of the installation, where the sample projects are; the user's home
     * directory when there is none.
     */
    public File getDefaultDirectory() {
        File demo = new File(Application.getInstance().getInstallDir(), "demo");
        return demo.isDirectory() ? demo : new File(System.getProperty("user.home"));
    }
}
