/*
 * Selection listener that toggles each change event's item in the selection manager it was built
 * with.
 */
package com.belrozo.videobox.view.mm;

import androidx.annotation.NonNull;

final class SelectionCallback implements SelectionManager.SelectionEvent.SelectionListener {
    final SelectionManager manager;

    SelectionCallback(SelectionManager selectionManager) {
        this.manager = selectionManager;
    }

    @Override
    public final void onChanged(@NonNull SelectionManager.SelectionEvent selectionEvent) {
        this.manager.toggle(selectionEvent.item);
    }
}
