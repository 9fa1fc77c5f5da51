/*
 * Loads the stored queries from the "search_history" preferences as a JSON array into the
 * adapter's list at construction. addSearch edits that list, writes it back, and refreshes the
 * rows. The adapter's items list is the one copy the rows show and the stored JSON mirrors. Taps
 * are handled by a RecentSearchClickListener built with the adapter and the bound holder.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The recent search queries, newest first, kept in the app's preferences; a tap on one goes to the
 * listener.
 */
public class MMRecentSearchesRecycleView extends RecyclerView {
    private static final String PREFS = "search_history";
    private static final String KEY = "queries";
    /**
     * Upper bound on stored queries, enforced only in addSearch.
     */
    private static final int MAX_COUNT = 10;
    private final SearchHistoryAdapter adapter = new SearchHistoryAdapter();

    /** Receives the tapped query. */
    public interface OnRecentSearchClickListener {
        void onItemClick(String text);
    }

    public MMRecentSearchesRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        // A missing key reads as "[]" and unparseable text becomes an empty array through toArray,
        // so in both cases the view starts with no rows.
        JSONArray saved = toArray(prefs().getString(KEY, "[]"));
        for (int i = 0; i < saved.length(); i++) {
            adapter.items.add(saved.optString(i));
        }
        setAdapter(adapter);
    }

    /**
     * Swallows the parse error so bad stored data cannot break construction.
     */
    private static JSONArray toArray(String json) {
        try {
            return new JSONArray(json);
        } catch (org.json.JSONException e) {
            return new JSONArray();
        }
    }

    private SharedPreferences prefs() {
        return getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setOnItemClickListener(@Nullable OnRecentSearchClickListener listener) {
        adapter.listener = listener;
    }

    /** Puts the query first, once, keeping the newest ten. */
    public void addSearch(String text) {
        // Removing first keeps each query once: adding "cats" to [dogs, cats] gives [cats, dogs]
        // rather than [cats, dogs, cats].
        adapter.items.remove(text);
        adapter.items.add(0, text);
        // Trims the tail at index MAX_COUNT until ten remain; a list loaded with more than ten is
        // cut down here too.
        while (adapter.items.size() > MAX_COUNT) {
            adapter.items.remove(MAX_COUNT);
        }
        // apply writes to disk in the background; the list in memory is already changed, so the
        // refresh on the next line shows the new order at once.
        prefs().edit().putString(KEY, new JSONArray(adapter.items).toString()).apply();
        adapter.notifyDataSetChanged();
    }

    static final class SearchHistoryAdapter extends RecyclerView.Adapter<SearchItemHolder> {
        @Nullable
        OnRecentSearchClickListener listener;
        /**
         * Shared with the enclosing view, which edits it directly and then calls
         * notifyDataSetChanged.
         */
        final List<String> items = new ArrayList<>();

        @NonNull
        @Override
        public SearchItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new SearchItemHolder(LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull SearchItemHolder holder, int position) {
            holder.textView.setText(items.get(position));
            // A new listener is set on every bind, so a recycled row is given the holder it is now
            // bound to.
            holder.itemView.setOnClickListener(new RecentSearchClickListener(this, holder));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    static final class SearchItemHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        SearchItemHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(android.R.id.text1);
        }
    }
}
