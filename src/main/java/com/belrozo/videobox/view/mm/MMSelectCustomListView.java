package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.model.SortableContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of the contacts given to it (MMSelectContactsAdapter rows), ordered by their display
 * names' sort keys.
 */
public class MMSelectCustomListView extends ListView {
    /** How a custom list is shown; the default shows every contact given. */
    public static class CustomListConfig {
    }

    private final MMSelectContactsAdapter adapter;
    private final CustomListConfig config = new CustomListConfig();

    public MMSelectCustomListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        adapter = new MMSelectContactsAdapter(context);
        setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    public <T extends BuddyItem & SortableContact> void setContacts(List<T> contacts) {
        // The copy keeps the caller's list in its own order and widens it to BuddyItem for the
        // comparator.
        List<BuddyItem> sorted = new ArrayList<>(contacts);
        Collections.sort(sorted, new ItemComparator(config));
        // Each call replaces the whole list.
        adapter.clearAll();
        adapter.addItems(sorted);
        adapter.notifyDataSetChanged();
    }
}
