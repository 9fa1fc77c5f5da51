/*
 * Runnable that reloads the chat panel's data and then refreshes its view. The reload comes first,
 * so the refresh shows the new data.
 */
package com.belrozo.videobox.view.mm;

final class RefreshTask implements Runnable {
    final ChatPanelView target;

    RefreshTask(ChatPanelView panel) {
        this.target = panel;
    }

    @Override
    public final void run() {
        this.target.loadData();
        this.target.refreshView();
    }
}
