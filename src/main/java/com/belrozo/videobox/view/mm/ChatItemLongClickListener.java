/*
 * Handles a long press on a chat row by passing the holder's view and its current adapter position
 * to the adapter's item click listener.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;

final class ChatItemLongClickListener implements View.OnLongClickListener {
    final MMChatsListAdapter owner;
    final MMChatsListAdapter.ChatViewHolder holder;

    ChatItemLongClickListener(MMChatsListAdapter adapter, MMChatsListAdapter.ChatViewHolder viewHolder) {
        this.owner = adapter;
        this.holder = viewHolder;
    }

    @Override
    public final boolean onLongClick(View view) {
        // Returns false when no item click listener is set, so the press is not consumed.
        return this.owner.itemClickListener != null && this.owner.itemClickListener.onItemLongClick(this.holder.itemView, this.holder.getAdapterPosition());
    }
}
