/*
 * Dialog button handler that calls the owning dialog's sendAgain, ignoring which button was
 * pressed.
 */
package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

final class SendAgainConfirmListener implements DialogInterface.OnClickListener {
    final MessageActionDialog owner;

    SendAgainConfirmListener(MessageActionDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.sendAgain();
    }
}
