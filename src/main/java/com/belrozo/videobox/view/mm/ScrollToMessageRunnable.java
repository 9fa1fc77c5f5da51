package com.belrozo.videobox.view.mm;

/**
 * Scrolls the owner's message list to the given message when run, usually after a delay so the
 * list is ready.
 */
final class ScrollToMessageRunnable implements Runnable {
    final String argument;
    final ChatPanelView owner;

    ScrollToMessageRunnable(ChatPanelView owner1, String call) {
        owner = owner1;
        argument = call;
    }

    @Override
    public final void run() {
        this.owner.messageListView.scrollToMessage(this.argument);
    }
}
