/*
 * Click handler for chat list rows that forwards the tap, with the holder's current adapter
 * position (headers included), to the chat adapter's item click listener.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;

final class MMItemClickListener implements View.OnClickListener {
    final MMChatsListAdapter owner;
    final MMChatsListAdapter.ChatViewHolder holder;

    MMItemClickListener(MMChatsListAdapter adapter, MMChatsListAdapter.ChatViewHolder chatViewHolder) {
        this.owner = adapter;
        this.holder = chatViewHolder;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.itemClickListener != null) {
            this.owner.itemClickListener.onItemClick(this.holder.itemView, this.holder.getAdapterPosition());
        }
    }
}
