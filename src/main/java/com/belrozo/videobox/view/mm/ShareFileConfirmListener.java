package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

/**
 * Binds a FileItem to a dialog button: any click on it passes that item to the panel's
 * onConfirmItem, whatever the button index.
 */
final class ShareFileConfirmListener implements DialogInterface.OnClickListener {
    final FileItem item;
    final ContactSelectionPanel owner;

    ShareFileConfirmListener(ContactSelectionPanel contactSelectionPanel, FileItem fileItem) {
        this.owner = contactSelectionPanel;
        this.item = fileItem;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.onConfirmItem(this.item);
    }
}
