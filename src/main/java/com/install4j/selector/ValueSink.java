package com.install4j.selector;

/**
 * Receives the edited value, for example to write it into the edited object.
 */
@FunctionalInterface
public interface ValueSink<T> {
    public void accept(T value);
}
