package com.welneria.internal.gui.view;

/**
 * An item that a view host can show; activators built for it bring it back into view before an
 * undo or redo.
 */
public interface ViewSelectorItem {
}
