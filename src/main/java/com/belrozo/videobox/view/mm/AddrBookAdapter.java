/*
 * Shows address-book entries in a pinned-section recycler list, each row drawn by an
 * IMAddrBookItemView. onCreateViewHolder builds a full-width, wrap-height row view.
 * onBindViewHolder asks the item at that position to fill the holder's view, refreshes it and
 * attaches a click listener that reports the row to the adapter's onItemClickListener.
 * refreshBuddy swaps one cached entry for a fresh copy looked up by jid and redraws only that row.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.IMAddrBookItemView;

import java.util.List;

import us.zoom.androidlib.utils.ListUtils;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.PinnedSectionRecyclerAdapter;

public final class AddrBookAdapter extends PinnedSectionRecyclerAdapter {
    public AddrBookAdapter(Context context) {
        super(context);
    }

    /**
     * Stops at the first row whose jid matches and for which the lookup returns a buddy, for
     * example a match at index 3 calls set(3, ...) and notifyItemChanged(3); an empty jid, an
     * empty list or a null lookup changes nothing.
     */
    public final void refreshBuddy(String jid) {
        if (!TextUtils.isEmpty(jid)) {
            List<IMAddrBookItem> items = getData();
            if (!ListUtils.isEmpty(items)) {
                for (int index = 0; index < items.size(); index++) {
                    if (TextUtils.equals(items.get(index).getJid(), jid)) {
                        IMAddrBookItem buddyByJid = ZMBuddySyncInstance.getInsatance().getBuddyByJid(jid, true);
                        if (buddyByJid != null) {
                            items.set(index, buddyByJid);
                            notifyItemChanged(index);
                            return;
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder holder = (ItemViewHolder) viewHolder;
        IMAddrBookItem iMAddrBookItem = (IMAddrBookItem) getItem(position);
        if (iMAddrBookItem != null) {
            IMAddrBookItemView itemView = iMAddrBookItem.getView(this.context, holder.itemView, false, false);
            if (itemView != null) {
                itemView.refresh();
            }
            // A new listener is attached on every bind, and it reads the holder's adapter position
            // only when clicked, so the reported position follows rows that have moved since
            // binding.
            holder.itemView.setOnClickListener(new AddrBookItemClickListener(this, holder));
        }
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        IMAddrBookItemView iMAddrBookItemView = new IMAddrBookItemView(viewGroup.getContext());
        iMAddrBookItemView.setLayoutParams(layoutParams);
        return new ItemViewHolder(iMAddrBookItemView);
    }
}
