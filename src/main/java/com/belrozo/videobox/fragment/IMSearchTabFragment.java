/*
 * Runs a search from the box or from a recent search, and swaps the recent list for tabbed
 * results. Each search stores the trimmed query and adds it to the recent searches. It then gives
 * the pager a new IMSearchTabAdapter with every SearchTab in order, and the tab pages read the
 * query back through getQuery. The view fields are set in onCreateView, so search works only once
 * the view exists.
 */
package com.belrozo.videobox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.belrozo.videobox.R;
import com.belrozo.videobox.view.mm.IMSearchTabAdapter;
import com.belrozo.videobox.view.mm.MMRecentSearchesRecycleView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;

import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * The search screen: a search box and the recent searches; a search shows its results in a tab
 * per kind (all, contacts, channels, messages, files).
 */
public class IMSearchTabFragment extends ZMDialogFragment {
    /** The result tabs, in the order they are shown. */
    public enum SearchTab { ALL, CONTACTS, CHANNELS, MESSAGES, FILES }

    /**
     * Null until the first search, so the pages must handle null.
     */
    @Nullable
    private String query;
    private EditText edtSearch;
    private MMRecentSearchesRecycleView recentSearches;
    private TabLayout searchTabs;
    private ViewPager searchPager;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.im_search_tab_fragment, container, false);
        edtSearch = view.findViewById(R.id.edtSearch);
        recentSearches = view.findViewById(R.id.recentSearches);
        searchTabs = view.findViewById(R.id.searchTabs);
        searchPager = view.findViewById(R.id.searchPager);
        // Any editor action, not only search, runs the search; returning true keeps the action
        // from being handled further.
        edtSearch.setOnEditorActionListener((v, actionId, event) -> {
            search(v.getText().toString());
            return true;
        });
        // A chosen recent search is put back into the box, so the box matches the shown results.
        recentSearches.setOnItemClickListener(text -> {
            edtSearch.setText(text);
            search(text);
        });
        return view;
    }

    /** The query of the shown results, read by the tabs' pages. */
    @Nullable
    public String getQuery() {
        return query;
    }

    private void search(String text) {
        // Blank text leaves the current results and the recent list as they are.
        if (text.trim().isEmpty()) {
            return;
        }
        // Example: "  chat " is stored, recorded and searched as "chat".
        query = text.trim();
        recentSearches.addSearch(query);
        // A new adapter for each search replaces the pages of the last query.
        searchPager.setAdapter(new IMSearchTabAdapter(getChildFragmentManager(),
                new ArrayList<>(Arrays.asList(SearchTab.values())), query));
        searchTabs.setupWithViewPager(searchPager);
        // setupWithViewPager builds one tab per page. The labels are then set by index from
        // zm_search_tabs, which needs an entry for every tab.
        String[] titles = getResources().getStringArray(R.array.zm_search_tabs);
        for (int i = 0; i < searchTabs.getTabCount(); i++) {
            searchTabs.getTabAt(i).setText(titles[i]);
        }
        recentSearches.setVisibility(View.GONE);
        searchTabs.setVisibility(View.VISIBLE);
        searchPager.setVisibility(View.VISIBLE);
    }
}
