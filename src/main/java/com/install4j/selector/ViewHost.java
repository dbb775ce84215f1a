/*
 * Host services for the selector views: refresh, a busy flag, the shared undo manager, and item
 * activation.
 */
package com.install4j.selector;

import com.welneria.internal.gui.view.ViewSelectorItem;

public interface ViewHost {
    public void refresh();

    public boolean isBusy();

    public void setBusy(boolean busy);

    public UndoManager getUndoManager();

    public void activateItem(ViewSelectorItem item);
}
