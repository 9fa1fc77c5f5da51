/*
 * List adapter for selectable sessions with an optional name filter. items holds every entry,
 * keyed by group id. When filterText is non-null, counts, lookups and views come from
 * filteredItems, a subset of items in the same order. notifyDataSetChanged sorts items newest
 * first and rebuilds that subset before refreshing, while setFilter refilters without sorting.
 * getItemAt and getListSize read the unfiltered list whatever the filter is.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.R;
import com.belrozo.videobox.util.BitmapCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import us.zoom.androidlib.utils.LocaleUtils;
import us.zoom.androidlib.utils.StringUtilZm;

public class SearchableListAdapter extends BaseAdapter {
    /**
     * Normalized filter text; null means no filter, and items is then the visible list.
     */
    private String filterText;
    @NonNull
    private List<SelectSessionListItem> items = new ArrayList<>();
    @NonNull
    private List<SelectSessionListItem> filteredItems = new ArrayList<>();
    @Nullable
    private Context context;

    public static final class ActionItem {
        public int iconResId;
        @Nullable
        public String title;
        @Nullable
        public String subtitle;
        public boolean enabled;
    }

    /**
     * Newest timestamp first. Collections.sort is stable, so items with equal timestamps keep
     * their insertion order.
     */
    static final class ItemComparator implements Comparator<SelectSessionListItem> {
        @Override
        public final int compare(@NonNull SelectSessionListItem first, @NonNull SelectSessionListItem second) {
            if (first.getTimestamp() > second.getTimestamp()) {
                return -1;
            }
            return first.getTimestamp() < second.getTimestamp() ? 1 : 0;
        }
    }

    /**
     * Linear search by group id; a null or unknown id gives -1.
     */
    private int indexOfItemById(@Nullable String groupId) {
        if (groupId == null) {
            return -1;
        }
        for (int i = 0; i < this.items.size(); i++) {
            if (groupId.equals(this.items.get(i).getGroupId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The filter argument is expected to be already trimmed and lowercased by setFilter. Only names
     * are matched, as substrings.
     */
    private void applyFilter(@Nullable String filter) {
        this.filterText = filter;
        this.filteredItems.clear();
        // With a null filter, filteredItems stays empty because getCount then reads items instead.
        if (this.filterText == null) {
            return;
        }
        Locale locale = LocaleUtils.getDefaultLocale();
        for (SelectSessionListItem selectSessionListItem : this.items) {
            String name = selectSessionListItem.getName();
            // Substring match on the lowercased name, and items without a name never match.
            // Example: filter "ann" matches "Joanna".
            if (name != null && name.toLowerCase(locale).indexOf(filter) >= 0) {
                this.filteredItems.add(selectSessionListItem);
            }
        }
    }

    @Nullable
    private View createActionView(@NonNull ActionItem actionItem, Context context, @Nullable View view, ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (inflater == null) {
            return null;
        }
        // A recycled view is reused only if it carries the actionItem tag; any other view is
        // replaced by a new inflation that gets tagged.
        if (view == null || !"actionItem".equals(view.getTag())) {
            view = inflater.inflate(R.layout.action_list_item, viewGroup, false);
            view.setTag("actionItem");
        }
        ImageView imageView = view.findViewById(R.id.imgIcon);
        TextView titleView = view.findViewById(R.id.txtTitle);
        TextView subtitleView = view.findViewById(R.id.txtSubtitle);
        if (imageView != null) {
            imageView.setImageResource(actionItem.iconResId);
            imageView.setEnabled(actionItem.enabled);
        }
        if (titleView != null) {
            titleView.setText(actionItem.title);
            titleView.setEnabled(actionItem.enabled);
        }
        if (subtitleView != null) {
            boolean noSubtitle = StringUtilZm.isEmptyOrNull(actionItem.subtitle);
            subtitleView.setVisibility(View.GONE);
            if (!noSubtitle) {
                subtitleView.setText(actionItem.subtitle);
                subtitleView.setEnabled(actionItem.enabled);
            }
        }
        // One enabled flag greys out the icon, the title and the whole row together, in line with
        // isEnabled.
        view.setEnabled(actionItem.enabled);
        return view;
    }

    public SearchableListAdapter(@Nullable Context context) {
        this.context = context;
    }

    private void sortItems() {
        Collections.sort(this.items, new ItemComparator());
    }

    public void addItem(@Nullable SelectSessionListItem selectSessionListItem) {
        // An entry with the same group id is replaced in place, otherwise the item is appended. No
        // sorting or filtering happens until notifyDataSetChanged.
        int i = indexOfItemById(selectSessionListItem.getGroupId());
        if (i >= 0) {
            this.items.set(i, selectSessionListItem);
        } else {
            this.items.add(selectSessionListItem);
        }
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    public void clearItems() {
        // The filter text is kept, so it still applies to items added later once the data is
        // refreshed.
        this.items.clear();
        this.filteredItems.clear();
    }

    public void setFilter(String filter) {
        // Example: "  Ann " becomes "ann", and null or empty becomes null, which clears the
        // filter. A string of only spaces trims to an empty, non-null filter that matches every
        // named item.
        if (StringUtilZm.isEmptyOrNull(filter)) {
            filter = null;
        } else {
            filter = filter.trim().toLowerCase(LocaleUtils.getDefaultLocale());
        }
        if (!StringUtilZm.isSameString(this.filterText, filter)) {
            // Only a real change refilters. Calling super skips the sort in this class's
            // notifyDataSetChanged.
            applyFilter(filter);
            super.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return (this.filterText != null ? this.filteredItems : this.items).size();
    }

    @Override
    @Nullable
    public Object getItem(int i) {
        if (i < 0 || i >= getCount()) {
            return null;
        }
        return (this.filterText != null ? this.filteredItems : this.items).get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they change whenever the filter or the order changes.
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        return this.filterText != null ? 0 : 0;
    }

    @Override
    @Nullable
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (i < 0 || i >= getCount()) {
            return null;
        }
        Object item = getItem(i);
        if (item == null) {
            return null;
        }
        if (item instanceof SelectSessionListItem) {
            // Session items build their own views; action items get the shared action row layout.
            return ((SelectSessionListItem) item).getView(this.context, view, viewGroup);
        }
        return item instanceof ActionItem ? createActionView((ActionItem) item, this.context, view, viewGroup) : null;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Nullable
    public SelectSessionListItem getItemAt(int i) {
        if (i < 0 || i >= getListSize()) {
            return null;
        }
        return this.items.get(i);
    }

    public int getListSize() {
        return this.items.size();
    }

    @Override
    public boolean isEnabled(int i) {
        Object item = getItem(i);
        if (item == null) {
            return false;
        }
        if (item instanceof SelectSessionListItem) {
            return true;
        }
        // Session items are always enabled, action items follow their flag, and a position with no
        // item is disabled.
        return item instanceof ActionItem ? ((ActionItem) item).enabled : false;
    }

    public boolean removeItemById(@Nullable String groupId) {
        int i = indexOfItemById(groupId);
        // A match in items is removed and reported as true, but filteredItems keeps it until the
        // next refilter. If the id is not in items and a filter is active, a matching filtered
        // entry is dropped and false is still returned.
        if (i >= 0) {
            this.items.remove(i);
            return true;
        } else if (this.filterText != null) {
            for (int i2 = 0; i2 < this.filteredItems.size(); i2++) {
                SelectSessionListItem selectSessionListItem = this.filteredItems.get(i2);
                if (groupId != null && groupId.equals(selectSessionListItem.getGroupId())) {
                    this.filteredItems.remove(i2);
                    break;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    public void setImageCache(BitmapCache<String, Drawable> bitmapCache) {
    }

    public void setShowIcons(boolean showIcons) {
    }

    @Override
    public void notifyDataSetChanged() {
        // Sorting comes first so the rebuilt filtered subset follows the new newest-first order.
        sortItems();
        String str = this.filterText;
        if (str != null) {
            applyFilter(str);
        }
        super.notifyDataSetChanged();
    }
}
