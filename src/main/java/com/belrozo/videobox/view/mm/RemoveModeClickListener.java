package com.belrozo.videobox.view.mm;

import android.view.View;

/**
 * Forwards clicks on the Remove cell to the adapter's grid view.
 */
final class RemoveModeClickListener implements View.OnClickListener  {
	final MMChatBuddiesGridAdapter owner;

	/**
	 * Holds only the adapter; its grid view is read when the click comes.
	 */
	RemoveModeClickListener(MMChatBuddiesGridAdapter adapter) {
		super();
		this.owner = adapter;
	}

	public final void onClick(View view) {
		this.owner.gridView.onRemoveModeClick();
	}
}
