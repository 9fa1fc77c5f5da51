/*
 * Dialog button listener with an empty onClick, so a press only triggers the dialog's default
 * dismissal.
 */
package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    NoOpDialogClickListener(MessageActionDialog messageActionDialog) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
