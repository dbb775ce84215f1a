package com.welneria.internal.util;

/**
 * A boolean condition that can be evaluated on demand.
 */
@FunctionalInterface
public interface Condition {

    /**
     * Evaluates whether the condition is currently satisfied.
     *
     * @return true when the condition is satisfied
     */
    boolean check();
}
