package com.welneria.internal.util;

public class Environment {
    private Environment() {
    }

    /**
     * True when the desktop session has assistive technologies switched on.
     */
    public static boolean isAccessibilityEnabled() {
        return "1".equals(System.getenv("GNOME_ACCESSIBILITY"));
    }
}
