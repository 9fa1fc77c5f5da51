/*
 * Dialog button handler whose click does nothing. The host passed to the constructor is not kept.
 */
package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {
    NoOpClickListener(GroupActionHandler host) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
    }
}
