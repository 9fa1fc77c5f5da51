package com.belrozo.videobox.view.mm;

import android.view.View;

/**
 * Forwards a click on the add-contact control to the grid view, passing the item captured when the
 * listener was built.
 */
final class AddContactClickListener implements View.OnClickListener {
    final BuddyItem item;
    final MMChatBuddiesGridAdapter adapter;

    AddContactClickListener(MMChatBuddiesGridAdapter mMChatBuddiesGridAdapter, BuddyItem buddyItem) {
        this.adapter = mMChatBuddiesGridAdapter;
        this.item = buddyItem;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.gridView.onAddContactClick(this.item);
    }
}
