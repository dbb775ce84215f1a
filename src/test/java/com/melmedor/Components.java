package com.melmedor;

import java.awt.Component;
import java.awt.Container;
import java.util.function.Predicate;

/**
 * Finds components in a Swing tree for the tests that drive windows.
 */
public final class Components {
    private Components() {
    }

    /**
     * The first component of the type that passes the test, depth first from the root itself, or null.
     */
    public static <T> T find(Component root, Class<T> type, Predicate<T> test) {
        if (type.isInstance(root) && test.test(type.cast(root))) {
            return type.cast(root);
        }
        if (root instanceof Container c) {
            for (Component child : c.getComponents()) {
                T found = find(child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
