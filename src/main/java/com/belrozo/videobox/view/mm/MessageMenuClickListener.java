package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

import java.util.ArrayList;

/**
 * Handle all menu item click events here.
 */
final class MessageMenuClickListener implements DialogInterface.OnClickListener {

    // The collection of menu objects
    final ArrayList<ChatPanelView.MenuItem> items;

    // The anchor message item
    final ChatMessageModel message;

    // The owning chat panel
    final ChatPanelView host;


    /**
     * The list must hold ChatPanelView.MenuItem entries in the same order as the dialog's choices.
     */
    MessageMenuClickListener(final ChatPanelView panel, final ArrayList<ChatPanelView.MenuItem> list, final ChatMessageModel anchor) {
        // The list is kept as given, so later changes to it change what a click selects.
        host = panel;
        items = list;
        message = anchor;
    }

    @Override
    public void onClick(DialogInterface dialog, final int position) {
        // The position from the dialog indexes items directly; a list shorter than the dialog
        // throws.
        host.onMenuItemSelected(items.get(position), message);
    }
}
