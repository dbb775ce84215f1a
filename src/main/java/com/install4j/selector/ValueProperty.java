package com.install4j.selector;

/**
 * Current value of an edited property.
 */
@FunctionalInterface
public interface ValueProperty<T> {
    public T get(boolean resolved);

    public static <T> ValueProperty<T> ofPrimitive(ValueSupplier<T> supplier) {
        return resolved -> supplier.get();
    }
}
