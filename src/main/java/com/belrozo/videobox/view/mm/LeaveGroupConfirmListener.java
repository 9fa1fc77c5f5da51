/*
 * Dialog click listener that calls leaveGroup on its owning MessageActionDialog for any click,
 * whichever button index is reported.
 */
package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

final class LeaveGroupConfirmListener implements DialogInterface.OnClickListener {
    final MessageActionDialog owner;

    LeaveGroupConfirmListener(MessageActionDialog messageActionDialog) {
        this.owner = messageActionDialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.leaveGroup();
    }
}
