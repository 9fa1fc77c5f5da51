/*
 * Forwards a long press to the owner's itemClickListener with the holder's view and its adapter
 * position read at press time. It returns the listener's result, or false when none is set so the
 * press is not consumed.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;

import us.zoom.androidlib.widget.pinnedsectionrecyclerview.PinnedSectionAdapter;

final class PinnedItemLongClickListener implements View.OnLongClickListener {
  final PinnedItemOwner owner;
  final PinnedSectionAdapter.ItemViewHolder holder;

  PinnedItemLongClickListener(PinnedItemOwner owner,
                              PinnedSectionAdapter.ItemViewHolder holder) {
    super();
    this.owner = owner;
    this.holder = holder;
  }

  public final boolean onLongClick(View view) {
    if (owner.itemClickListener != null) {
      return owner.itemClickListener.onItemLongClick(
          holder.itemView,
          holder.getAdapterPosition());
    } else {
      return false;
    }
  }
}
