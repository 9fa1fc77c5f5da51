/*
 * Backs a ListView with BuddyItem rows of two view types. ContactListItem entries are type 0 and
 * draw themselves through their own getView. Every other entry is type 1 and is drawn as a group
 * row in an MMSelectContactsListItemView. Both row types treat isDisabled() as the checked state.
 * Rendering type-0 rows also keeps selectedJids in step with which of them are checked.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.R;
import com.belrozo.videobox.util.BitmapCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import us.zoom.androidlib.utils.ListUtils;
import us.zoom.androidlib.utils.StringUtilZm;

public class MMSelectContactsAdapter extends BaseAdapter {
	private BitmapCache<String, Bitmap> avatarCache;

	private @Nullable Context context;

	private @NonNull List<BuddyItem> items = new ArrayList<>();

    /**
     * Keyed by display name: a later item with the same name replaces the earlier one here, but
     * both stay in items.
     */
    private @NonNull HashMap<String, BuddyItem> itemMap = new HashMap<>();

    private int selectedCount = 0;

    private boolean showHeader = false;

    private boolean showFooter = false;

    private boolean multiSelect = false;

    /**
     * Filled only as type-0 rows are rendered, so it lists checked items that have been drawn;
     * getSelectedJids returns this live list.
     */
    private @NonNull List<String> selectedJids = new ArrayList<>();

    public MMSelectContactsAdapter(@Nullable Context context) {
        this.context = context;
    }

	private @NonNull View getContactView(int position, @Nullable View view, ViewGroup parent) {
		MMSelectContactsListItemView contactView;
		if (view == null) {
			// Presence-panel and check-box settings are applied only when a view is created, and
			// recycled views keep them.
			contactView = new MMSelectContactsListItemView(this.context);
			contactView.setHidePresencePanel(true);
			contactView.setCheckVisible(true);
		} else {
			contactView = (MMSelectContactsListItemView) view;
		}
		contactView.bind(null, multiSelect);
		// getView sends only non-ContactListItem entries here, and these must be MMSessionItem or
		// the cast throws.
		MMSessionItem item = (MMSessionItem) items.get(position);
		contactView.setChecked(item.isDisabled());
		contactView.setScreenName(item.getDisplayName());
		contactView.setAvatar(R.drawable.group_avatar);

		return contactView;
	}

	private @Nullable View getGroupView(int position, View view, ViewGroup parent, boolean showHeader, boolean showFooter, boolean multiSelect) {
		if (position >= 0 && position < getCount()) {
			ContactListItem item = (ContactListItem) getItem(position);
			if (item == null) {
				return null;
			}
            // Keep each shown checked jid once, most recent last.
            selectedJids.remove(item.getJid());
            if (item.isDisabled()) {
                selectedJids.add(item.getJid());
            }
            return item.getView(
                context,
                view,
                selectedCount == 0,
                selectedCount == 1,
                avatarCache,
                showHeader,
                showFooter,
                multiSelect);
		}
		return null;
	}

    public void addItem(@Nullable BuddyItem buddyItem) {
	    if (buddyItem == null) {
            return;
        }
        items.add(buddyItem);
        // Both collections grow together, and clearAll empties them together.
        itemMap.put(buddyItem.displayName, buddyItem);
    }

    public void addItems(@Nullable List<BuddyItem> buddyItems) {
	    if (ListUtils.isEmpty(buddyItems)) {
            return;
        }
        for (BuddyItem item : buddyItems) {
            addItem(item);
        }
    }

    public void clearAll() {
	    items.clear();
	    itemMap.clear();
    }

    public void clearSelected() {
	    if (ListUtils.isEmpty(selectedJids)) {
            return;
        }
	    selectedJids.clear();
    }

    public int getCount() {
	    return items.size();
    }

    public long getItemId(int position) {
	    // The id is the hash of screenName, so items sharing a screenName share an id.
	    return (long) getItem(position).screenName.hashCode();
    }

    public int getItemViewType(int position) {
	    if (getItem(position) instanceof ContactListItem) {
            return 0;
        } else {
            return 1;
        }
    }

    public @Nullable View getView(int position, View convertView, ViewGroup parent) {
	    if (position >= 0 && position < getCount()) {
	        int itemViewType = getItemViewType(position);
	        // Type 0 goes to getGroupView and type 1 goes to getContactView; any other type yields
	        // null.
	        if (itemViewType != 0) {
	            if (itemViewType != 1) {
                    return null;
                } else {
	                return getContactView(position, convertView, parent);
                }
            } else {
	            return getGroupView(position, convertView, parent, showHeader, showFooter, multiSelect);
            }
        }
	    return null;
    }

    public int getViewTypeCount() {
	    return 2;
    }

    public @Nullable BuddyItem getItem(int position) {
	    if (position >= 0 && position < getCount()) {
            return items.get(position);
        } else {
	        return null;
        }
    }

    public @Nullable BuddyItem findItemByJid(@Nullable String jid) {
	    if (StringUtilZm.isEmptyOrNull(jid)) {
	        return null;
        }

        for (BuddyItem item : items) {
            // Matches against screenName and returns the first hit; for MMSessionItem the
            // screenName equals the group id.
            if (jid.equals(item.screenName)) {
                return item;
            }
        }

        return null;
    }

    public @NonNull List<String> getSelectedJids() {
	    return selectedJids;
    }

    public void notifyDataSetChanged() {
	    super.notifyDataSetChanged();
    }
}
