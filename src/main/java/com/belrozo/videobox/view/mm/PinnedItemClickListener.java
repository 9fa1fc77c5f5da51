/*
 * Forwards a row tap to the owner's itemClickListener with the holder's view and the adapter
 * position read at click time, and does nothing when no listener is set.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;

import us.zoom.androidlib.widget.pinnedsectionrecyclerview.PinnedSectionAdapter;

final class PinnedItemClickListener implements View.OnClickListener {
  final PinnedItemOwner owner;
  final PinnedSectionAdapter.ItemViewHolder holder;

  PinnedItemClickListener(PinnedItemOwner owner, PinnedSectionAdapter.ItemViewHolder holder) {
    super();
    this.owner = owner;
    this.holder = holder;
  }

  public final void onClick(View view) {
    if (owner.itemClickListener != null) {
      owner.itemClickListener.onItemClick(
          holder.itemView,
          holder.getAdapterPosition());
    }
  }
}
