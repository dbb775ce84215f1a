/*
 * Single-method callback used to report that something was modified.
 */
package com.welneria.internal.util;

public interface ModificationListener {
    void modified();
}
