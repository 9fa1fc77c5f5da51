package com.belrozo.videobox.view.mm;

final class SessionRefreshTask implements Runnable {
    final ChatPanelView target;

    /**
     * Runs loadData before refreshView, so the view always draws freshly loaded data.
     */
    SessionRefreshTask(ChatPanelView messageListController) {
        this.target = messageListController;
    }

    @Override
    public final void run() {
        this.target.loadData();
        this.target.refreshView();
    }
}
