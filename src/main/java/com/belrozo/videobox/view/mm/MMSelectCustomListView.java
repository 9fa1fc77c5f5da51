package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.model.SortableContact;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A list of the names of contacts given to it, ordered by their display names' sort keys.
 */
public class MMSelectCustomListView extends ListView {
    /** How a custom list is shown; the default shows every contact given. */
    public static class CustomListConfig {
    }

    private final ArrayAdapter<String> adapter;
    private final CustomListConfig config = new CustomListConfig();

    public MMSelectCustomListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        setAdapter(adapter);
    }

    @SuppressWarnings("unchecked")
    public void setContacts(List<? extends SortableContact> contacts) {
        List<SortableContact> sorted = new ArrayList<>(contacts);
        Collections.sort(sorted, new ItemComparator(config));
        adapter.clear();
        for (SortableContact contact : sorted) {
            adapter.add(contact.getDisplayName());
        }
    }
}
