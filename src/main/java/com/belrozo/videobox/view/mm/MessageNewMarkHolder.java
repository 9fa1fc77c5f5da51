/*
 * A MessageViewHolder for new-mark rows that only wraps the given view.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;

final class MessageNewMarkHolder extends MMMessageAdapter.MessageViewHolder {
    MessageNewMarkHolder(MMMessageAdapter adapter, View view) {
        super(view);
    }
}
