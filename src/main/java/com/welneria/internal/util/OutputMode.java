/*
 * Chooses whether XmlConfigBean writers keep default values (EXPANDED) or omit them (COMPACT).
 */
package com.welneria.internal.util;

public enum OutputMode {
    COMPACT,
    EXPANDED
}
