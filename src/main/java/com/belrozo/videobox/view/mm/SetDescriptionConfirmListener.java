package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

/**
 * Forwards a dialog button click to the host's setDescription.
 */
final class SetDescriptionConfirmListener implements DialogInterface.OnClickListener {
    final MessageActionDialog host;

    /**
     * Any button given this listener runs setDescription.
     */
    SetDescriptionConfirmListener(MessageActionDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        host.setDescription();
    }
}
