/*
 * Deferred event carrying a sent message's session id, message id and result code. When run
 * against a ChatPanelView it passes all three to onConfirmMessageSent, and it does nothing if the
 * element is null.
 */
package com.belrozo.videobox.view.mm;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

final class MessageSentAction extends EventAction {
    final int result;
    final String sessionId;
    final String messageId;

    MessageSentAction(ChatPanelView chatPanelView, String name, String sessionId, String messageId, int result) {
        super(name);
        this.sessionId = sessionId;
        this.messageId = messageId;
        this.result = result;
    }

    @Override
    public final void run(IUIElement element) {
        ChatPanelView chatPanelView = (ChatPanelView) element;
        if (chatPanelView != null) {
            chatPanelView.onConfirmMessageSent(this.sessionId, this.messageId, this.result);
        }
    }
}
