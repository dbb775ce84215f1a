/*
 * Supplies a value on demand; bindPrimitive wraps one with ValueProperty.ofPrimitive.
 */
package com.install4j.selector;

@FunctionalInterface
public interface ValueSupplier<T> {
    public T get();
}
