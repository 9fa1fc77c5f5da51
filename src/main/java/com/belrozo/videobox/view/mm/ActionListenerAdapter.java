/*
 * Forwards each selection event to its SelectionManager by passing the event's selection to
 * onSelectionChanged.
 */
package com.belrozo.videobox.view.mm;

final class ActionListenerAdapter implements SelectionManager.SelectionEvent.SelectionListener {
    final SelectionManager owner;

    ActionListenerAdapter(SelectionManager manager) {
        this.owner = manager;
    }

    @Override
    public final void onCallback(SelectionManager.SelectionEvent event) {
        this.owner.onSelectionChanged(event.selection);
    }
}
