/*
 * Dialog button handler that resets the SIP server manager's state and then calls the host's
 * onConfirm with the stored session id. The button that was pressed is not checked, so every click
 * does both steps.
 */
package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

import com.belrozo.videobox.sip.server.SipServerManager;

final class ConfirmClickListener implements DialogInterface.OnClickListener {
    final GroupActionHandler host;
    final long sessionId;

    ConfirmClickListener(GroupActionHandler host, long sessionId) {
        this.host = host;
        this.sessionId = sessionId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SipServerManager.getInstance().resetState();
        this.host.onConfirm(this.sessionId);
    }
}
