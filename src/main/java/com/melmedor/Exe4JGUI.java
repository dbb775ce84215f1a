/*
 * Sets up and starts the GUI entry point. It first turns off assistive technology on Linux. When
 * the classes run from an installed location, it then sends stderr to a log file in the temp
 * directory. Only after that does it create the application singleton with requireLicense true and
 * run it with the arguments.
 */
package com.melmedor;

import com.welneria.internal.util.AccessibilityFix;
import com.welneria.internal.util.ClassLocation;
import com.melmedor.runtime.util.LazyFileOutputStream;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.PrintStream;

public class Exe4JGUI {
    private static String ERROR_LOG_FILENAME = "melmedor_error.log";

    public static void main(String[] args) {
        AccessibilityFix.disableAssistiveTechOnLinux();
        configureErrorLog();
        MelmeDorApplication.create(true);

        MelmeDorApplication.getInstance().run(args);
    }

    private static void configureErrorLog() {
        // Outside an installed location, stderr stays on the console.
        if (!ClassLocation.of(Exe4JGUI.class).isInstalled())
            return;

        File errorFile = new File(System.getProperty("java.io.tmpdir"), ERROR_LOG_FILENAME);
        // Stderr goes to melmedor_error.log in the temp directory, with autoflush on each println.
        System.setErr(new PrintStream(new BufferedOutputStream(new LazyFileOutputStream(errorFile.getPath())), true));
    }
}
