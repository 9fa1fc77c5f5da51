/*
 * Backs a quick-search contact picker. items holds the ContactListItems in row order and itemMap
 * indexes the same items by display name. An optional header row sits at position 0 when
 * showHeader is on and no search key is set, and getCount, getItem and getItemViewType all apply
 * that one-row shift. getView dispatches on three row types (contact, header, invite-mode
 * contact), and binding a contact row updates selectedIds from the row's checked flag. filter
 * deletes non-matching items from items and itemMap outright, so widening a search needs the items
 * added again.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.R;
import com.belrozo.videobox.util.BitmapCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import us.zoom.androidlib.utils.ListUtils;
import us.zoom.androidlib.utils.LocaleUtils;
import us.zoom.androidlib.utils.StringUtilZm;
import us.zoom.androidlib.widget.QuickSearchListView;

public class SelectContactsAdapter extends QuickSearchListView.QuickSearchAdapter {
    private BitmapCache<String, Bitmap> bitmapCache;
    private boolean checkable = false;
    @Nullable
    private Context context;
    @NonNull
    private HashMap<String, ContactListItem> itemMap = new HashMap<>();
    @NonNull
    private List<ContactListItem> items = new ArrayList<>();
    private boolean inviteMode = false;
    private MMSelectContactsListView listView;
    /**
     * 0 turns on check boxes and 1 turns on presence in bound rows; any other value turns both
     * off.
     */
    private int mode = 0;
    /**
     * A non-empty key hides the header row and removes the position shift.
     */
    private String searchKey;
    @NonNull
    private List<String> selectedIds = new ArrayList<>();
    private boolean showHeader = false;
    private boolean showPresence = false;
    private boolean showStatus = false;

    /**
     * The view is configured once when created; a recycled header view only gets its contact,
     * name, avatar and click listener set again. The cast is valid because only header rows are
     * recycled into type 1.
     */
    @NonNull
    private View getHeaderView(int i, @Nullable View view, ViewGroup viewGroup) {
        MMSelectContactsListItemView mMSelectContactsListItemView;
        if (view == null) {
            mMSelectContactsListItemView = new MMSelectContactsListItemView(this.context);
            mMSelectContactsListItemView.setHidePresencePanel(true);
            mMSelectContactsListItemView.setCheckVisible(false);
            mMSelectContactsListItemView.setContactsDesc(this.context.getString(R.string.contacts_header_desc));
        } else {
            mMSelectContactsListItemView = (MMSelectContactsListItemView) view;
        }
        mMSelectContactsListItemView.setContact(null, this.showPresence);
        mMSelectContactsListItemView.setScreenName(this.context.getString(R.string.contacts_header_title));
        mMSelectContactsListItemView.setAvatar(R.drawable.contacts_header_avatar);
        mMSelectContactsListItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (SelectContactsAdapter.this.listView != null) {
                    SelectContactsAdapter.this.listView.onClickHeader();
                }
            }
        });
        return mMSelectContactsListItemView;
    }

    @Nullable
    private View getContactView(int i, View view, ViewGroup viewGroup, boolean checkable, boolean showStatus, boolean showPresence) {
        if (i < 0 || i >= getCount()) {
            return null;
        }
        ContactListItem contactListItem = (ContactListItem) getItem(i);
        if (contactListItem == null) {
            return null;
        }
        // Remove then add keeps each checked jid once (isDisabled reads the checked flag), in the
        // order rows were last bound, not in the order the user picked them.
        this.selectedIds.remove(contactListItem.getJid());
        if (contactListItem.isDisabled()) {
            this.selectedIds.add(contactListItem.getJid());
        }
        // For example, mode 1 binds with check boxes hidden and presence shown.
        return contactListItem.getView(this.context, view, this.mode == 0, this.mode == 1, this.bitmapCache, checkable, showStatus, showPresence);
    }

    /**
     * Status is always shown and presence always hidden, whatever showStatus and showPresence
     * hold.
     */
    @Nullable
    private View getInviteModeView(int i, View view, ViewGroup viewGroup, boolean checkable) {
        if (i < 0 || i >= getCount()) {
            return null;
        }
        // Unlike getContactView there is no null check: getItemViewType gives the header row its own type.
        ContactListItem contactListItem = (ContactListItem) getItem(i);
        this.selectedIds.remove(contactListItem.getJid());
        if (contactListItem.isDisabled()) {
            this.selectedIds.add(contactListItem.getJid());
        }
        return contactListItem.getView(this.context, view, this.mode == 0, this.mode == 1, this.bitmapCache, checkable, true, false);
    }

    public SelectContactsAdapter(@Nullable Context context, MMSelectContactsListView mMSelectContactsListView) {
        this.context = context;
        this.listView = mMSelectContactsListView;
    }

    public void setInviteMode(boolean inviteMode) {
        this.inviteMode = inviteMode;
    }

    /**
     * Only items is reordered, using BuddyNameComparator (extraInfo, then localName, ignoring case
     * and accents); itemMap does not depend on order.
     */
    public void sortItems() {
        Collections.sort(this.items, new BuddyNameComparator(LocaleUtils.getDefaultLocale()));
    }

    /**
     * Matches on screenName and replaces in place, keeping the row position. The map entry under
     * the new item's display name is overwritten; an entry under the old item's different display
     * name stays.
     */
    public void addOrReplace(@Nullable ContactListItem contactListItem) {
        int indexOfJid = indexOfJid(contactListItem.screenName);
        if (indexOfJid >= 0) {
            this.items.set(indexOfJid, contactListItem);
        } else {
            this.items.add(contactListItem);
        }
        this.itemMap.put(contactListItem.displayName, contactListItem);
    }

    @Override
    @Nullable
    public String getItemSortKey(Object obj) {
        // Mirrors BuddyNameComparator's name choice so quick-search sections match the sort
        // order; non-contacts get an empty key.
        String result = "";
        if (obj instanceof ContactListItem) {
            ContactListItem contactListItem = (ContactListItem) obj;
            String str = contactListItem.extraInfo;
            if (StringUtilZm.isEmptyOrNull(str)) {
                str = contactListItem.localName;
            }
            if (str != null) {
                result = str;
            }
        }
        return result;
    }

    /**
     * Appends without any duplicate check; null is ignored.
     */
    public void addItem(@Nullable ContactListItem contactListItem) {
        if (contactListItem == null) {
            return;
        }
        this.items.add(contactListItem);
        this.itemMap.put(contactListItem.displayName, contactListItem);
    }

    public void clear() {
        this.items.clear();
        this.itemMap.clear();
    }

    public void clearSelected() {
        if (ListUtils.isEmpty(this.selectedIds)) {
            return;
        }
        this.selectedIds.clear();
    }

    @Override
    public int getCount() {
        // For example, 5 items with the header on and no search key give 6 rows; with key "a" they
        // give 5.
        int size = this.items.size();
        return (!this.showHeader || !StringUtilZm.isEmptyOrNull(this.searchKey)) ? size : size + 1;
    }

    @Override
    @Nullable
    public Object getItem(int i) {
        // The header row, when shown, takes position 0.
        if (this.showHeader && StringUtilZm.isEmptyOrNull(this.searchKey)) {
            i--;
        }
        // With the header shown, position 3 reads items[2] and position 0 becomes -1, which gives
        // null.
        return (i < 0 || i >= getCount()) ? null : this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The header row has no item and takes the id -1.
        Object item = getItem(i);
        // Contact ids come from the screenName hash, so two items with the same screenName share
        // an id.
        return item instanceof ContactListItem ? (long) ((ContactListItem) item).screenName.hashCode() : -1;
    }

    @Override
    public int getViewTypeCount() {
        // Type 0 is a contact, 1 the header and 2 an invite-mode contact.
        return 3;
    }

    @Override
    public int getItemViewType(int i) {
        // Invite mode draws every contact in its own type; the header row stays a header.
        if (this.inviteMode && getItem(i) != null) {
            return 2;
        }
        // For example, with invite mode off, the header on and no key, position 0 is type 1 and
        // position 1 is type 0; with invite mode on, position 1 is type 2.
        return (i != 0 || !this.showHeader || !StringUtilZm.isEmptyOrNull(this.searchKey)) ? 0 : 1;
    }

    @Override
    @Nullable
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (i < 0 || i >= getCount()) {
            return null;
        }
        int itemViewType = getItemViewType(i);
        if (itemViewType == 0) {
            return getContactView(i, view, viewGroup, this.checkable, this.showStatus, this.showPresence);
        }
        if (itemViewType == 1) {
            return getHeaderView(i, view, viewGroup);
        }
        // Any other type yields no view.
        if (itemViewType != 2) {
            return null;
        }
        return getInviteModeView(i, view, viewGroup, this.checkable);
    }

    /**
     * The key is compared as given against lowercased names, so callers must pass it lowercased;
     * an uppercase key matches nothing. An empty key only stores itself, which brings the header
     * back without restoring removed items.
     */
    public void filter(@Nullable String key) {
        this.searchKey = key;
        if (StringUtilZm.isEmptyOrNull(key)) {
            return;
        }
        Locale locale = LocaleUtils.getDefaultLocale();
        // Walks from the end so removing an item does not shift the indexes still to be visited.
        for (int size = this.items.size() - 1; size >= 0; size--) {
            ContactListItem contactListItem = this.items.get(size);
            boolean localNameMatches = false;
            // An item is kept when either its display name or its local name contains the key; for
            // example, "jo" keeps "John".
            boolean displayNameMatches = contactListItem.displayName != null && contactListItem.displayName.toLowerCase(locale).contains(key);
            if (contactListItem.localName != null && contactListItem.localName.toLowerCase(locale).contains(key)) {
                localNameMatches = true;
            }
            if (!displayNameMatches && !localNameMatches) {
                if (contactListItem != null) {
                    ContactListItem mapped = this.itemMap.get(contactListItem.displayName);
                    // The entry is dropped only when it belongs to this item's jid, since another
                    // item with the same display name may own the key.
                    if (mapped != null && StringUtilZm.isSameString(contactListItem.jid, mapped.getJid())) {
                        this.itemMap.remove(contactListItem.displayName);
                    }
                }
                this.items.remove(size);
            }
        }
    }

    /**
     * Looks up by display name; a null key or negative index gives null.
     */
    @Nullable
    public ContactListItem findByKey(@Nullable String key, int i) {
        if (key == null || i < 0 || !this.itemMap.containsKey(key)) {
            return null;
        }
        return this.itemMap.get(key);
    }

    /**
     * Compares screenName exactly and case-sensitively; ContactListItem sets screenName to the
     * jid.
     */
    public int indexOfJid(@Nullable String jid) {
        if (jid == null) {
            return -1;
        }
        for (int i = 0; i < this.items.size(); i++) {
            if (jid.equals(this.items.get(i).screenName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches against localName with isEquivalent and returns the first hit.
     */
    public int indexOfDisplayName(@Nullable String name) {
        if (name == null) {
            return -1;
        }
        for (int i = 0; i < this.items.size(); i++) {
            if (StringUtilZm.isEquivalent(name, this.items.get(i).getLocalName())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches localName like indexOfDisplayName; an empty name gives null.
     */
    @Nullable
    public ContactListItem findByName(String name) {
        if (StringUtilZm.isEmptyOrNull(name)) {
            return null;
        }
        for (ContactListItem contactListItem : this.items) {
            if (StringUtilZm.isEquivalent(name, contactListItem.getLocalName())) {
                return contactListItem;
            }
        }
        return null;
    }

    /**
     * Matches on screenName; an empty jid gives null.
     */
    @Nullable
    public ContactListItem findByJid(@Nullable String jid) {
        if (StringUtilZm.isEmptyOrNull(jid)) {
            return null;
        }
        for (ContactListItem contactListItem : this.items) {
            if (jid.equals(contactListItem.screenName)) {
                return contactListItem;
            }
        }
        return null;
    }

    @NonNull
    public List<String> getSelectedIds() {
        // Returns the live list, so later binds and clearSelected change what the caller holds.
        return this.selectedIds;
    }

    public void removeByJid(String jid) {
        int indexOfJid = indexOfJid(jid);
        if (indexOfJid >= 0) {
            removeAt(indexOfJid);
        }
    }

    /**
     * Out-of-range indexes are ignored; the map entry goes only when it points to this item's jid.
     */
    public void removeAt(int i) {
        if (i >= 0 && i < this.items.size()) {
            ContactListItem contactListItem = this.items.get(i);
            if (contactListItem != null) {
                ContactListItem mapped = this.itemMap.get(contactListItem.displayName);
                if (mapped != null && StringUtilZm.isSameString(contactListItem.jid, mapped.getJid())) {
                    this.itemMap.remove(contactListItem.displayName);
                }
            }
            this.items.remove(i);
        }
    }

    public void removeByName(String name) {
        int indexOfDisplayName = indexOfDisplayName(name);
        if (indexOfDisplayName >= 0) {
            removeAt(indexOfDisplayName);
        }
    }

    public void setBitmapCache(BitmapCache<String, Bitmap> bitmapCache) {
        this.bitmapCache = bitmapCache;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setShowHeader(boolean showHeader) {
        this.showHeader = showHeader;
    }

    public void setCheckable(boolean checkable) {
        this.checkable = checkable;
    }

    public void setShowPresence(boolean showPresence) {
        this.showPresence = showPresence;
    }

    public void setShowStatus(boolean showStatus) {
        this.showStatus = showStatus;
    }
}
