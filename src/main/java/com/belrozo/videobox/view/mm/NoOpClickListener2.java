package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

/**
 * Dialog listener that does nothing, leaving the dialog to close by its default button handling.
 */
final class NoOpClickListener2 implements DialogInterface.OnClickListener {
    NoOpClickListener2(ContactSelectionPanel contactSelectionPanel) {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
