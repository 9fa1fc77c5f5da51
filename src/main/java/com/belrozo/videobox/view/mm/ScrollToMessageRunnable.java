/*
 * When run, asks the owner ChatPanelView's message list to scroll to the message with the stored
 * id.
 */
package com.belrozo.videobox.view.mm;

final class ScrollToMessageRunnable implements Runnable {
    final String messageId;
    final ChatPanelView owner;

    ScrollToMessageRunnable(ChatPanelView owner, String messageId) {
        this.owner = owner;
        this.messageId = messageId;
    }

    @Override
    public final void run() {
        this.owner.messageListView.scrollToMessage(this.messageId);
    }
}
