package us.zoom.androidlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.ListView;

import androidx.annotation.Nullable;

/**
 * A list whose rows are ordered by a sort key that its adapter gives for each item.
 */
public class QuickSearchListView extends ListView {
    /** The adapter of a QuickSearchListView: each item's sort key. */
    public abstract static class QuickSearchAdapter extends BaseAdapter {
        @Nullable
        public abstract String getItemSortKey(Object item);
    }

    public QuickSearchListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
