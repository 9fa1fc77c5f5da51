/*
 * Sends a template action for one message when clicked. It passes the message's session id and
 * guid, the action id, and the text and value read from the data source at click time to
 * MMMessageTemplateActionsView.sendAction.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;

import com.belrozo.videobox.template.ActionDataSource;

final class TemplateActionClickListener implements View.OnClickListener {
    final ChatMessageModel item;
    final String actionId;
    final ActionDataSource actionProvider;

    TemplateActionClickListener(MMMessageTemplateActionsView view, ChatMessageModel item, String actionId, ActionDataSource actionProvider) {
        this.item = item;
        this.actionId = actionId;
        this.actionProvider = actionProvider;
    }

    @Override
    public void onClick(View v) {
        MMMessageTemplateActionsView.sendAction(item.sessionId, item.messageGuid, actionId, actionProvider.getText(), actionProvider.getValue());
    }
}
