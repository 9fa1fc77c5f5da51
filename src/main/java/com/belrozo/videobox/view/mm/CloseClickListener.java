/*
 * Forwards a click to the adapter's messageListener.onClickClose and does nothing when no listener
 * is set.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final MMMessageAdapter owner;

    CloseClickListener(MMMessageAdapter adapter) {
        this.owner = adapter;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.messageListener != null) {
            this.owner.messageListener.onClickClose();
        }
    }
}
