package com.belrozo.videobox.view.mm;

import android.view.View;

/**
 * Forwards a click on a member's avatar to the grid view with the captured buddy.
 */
final class AvatarClickListener implements View.OnClickListener {
    final BuddyItem item;
    final MMChatBuddiesGridAdapter adapter;

    AvatarClickListener(MMChatBuddiesGridAdapter adapter, BuddyItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        // The item is fixed when the listener is made, so a rebound cell needs a new listener.
        this.adapter.gridView.onAvatarClick(this.item);
    }
}
