/*
 * Callback that activates a view, with hooks to save and restore state and an edited-object
 * accessor that by default do nothing or return null. The static helpers build activators and
 * providers that activate a selector item through the host.
 */
package com.install4j.selector;

import com.welneria.internal.gui.view.ViewSelectorItem;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.Nullable;

@FunctionalInterface
public interface ViewActivator {
    public void activate();

    default public void saveState() {
    }

    default public void restoreState() {
    }

    public static @Nullable @Contract(value = "!null, _ -> !null") ViewActivator forViewSelectorItem(ViewSelectorItem viewSelectorItem, final ViewHost context) {
        // A null item gives a null activator, as the contract states; otherwise the item and host
        // are captured and activate later calls host.activateItem.
        return viewSelectorItem == null ? null : () -> context.activateItem(viewSelectorItem);
    }

    public static ViewActivatorProvider providerForViewSelectorItem(ViewSelectorItem viewSelectorItem, final ViewHost context) {
        // Calls forViewSelectorItem on each request, so every call yields a new activator.
        return () -> ViewActivator.forViewSelectorItem(viewSelectorItem, context);
    }

    // Provider whose activator does nothing.
    public static ViewActivatorProvider noop() {
        return () -> () -> {};
    }

    default public Object getEditedObject() {
        return null;
    }
}
