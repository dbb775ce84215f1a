// Stand-in for the vendor launcher runtime's platform helper (com.install4j.api.Util): the
// operating system checks, read from the os.name system property.
package com.install4j.api;

import java.util.Locale;

public class Util {
    private static final String OS = System.getProperty("os.name", "").toLowerCase(Locale.ROOT);

    public static boolean isWindows() {
        return OS.startsWith("windows");
    }

    public static boolean isMacOS() {
        return OS.startsWith("mac");
    }

    public static boolean isLinux() {
        return OS.startsWith("linux");
    }
}
