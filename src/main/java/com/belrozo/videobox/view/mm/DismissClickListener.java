package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

/**
 * A click listener that does nothing.
 */
final class DismissClickListener implements DialogInterface.OnClickListener {

    /**
     * The host argument is not stored.
     */
    DismissClickListener(DialogHost host) {
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        //do nothing
    }
}
