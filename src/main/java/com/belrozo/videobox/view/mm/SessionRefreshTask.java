/*
 * Runnable that calls loadData and then refreshView on the chat panel. Because of that order, the
 * refresh uses the reloaded data.
 */
package com.belrozo.videobox.view.mm;

final class SessionRefreshTask implements Runnable {
    final ChatPanelView target;

    SessionRefreshTask(ChatPanelView panel) {
        this.target = panel;
    }

    @Override
    public final void run() {
        this.target.loadData();
        this.target.refreshView();
    }
}
