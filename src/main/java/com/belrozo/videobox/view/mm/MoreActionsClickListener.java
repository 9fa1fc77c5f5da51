/*
 * Forwards a click to the actions view's listener with the message id, session JID and action list
 * captured at construction.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;

import java.util.List;

final class MoreActionsClickListener implements View.OnClickListener {
    final MMMessageTemplateActionsView view;
    final ChatMessageModel item;
    final String sessionJid;
    final List actionList;

    MoreActionsClickListener(MMMessageTemplateActionsView view, ChatMessageModel item, String sessionJid, List actionList) {
        this.view = view;
        this.item = item;
        this.sessionJid = sessionJid;
        this.actionList = actionList;
    }

    @Override
    public final void onClick(View v) {
        // Read at click time; clicks before a listener is set are ignored.
        if (view.actionsListener != null) {
            view.actionsListener.onClickAction(v, item.messageId, sessionJid, actionList);
        }
    }
}
