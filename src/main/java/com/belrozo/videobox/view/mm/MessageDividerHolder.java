/*
 * A MessageViewHolder for divider rows that only wraps the given view.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;

final class MessageDividerHolder extends MMMessageAdapter.MessageViewHolder {
    MessageDividerHolder(MMMessageAdapter adapter, View view) {
        super(view);
    }
}
