/*
 * Keeps a full list of address-book items and a filtered list that the quick-search list actually
 * shows. notifyDataSetChanged rebuilds the filtered list from the filter text and the show-offline
 * setting, so changes made by addOrUpdateItem or clearItems appear only after it is called. Items
 * are matched by jid. selectedJids gathers the jid of each row as it is bound.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTSettingHelper;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import us.zoom.androidlib.utils.LocaleUtils;
import us.zoom.androidlib.utils.StringUtilZm;
import us.zoom.androidlib.widget.QuickSearchListView;

public class ContactsListAdapter extends QuickSearchListView.QuickSearchAdapter {
    private Context context;
    @Nullable
    private String filterText;
    @NonNull
    private List<IMAddrBookItem> visibleItems = new ArrayList<>();
    @NonNull
    private List<IMAddrBookItem> allItems = new ArrayList<>();
    /**
     * Appended to on every row bind and emptied only by clearSelectedJids.
     */
    @NonNull
    private List<String> selectedJids = new ArrayList<>();

    public ContactsListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Each call appends the row's jid, so a row bound twice puts its jid in the list twice.
     */
    @Nullable
    private View getContactView(int i, View view, ViewGroup viewGroup) {
        IMAddrBookItem item = getItem(i);
        this.selectedJids.add(item.getJid());
        return item.getView(this.context, view, false, false);
    }

    /**
     * Searches allItems, not the visible list, comparing jids with isSameString; a null item gives
     * -1.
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

    /**
     * With no filter text, it keeps all items or only online ones. With text, it keeps items whose
     * lowercased screen name contains the already-lowercased filter and that pass the same online
     * rule. For example, filter "an" keeps "Anna" when she is online or offline buddies are shown;
     * an item with a null screen name is dropped whenever a filter is set.
     */
    private void filterItems() {
        this.visibleItems.clear();
        boolean showOfflineBuddies = PTSettingHelper.getShowOfflineBuddies();
        if (StringUtilZm.isEmptyOrNull(this.filterText)) {
            if (showOfflineBuddies) {
                this.visibleItems.addAll(this.allItems);
            } else {
                for (IMAddrBookItem iMAddrBookItem : this.allItems) {
                    if (iMAddrBookItem.isOnline()) {
                        this.visibleItems.add(iMAddrBookItem);
                    }
                }
            }
            return;
        }
        Locale locale = LocaleUtils.getDefaultLocale();
        for (IMAddrBookItem iMAddrBookItem2 : this.allItems) {
            String screenName = iMAddrBookItem2.getScreenName();
            if (screenName != null && screenName.toLowerCase(locale).contains(this.filterText) && (showOfflineBuddies || iMAddrBookItem2.isOnline())) {
                this.visibleItems.add(iMAddrBookItem2);
            }
        }
    }

    /**
     * Objects that are not address-book items get "*", and a null sort key becomes "".
     */
    @Override
    public String getItemSortKey(Object obj) {
        if (!(obj instanceof IMAddrBookItem)) {
            return "*";
        }
        IMAddrBookItem iMAddrBookItem = (IMAddrBookItem) obj;
        String sortKey = iMAddrBookItem.getSortKey();
        return sortKey == null ? "" : sortKey;
    }

    /**
     * A match replaces the old item in place, keeping its position; a new jid is appended.
     */
    public void addOrUpdateItem(@Nullable IMAddrBookItem iMAddrBookItem) {
        if (iMAddrBookItem == null) {
            return;
        }
        int indexOfItem = indexOfItem(iMAddrBookItem);
        if (indexOfItem == -1) {
            this.allItems.add(iMAddrBookItem);
        } else {
            this.allItems.set(indexOfItem, iMAddrBookItem);
        }
    }

    public void clearItems() {
        this.allItems.clear();
    }

    public void clearSelectedJids() {
        this.selectedJids.clear();
    }

    @Override
    public int getCount() {
        return this.visibleItems.size();
    }

    /**
     * Every row reports id 0.
     */
    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    @Nullable
    public IMAddrBookItem getItem(int i) {
        if (i < 0 || i >= this.visibleItems.size()) {
            return null;
        }
        return this.visibleItems.get(i);
    }

    @NonNull
    public List<String> getSelectedJids() {
        return this.selectedJids;
    }

    /**
     * Reads allItems, so it is true even when the filter hides every item.
     */
    public boolean hasItems() {
        return !this.allItems.isEmpty();
    }

    @Override
    @Nullable
    public View getView(int i, View view, ViewGroup viewGroup) {
        return getContactView(i, view, viewGroup);
    }

    @Override
    public void notifyDataSetChanged() {
        // Filtering runs before the base notify so the list reads the new count.
        filterItems();
        super.notifyDataSetChanged();
    }

    /**
     * The incoming text is compared before lowercasing, so passing "Ann" while "ann" is stored
     * still refilters, with the same result. Null clears the filter.
     */
    public void setFilterText(@Nullable String filterText) {
        if (!StringUtilZm.isSameString(filterText, this.filterText)) {
            if (filterText != null) {
                filterText = filterText.toLowerCase(LocaleUtils.getDefaultLocale());
            }
            this.filterText = filterText;
            notifyDataSetChanged();
        }
    }
}
