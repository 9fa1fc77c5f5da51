package com.belrozo.videobox.view.mm;

import android.view.View;

/**
 * Forwards clicks on the Add cell to the adapter's grid view; holds no state of its own.
 */
final class AddMembersClickListener implements View.OnClickListener {
  final MMChatBuddiesGridAdapter owner;

  AddMembersClickListener(MMChatBuddiesGridAdapter adapter) {
    super();
    this.owner = adapter;
  }

  public final void onClick(View view) {
    // Reads gridView at click time, so it follows the adapter's current grid view.
    this.owner.gridView.onAddMembersClick();
  }
}
