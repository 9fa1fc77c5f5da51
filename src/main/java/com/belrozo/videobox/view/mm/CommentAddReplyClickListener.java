/*
 * Passes a click on an add-reply view to the adapter's listener as onClickAddReply with the view's
 * current item. A click made while the view has no item is ignored.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;

final class CommentAddReplyClickListener implements View.OnClickListener {
    final MMMessageAdapter parent;
    final MMCommentAddReplyView view;

    CommentAddReplyClickListener(MMMessageAdapter adapter, MMCommentAddReplyView view) {
        this.parent = adapter;
        this.view = view;
    }

    @Override
    public final void onClick(View v) {
        if (this.view.item != null) {
            this.parent.listener.onClickAddReply(this.view.item);
        }
    }
}
