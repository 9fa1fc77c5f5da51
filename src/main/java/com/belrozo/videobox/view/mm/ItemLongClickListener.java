/*
 * Binds a row position to a long click and hands the adapter's item at that position, read at
 * click time, to the listener's onItemLongClicked.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;

final class ItemLongClickListener implements View.OnLongClickListener {
    final int position;
    final MMContactsAdapter adapter;

    ItemLongClickListener(MMContactsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final boolean onLongClick(View view) {
        this.adapter.listener.onItemLongClicked(this.adapter.items.get(this.position));
        // Reports the long click as not consumed to the view.
        return false;
    }
}
