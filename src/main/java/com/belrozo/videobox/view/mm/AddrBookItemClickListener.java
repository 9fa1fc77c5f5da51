/*
 * Forwards a click on an address-book row to the adapter's onItemClickListener, when one is set,
 * with the holder's adapter position read at click time rather than at bind time.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;

import us.zoom.androidlib.widget.pinnedsectionrecyclerview.PinnedSectionRecyclerAdapter;

final class AddrBookItemClickListener implements View.OnClickListener {
    final AddrBookAdapter adapter;
    final PinnedSectionRecyclerAdapter.ItemViewHolder holder;

    AddrBookItemClickListener(AddrBookAdapter addrBookAdapter, PinnedSectionRecyclerAdapter.ItemViewHolder holder) {
        this.adapter = addrBookAdapter;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.onItemClickListener != null) {
            adapter.onItemClickListener.onItemClick(view, holder.getAdapterPosition());
        }
    }
}
