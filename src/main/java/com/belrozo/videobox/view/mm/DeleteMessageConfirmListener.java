/*
 * Dialog button handler that deletes the message through the owning action dialog, whatever button
 * index it receives.
 */
package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

final class DeleteMessageConfirmListener implements DialogInterface.OnClickListener {
    final MessageActionDialog owner;

    DeleteMessageConfirmListener(MessageActionDialog messageActionDialog) {
        this.owner = messageActionDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.deleteMessage();
    }
}
