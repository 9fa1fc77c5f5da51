/*
 * On a click, reads the text the holder's text view shows at that moment and passes it as a string
 * to the adapter listener's onItemClick. The listener gets the text that is displayed, not a row
 * position.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;

final class RecentSearchClickListener implements View.OnClickListener {
    final MMRecentSearchesRecycleView.SearchHistoryAdapter adapter;
    final MMRecentSearchesRecycleView.SearchItemHolder holder;

    RecentSearchClickListener(MMRecentSearchesRecycleView.SearchHistoryAdapter adapter, MMRecentSearchesRecycleView.SearchItemHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.listener.onItemClick(this.holder.textView.getText().toString());
    }
}
