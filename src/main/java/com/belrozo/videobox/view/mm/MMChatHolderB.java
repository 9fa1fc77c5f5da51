package com.belrozo.videobox.view.mm;

import android.view.View;

/**
 * View holder that only wraps the given view; the adapter argument is dropped.
 */
final class MMChatHolderB extends MMMessageAdapter.MessageViewHolder {
    MMChatHolderB(MMMessageAdapter mMMessageAdapter, View view) {
        super(view);
    }
}
