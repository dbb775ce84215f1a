/*
 * A supplier whose get may throw any checked exception.
 */
package com.welneria.internal.util;

public interface ThrowingSupplier<T> {
    T get() throws Exception;
}
