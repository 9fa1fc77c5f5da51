/*
 * Click listener for a selection chip that forwards the click to the listener of its
 * SelectionEvent, passing the event itself; the ItemHolder argument is not stored.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;

final class SelectionChipClickListener implements View.OnClickListener {
    final SelectionManager.SelectionEvent target;

    SelectionChipClickListener(SelectionManager.ItemHolder itemHolder, SelectionManager.SelectionEvent selectionEvent) {
        this.target = selectionEvent;
    }

    @Override
    public final void onClick(View view) {
        // Read at click time, so a listener set or cleared after construction is honored, and a
        // null one makes the click a no-op.
        SelectionManager.SelectionEvent.SelectionListener selectionListener = this.target.listener;
        if (selectionListener != null) {
            selectionListener.onItemClick(this.target);
        }
    }
}
