package com.belrozo.videobox.view.mm;

import android.view.View;

/**
 * View holder that only wraps the given view; the adapter argument is dropped.
 */
final class MMChatHolderC extends MMMessageAdapter.MessageViewHolder {
    MMChatHolderC(MMMessageAdapter mMMessageAdapter, View view) {
        super(view);
    }
}
