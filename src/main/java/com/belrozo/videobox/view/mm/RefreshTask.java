package com.belrozo.videobox.view.mm;

final class RefreshTask implements Runnable {
    final ChatPanelView target;

    /**
     * loadData must run before refreshView so the refresh shows current data.
     */
    RefreshTask(ChatPanelView messageListController) {
        this.target = messageListController;
    }

    @Override
    public final void run() {
        this.target.loadData();
        this.target.refreshView();
    }
}
