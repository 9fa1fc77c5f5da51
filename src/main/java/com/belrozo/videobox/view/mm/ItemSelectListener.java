/*
 * Bridges a dialog list choice to the panel: the chosen index is looked up in the menu adapter and
 * the resulting ContactSelectItem is passed to onSelectItem.
 */
package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

import us.zoom.androidlib.widget.MenuListAdapter;

final class ItemSelectListener implements DialogInterface.OnClickListener {
    final MenuListAdapter<ContactSelectionPanel.ContactSelectItem> adapter;
    final ContactSelectionPanel owner;

    ItemSelectListener(ContactSelectionPanel contactSelectionPanel, MenuListAdapter<ContactSelectionPanel.ContactSelectItem> menuListAdapter) {
        this.owner = contactSelectionPanel;
        this.adapter = menuListAdapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the tapped position in the menu adapter.
        ContactSelectionPanel.ContactSelectItem item = this.adapter.getItem(which);
        this.owner.onSelectItem(item);
    }
}
