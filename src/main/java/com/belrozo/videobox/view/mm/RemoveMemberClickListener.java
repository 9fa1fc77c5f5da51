package com.belrozo.videobox.view.mm;

import android.view.View;

/**
 * Forwards a click on a member's Remove button to the grid view, passing the item captured when the
 * listener was built.
 */
final class RemoveMemberClickListener implements View.OnClickListener {
    final BuddyItem item;
    final MMChatBuddiesGridAdapter adapter;

    /**
     * The item is fixed here; the grid view is looked up on the adapter at each click.
     */
    RemoveMemberClickListener(MMChatBuddiesGridAdapter adapter, BuddyItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.gridView.onRemoveMemberClick(this.item);
    }
}
