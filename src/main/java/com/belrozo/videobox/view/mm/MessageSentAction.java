package com.belrozo.videobox.view.mm;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

final class MessageSentAction extends EventAction {
    final int intValue;
    final String firstValue;
    final String secondValue;

    /**
     * The chatPanelView argument is not stored; the target comes from run's argument.
     */
    MessageSentAction(ChatPanelView chatPanelView, String name, String firstValue, String secondValue, int intValue) {
        super(name);
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.intValue = intValue;
    }

    @Override
    public final void run(IUIElement iUIElement) {
        ChatPanelView chatPanelView = (ChatPanelView) iUIElement;
        if (chatPanelView != null) {
            // The two strings and the int are passed on unchanged to the panel's handler.
            chatPanelView.onConfirmMessageSent(this.firstValue, this.secondValue, this.intValue);
        }
    }
}
