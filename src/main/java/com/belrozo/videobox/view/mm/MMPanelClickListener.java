package com.belrozo.videobox.view.mm;

import android.view.View;

/**
 * Forwards clicks on the panel to the adapter's grid view.
 */
final class MMPanelClickListener implements View.OnClickListener  {
	final MMChatBuddiesGridAdapter owner;

	MMPanelClickListener(MMChatBuddiesGridAdapter adapter) {
		super();
		this.owner = adapter;
	}

	public final void onClick(View paramView) {
		this.owner.gridView.onPanelClicked();
	}
}
