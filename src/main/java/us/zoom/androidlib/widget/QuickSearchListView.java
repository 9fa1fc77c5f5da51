package us.zoom.androidlib.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

import androidx.annotation.Nullable;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * A list that shows its adapter's items in the order of their sort keys, with a fast-scroll index
 * of their alphabet letters. Positions given to the list's listeners are the shown (sorted) ones;
 * {@link #getItemAtPosition} gives the item shown there.
 */
public class QuickSearchListView extends ListView {

    /**
     * The items of a quick-search list. A subclass gives at least one of the item's sort key and its
     * alphabet letter; each defaults to the other.
     */
    public abstract static class QuickSearchAdapter extends BaseAdapter {
        /** The key the item is sorted by. */
        public String getItemSortKey(Object item) {
            // If a subclass overrides neither method, these two defaults call each other until the
            // stack overflows.
            return getItemAlphabet(item);
        }

        /** The index letter the item is listed under. */
        public String getItemAlphabet(Object item) {
            return letterOf(getItemSortKey(item));
        }
    }

    public QuickSearchListView(Context context) {
        this(context, null);
    }

    public QuickSearchListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Fast scrolling reads its letters from the adapter's SectionIndexer, which SortedAdapter
        // provides.
        setFastScrollEnabled(true);
    }

    /** Shows the adapter's items sorted; the list follows the adapter's notifyDataSetChanged. */
    public void setAdapter(@Nullable QuickSearchAdapter adapter) {
        // This overloads ListView.setAdapter. A source passed as a plain ListAdapter is shown
        // unsorted and without letters.
        super.setAdapter(adapter == null ? null : new SortedAdapter(adapter));
    }

    /** The upper-case first letter of the text, "#" for none. */
    static String letterOf(@Nullable String text) {
        // Upper-cases in the default locale: "zed" gives "Z", while null or "" gives "#".
        return text == null || text.isEmpty() ? "#" : text.substring(0, 1).toUpperCase(Locale.getDefault());
    }

    /** The source adapter's items in sort-key order, indexed by their letters. */
    private static final class SortedAdapter extends BaseAdapter implements SectionIndexer {
        private final QuickSearchAdapter source;
        /**
         * Boxed so that Arrays.sort can take a comparator. order[shown position] is the source
         * position.
         */
        private Integer[] order = new Integer[0];
        private final List<String> sections = new ArrayList<>();
        private final List<Integer> sectionStarts = new ArrayList<>();

        SortedAdapter(QuickSearchAdapter source) {
            this.source = source;
            source.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    // Re-sorts before notifying so the list reads the new order. An invalidation
                    // keeps the old order.
                    sort();
                    notifyDataSetChanged();
                }

                @Override
                public void onInvalidated() {
                    notifyDataSetInvalidated();
                }
            });
            sort();
        }

        private void sort() {
            int count = source.getCount();
            String[] keys = new String[count];
            order = new Integer[count];
            for (int i = 0; i < count; i++) {
                order[i] = i;
                // String.valueOf turns a null key into "null", so the comparator never sees null.
                keys[i] = String.valueOf(source.getItemSortKey(source.getItem(i)));
            }
            Collator collator = Collator.getInstance(Locale.getDefault());
            // Locale-aware and character by character, so "M10" comes before "M2". Object sort is
            // stable, so equal keys keep their source order.
            Arrays.sort(order, (a, b) -> collator.compare(keys[a], keys[b]));
            sections.clear();
            sectionStarts.clear();
            // Must run after order is set, since getItem reads it. A new section starts whenever
            // the letter differs from the previous item's, so a letter whose items are not
            // adjacent appears twice.
            for (int position = 0; position < count; position++) {
                String letter = letterOf(source.getItemAlphabet(getItem(position)));
                if (sections.isEmpty() || !sections.get(sections.size() - 1).equals(letter)) {
                    sections.add(letter);
                    sectionStarts.add(position);
                }
            }
        }

        @Override
        public int getCount() {
            return order.length;
        }

        @Override
        public Object getItem(int position) {
            return source.getItem(order[position]);
        }

        @Override
        public long getItemId(int position) {
            return source.getItemId(order[position]);
        }

        @Override
        public int getViewTypeCount() {
            return source.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            return source.getItemViewType(order[position]);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return source.getView(order[position], convertView, parent);
        }

        @Override
        public Object[] getSections() {
            return sections.toArray();
        }

        @Override
        public int getPositionForSection(int section) {
            // Clamps the section index into range. With no items, every section maps to position
            // 0.
            return sectionStarts.isEmpty() ? 0 : sectionStarts.get(Math.max(0, Math.min(section, sectionStarts.size() - 1)));
        }

        @Override
        public int getSectionForPosition(int position) {
            int section = 0;
            // Finds the last section starting at or before position: starts [0, 3, 7] with
            // position 5 give 1.
            while (section + 1 < sectionStarts.size() && sectionStarts.get(section + 1) <= position) {
                section++;
            }
            return section;
        }
    }
}
