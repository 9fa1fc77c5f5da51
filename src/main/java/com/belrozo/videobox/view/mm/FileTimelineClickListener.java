/*
 * Click handler for file timeline rows that forwards the tap to the adapter's item click listener,
 * but only if one is set.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;

import us.zoom.androidlib.widget.pinnedsectionrecyclerview.PinnedSectionAdapter;

final class FileTimelineClickListener implements View.OnClickListener {
    final FileTimelineAdapter owner;
    final PinnedSectionAdapter.ItemViewHolder holder;

    FileTimelineClickListener(FileTimelineAdapter adapter, PinnedSectionAdapter.ItemViewHolder holder) {
        this.owner = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.itemClickListener != null) {
            // The position is read when the tap happens, not when the row was bound, so it
            // reflects any moves since binding.
            this.owner.itemClickListener.onItemClick(this.holder.itemView, this.holder.getAdapterPosition());
        }
    }
}
