package com.belrozo.videobox.view.mm;

import android.view.View;

/**
 * Forwards clicks on the owner area to the adapter's grid view; holds no state of its own.
 */
final class MMOwnerClickListener implements View.OnClickListener {
  final MMChatBuddiesGridAdapter owner;

  MMOwnerClickListener(MMChatBuddiesGridAdapter adapter) {
    super();
    this.owner = adapter;
  }

  public final void onClick(View paramView) {
    this.owner.gridView.onOwnerClicked();
  }
}
