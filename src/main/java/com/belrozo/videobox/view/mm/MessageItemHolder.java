/*
 * A MessageViewHolder for message rows that only wraps the view.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;

final class MessageItemHolder extends MMMessageAdapter.MessageViewHolder {
    MessageItemHolder(MMMessageAdapter adapter, View view) {
        super(view);
    }
}
