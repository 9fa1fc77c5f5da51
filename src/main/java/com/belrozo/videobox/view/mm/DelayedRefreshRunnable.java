/*
 * When run, reloads the chat panel's message list and then updates its UI, in that order.
 */
package com.belrozo.videobox.view.mm;

final class DelayedRefreshRunnable implements Runnable {
    final ChatPanelView owner;

    DelayedRefreshRunnable(ChatPanelView chatPanelView) {
        this.owner = chatPanelView;
    }

    @Override
    public final void run() {
        this.owner.refreshList();
        this.owner.updateUI();
    }
}
