/*
 * Passes a click on a more-reply view to the adapter's listener as onClickMoreReply with the
 * view's current item. A click made while the view has no item is ignored.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;

final class CommentMoreReplyClickListener implements View.OnClickListener {
    final MMMessageAdapter parent;
    final MMCommentMoreReplyView view;

    CommentMoreReplyClickListener(MMMessageAdapter adapter, MMCommentMoreReplyView view) {
        this.parent = adapter;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (this.view.item != null) {
            this.parent.listener.onClickMoreReply(this.view.item);
        }
    }
}
