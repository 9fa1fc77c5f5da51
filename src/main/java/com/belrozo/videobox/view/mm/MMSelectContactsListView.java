/*
 * Keeps the checked state in a jid-keyed map that survives reloads, while the adapter's
 * ContactListItem rows are rebuilt from the messenger after every change. Each reload marks the
 * rows whose jid is in the map with setDisabled(true), which this code uses as the checked flag,
 * and stores the new row object in the map. It then filters and sorts the rows and passes the
 * checked ones to the selected list view. setParams supplies the limits and the pre-selected jids;
 * taps and the header change only the map and the flags, then reload.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import us.zoom.androidlib.utils.LocaleUtils;
import us.zoom.androidlib.widget.QuickSearchListView;

/**
 * The contact picker's list: a header row that checks every contact listed, then the contacts in
 * name order, filtered by a typed text. A tap checks or unchecks a contact; with single choice it
 * unchecks the others.
 */
public class MMSelectContactsListView extends QuickSearchListView implements AdapterView.OnItemClickListener {
    private final SelectContactsAdapter adapter;
    /** The checked contacts by jid, in the order they were checked. */
    private final Map<String, ContactListItem> checked = new LinkedHashMap<>();
    /**
     * Replaced by setParams; until then the SelectContactsParams defaults apply.
     */
    private MMSelectContactsActivity.SelectContactsParams params = new MMSelectContactsActivity.SelectContactsParams();
    @Nullable
    private String filter;
    @Nullable
    private MMSelectCustomListView selectedListView;

    public MMSelectContactsListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        adapter = new SelectContactsAdapter(context, this);
        adapter.setShowHeader(true);
        adapter.setCheckable(true);
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    public void setParams(MMSelectContactsActivity.SelectContactsParams params) {
        this.params = params;
        adapter.setShowHeader(params.isMultiSelect);
        if (params.preSelectedItems != null) {
            for (String jid : params.preSelectedItems) {
                // A pre-selected jid starts with a null value because no row exists yet; reload
                // fills it in once that jid is listed, and getCheckedItems skips the nulls until
                // then.
                checked.put(jid, null);
            }
        }
        reload();
    }

    /** Where the checked contacts are listed. */
    public void setSelectedListView(@Nullable MMSelectCustomListView view) {
        selectedListView = view;
    }

    public void filter(@Nullable String text) {
        // Trimmed and lower-cased once here with the default locale, so "  Ann " becomes "ann".
        filter = text == null ? null : text.trim().toLowerCase(LocaleUtils.getDefaultLocale());
        reload();
    }

    /** The buddies on offer: the group's members or all buddies, yourself and (unless asked) bots aside. */
    private void reload() {
        adapter.clear();
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        if (messenger != null) {
            ZoomGroup group = params.onlyGroupMembers ? messenger.getGroupById(params.groupId) : null;
            // With onlyGroupMembers set and an unknown group, the count is 0 and nobody is listed.
            // Without it, all of the messenger's buddies are walked.
            int count = group != null ? group.getBuddyCount() : params.onlyGroupMembers ? 0 : messenger.getBuddyCount();
            for (int i = 0; i < count; i++) {
                ZoomBuddy buddy = group != null ? group.getBuddyAt(i) : messenger.getBuddyAt(i);
                if (buddy == null || buddy == messenger.getMyself() || (buddy.isRobot() && !params.includeRobot)) {
                    continue;
                }
                ContactListItem item = new ContactListItem(IMAddrBookItem.fromZoomBuddy(buddy));
                // Rows are new objects on every reload, so the checked mark is restored from the
                // map, and the map is pointed at the current row.
                if (checked.containsKey(item.getJid())) {
                    item.setDisabled(true);
                    checked.put(item.getJid(), item);
                }
                adapter.addItem(item);
            }
        }
        // Filtering and sorting happen after all rows are added, followed by a single notify.
        adapter.filter(filter);
        adapter.sortItems();
        adapter.notifyDataSetChanged();
        if (selectedListView != null) {
            // Built from the map rather than the adapter, so checked contacts hidden by the filter
            // still appear there.
            selectedListView.setContacts(getCheckedItems());
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = adapter.getItem(position);
        // Only ContactListItem rows respond to a tap, and rows whose isCheckDisabled is set stay
        // as they are.
        if (item instanceof ContactListItem && !((ContactListItem) item).isCheckDisabled()) {
            ContactListItem contact = (ContactListItem) item;
            // isDisabled holds the checked state, so each tap flips it.
            boolean check = !contact.isDisabled();
            if (check && !params.isMultiSelect) {
                // Single choice: checking one contact drops every earlier check, pre-selected ones
                // included. Unchecking leaves the others alone.
                checked.clear();
            }
            setChecked(contact, check);
            reload();
        }
    }

    /** The header row: checks every contact listed. */
    public void onClickHeader() {
        // Select-all works only with multi-select, which is also the only case where setParams
        // shows the header.
        if (!params.isMultiSelect) {
            return;
        }
        // Checks every eligible row the adapter currently reports, then reloads once at the end.
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ContactListItem && !((ContactListItem) item).isCheckDisabled()) {
                setChecked((ContactListItem) item, true);
            }
        }
        reload();
    }

    /**
     * The single place that writes both the row's flag and the map, which keeps them in step;
     * removing a jid that is not in the map does nothing.
     */
    private void setChecked(ContactListItem item, boolean check) {
        item.setDisabled(check);
        if (check) {
            checked.put(item.getJid(), item);
        } else {
            checked.remove(item.getJid());
        }
    }

    @NonNull
    private List<ContactListItem> getCheckedItems() {
        // Follows LinkedHashMap insertion order. Re-putting a jid during reload keeps its place,
        // so the order is that of first check. Unchecking and checking again moves the jid to the
        // end.
        List<ContactListItem> items = new ArrayList<>();
        for (ContactListItem item : checked.values()) {
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    /** The checked contacts, in the order they were checked. */
    @NonNull
    public ArrayList<IMAddrBookItem> getSelectedItems() {
        // Unwraps each checked row into its getAddrBookItem2 value.
        ArrayList<IMAddrBookItem> items = new ArrayList<>();
        for (ContactListItem item : getCheckedItems()) {
            items.add(item.getAddrBookItem2());
        }
        return items;
    }
}
