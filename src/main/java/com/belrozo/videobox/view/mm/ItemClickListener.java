/*
 * Binds a row position to a click: on click it hands the adapter's item at that position, read at
 * click time, to the adapter's listener.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final int position;
    final MMContactsAdapter adapter;

    ItemClickListener(MMContactsAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.listener.onItemClicked(this.adapter.items.get(this.position));
    }
}
