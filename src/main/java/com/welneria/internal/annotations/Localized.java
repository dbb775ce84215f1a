package com.welneria.internal.annotations;

/**
 * Marks a string that is shown to the user and comes from a message bundle.
 */
public @interface Localized {
}
