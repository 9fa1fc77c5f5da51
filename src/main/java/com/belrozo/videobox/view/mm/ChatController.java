package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.widget.Toast;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;

/**
 * Sends the text that the chat panel's input hands it, as a reply when one was started, and
 * reports how the sending went.
 */
class ChatController {
    private final ChatPanelView panel;

    ChatController(ChatPanelView panel) {
        this.panel = panel;
    }

    void onTextReady(String text) {
        ZoomChatSession session = panel.getSession();
        if (session != null) {
            // Passes the reply target's message id, or null when the text is a plain message.
            session.sendTextMessage(text, panel.replyItem == null ? null : panel.replyItem.messageId);
            // The reply ends with this send. With no session, nothing is sent and the reply is
            // kept.
            panel.replyItem = null;
        }
    }

    void onActionResult(int result) {
        Context context = panel.getContext();
        // Zero means the send succeeded. Any other result is shown to the user in the toast.
        if (result != 0 && context != null) {
            Toast.makeText(context, context.getString(R.string.zm_mm_msg_send_failed, result), Toast.LENGTH_LONG).show();
        }
    }
}
