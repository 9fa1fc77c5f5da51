/*
 * Reloads the list view's items and refreshes its adapter, but only while its parent fragment is
 * resumed. Otherwise the run does nothing.
 */
package com.belrozo.videobox.view.mm;

final class RecentSessionRefresher implements Runnable {
    final MMSelectRecentSessionAndBuddyListView listView;

    RecentSessionRefresher(MMSelectRecentSessionAndBuddyListView listView) {
        this.listView = listView;
    }

    @Override
    public final void run() {
        if (this.listView.parentFragment.isResumed()) {
            this.listView.reloadAllItems();
            this.listView.listAdapter.notifyDataSetChanged();
        }
    }
}
