package com.belrozo.videobox.view.mm;

import android.view.View;

/**
 * Forwards an item action click to the grid view with the captured buddy.
 */
final class ItemActionListener implements View.OnClickListener {
    final BuddyItem item;
    final MMChatBuddiesGridAdapter adapter;

    ItemActionListener(MMChatBuddiesGridAdapter mMChatBuddiesGridAdapter, BuddyItem buddyItem) {
        this.adapter = mMChatBuddiesGridAdapter;
        this.item = buddyItem;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.gridView.onItemActionClick(this.item);
    }
}
