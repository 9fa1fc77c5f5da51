/*
 * Long-press handler for file timeline rows that lets the adapter's item click listener decide
 * whether the press is consumed.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;

import us.zoom.androidlib.widget.pinnedsectionrecyclerview.PinnedSectionAdapter;

final class MMItemLongClickListener implements View.OnLongClickListener {
    final FileTimelineAdapter owner;
    final PinnedSectionAdapter.ItemViewHolder holder;

    MMItemLongClickListener(FileTimelineAdapter fileTimelineAdapter, PinnedSectionAdapter.ItemViewHolder holder) {
        this.owner = fileTimelineAdapter;
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        if (this.owner.itemClickListener != null) {
            return this.owner.itemClickListener.onItemLongClick(this.holder.itemView, this.holder.getAdapterPosition());
        }
        // With no listener the press is reported as not consumed, so the view's default handling
        // continues.
        return false;
    }
}
