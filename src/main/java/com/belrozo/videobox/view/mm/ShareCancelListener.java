package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

/**
 * A dialog button listener whose handler does nothing.
 */
final class ShareCancelListener implements DialogInterface.OnClickListener {
    ShareCancelListener(ContactSelectionPanel contactSelectionPanel) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
