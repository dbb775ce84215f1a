/*
 * On Linux with accessibility disabled per Environment, sets the assistive-technologies system
 * property to a single space.
 */
package com.welneria.internal.util;

import com.install4j.api.Util;

public class AccessibilityFix {
    private AccessibilityFix() {
    }

    public static void disableAssistiveTechOnLinux() {
        if (!Environment.isAccessibilityEnabled() && Util.isLinux()) {
            System.setProperty("javax.accessibility.assistive_technologies", " ");
        }
    }
}
