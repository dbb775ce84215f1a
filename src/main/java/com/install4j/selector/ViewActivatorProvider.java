/*
 * Called at each recorded edit to get the activator stored with it.
 */
package com.install4j.selector;

@FunctionalInterface
public interface ViewActivatorProvider {
    public ViewActivator createViewActivator();
}
