package com.belrozo.videobox.view.mm;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import us.zoom.androidlib.widget.pinnedsectionrecyclerview.PinnedSectionAdapter;

/**
 * A pinned-section adapter that sends clicks and long clicks on every bound row to its
 * itemClickListener; subclasses bind the row's content.
 */
public abstract class PinnedItemOwner extends PinnedSectionAdapter {
    protected PinnedItemOwner(Context context) {
        super(context);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder this adapter gets must be an ItemViewHolder, or the cast throws.
        ItemViewHolder itemHolder = (ItemViewHolder) holder;
        onBindItem(itemHolder, position);
        // Listeners are set again on each bind, so a reused row reports the holder now bound to
        // it.
        itemHolder.itemView.setOnClickListener(new PinnedItemClickListener(this, itemHolder));
        itemHolder.itemView.setOnLongClickListener(new PinnedItemLongClickListener(this, itemHolder));
    }

    protected abstract void onBindItem(@NonNull ItemViewHolder holder, int position);
}
