/*
 * Backs a quick-search list of address-book contacts. Callers fill a master list with putItem,
 * which is keyed by JID. The visible list is rebuilt from the master list on every
 * notifyDataSetChanged, using the lowercased screen-name filter and the show-offline setting. Each
 * row that gets bound records its contact's JID in itemKeys, and only clearItemKeys empties that
 * list.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.PTSettingHelper;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.PresenceStateView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import us.zoom.androidlib.utils.LocaleUtils;
import us.zoom.androidlib.utils.StringUtilZm;
import us.zoom.androidlib.widget.QuickSearchListView;

public class IMAddrBookSearchAdapter extends QuickSearchListView.QuickSearchAdapter {
    private Context context;

    @NonNull
    private List<IMAddrBookItem> visibleItems = new ArrayList<>();
    @NonNull
    private List<IMAddrBookItem> allItems = new ArrayList<>();
    @NonNull
    private List<String> itemKeys = new ArrayList<>();
    @Nullable
    private String filterText;

    public IMAddrBookSearchAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    private View bindView(int i, @Nullable View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(this.context, R.layout.zm_im_addr_book_search_item, null);
        }
        IMAddrBookItem iMAddrBookItem = (IMAddrBookItem) getItem(i);
        // Recorded on each bind. getItemKeys hands out this same list rather than a copy.
        this.itemKeys.add(iMAddrBookItem.getJid());
        TextView textView = (TextView) view.findViewById(R.id.txtAlphabet);
        textView.setText(iMAddrBookItem.getScreenName());
        ((PresenceStateView) view.findViewById(R.id.statusView)).setState(iMAddrBookItem);
        return view;
    }

    /**
     * Linear search that matches on JID, so two item objects with the same JID count as one.
     * Returns -1 for null or no match.
     */
    private int indexOfItem(@Nullable IMAddrBookItem iMAddrBookItem) {
        if (iMAddrBookItem == null) {
            return -1;
        }
        for (int i = 0; i < this.allItems.size(); i++) {
            if (StringUtilZm.isSameString(this.allItems.get(i).getJid(), iMAddrBookItem.getJid())) {
                return i;
            }
        }
        return -1;
    }

    private void applyFilter() {
        // Cleared first so that each call rebuilds from allItems instead of appending to the old
        // result.
        this.visibleItems.clear();
        boolean showOffline = false;
        if (PTSettingHelper.getShowOfflineBuddies()) {
            showOffline = true;
        }
        // With no filter text, every item is shown, or only the online ones when offline buddies
        // are hidden.
        if (StringUtilZm.isEmptyOrNull(this.filterText)) {
            if (showOffline) {
                this.visibleItems.addAll(this.allItems);
                return;
            }
            for (IMAddrBookItem iMAddrBookItem : this.allItems) {
                if (iMAddrBookItem.isOnline()) {
                    this.visibleItems.add(iMAddrBookItem);
                }
            }
            return;
        }
        Locale locale = LocaleUtils.getDefaultLocale();
        for (IMAddrBookItem iMAddrBookItem2 : this.allItems) {
            String screenName = iMAddrBookItem2.getScreenName();
            // Substring match on the lowercased screen name: filter "an" matches "Anna" and "Dan".
            // Items with no screen name never match once a filter is set.
            if (screenName != null && screenName.toLowerCase(locale).contains(this.filterText)) {
                if (!showOffline) {
                    if (iMAddrBookItem2.isOnline()) {
                        this.visibleItems.add(iMAddrBookItem2);
                    }
                } else {
                    this.visibleItems.add(iMAddrBookItem2);
                }
            }
        }
    }

    @Override
    public String getItemAlphabet(Object obj) {
        if (obj instanceof IMAddrBookItem) {
            String sortKey = ((IMAddrBookItem) obj).getSortKey();
            return sortKey == null ? "" : sortKey;
        }
        // Objects that aren't contacts fall under the "*" section. A contact with no sort key gets
        // an empty section key.
        return "*";
    }

    public void putItem(@Nullable IMAddrBookItem iMAddrBookItem) {
        if (iMAddrBookItem != null) {
            int indexOfItem = indexOfItem(iMAddrBookItem);
            // A new JID is appended. A known JID replaces the old entry in place and keeps its
            // position.
            if (indexOfItem == -1) {
                this.allItems.add(iMAddrBookItem);
            } else {
                this.allItems.set(indexOfItem, iMAddrBookItem);
            }
        }
    }

    public void clearAllItems() {
        this.allItems.clear();
    }

    public void clearItemKeys() {
        this.itemKeys.clear();
    }

    @Override
    public int getCount() {
        return this.visibleItems.size();
    }

    @Override
    @Nullable
    public Object getItem(int i) {
        if (i < 0 || i >= this.visibleItems.size()) {
            return null;
        }
        return this.visibleItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so ids don't tell rows apart.
        return 0;
    }

    @Override
    @Nullable
    public View getView(int i, View view, ViewGroup viewGroup) {
        return bindView(i, view, viewGroup);
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /** Filters by screen name, lowercased once here as applyFilter expects. */
    public void setFilterText(@Nullable String filterText) {
        this.filterText = filterText == null ? null : filterText.toLowerCase(LocaleUtils.getDefaultLocale());
        notifyDataSetChanged();
    }

    @NonNull
    public List<String> getItemKeys() {
        return this.itemKeys;
    }

    @Override
    public void notifyDataSetChanged() {
        // Filtering runs before the base notification so the list view reads the refreshed
        // visibleItems. setFilterText also refreshes through here.
        applyFilter();
        super.notifyDataSetChanged();
    }
}
