/*
 * Builds a MMContentSearchFilesListView in onCreateView, starts its search for the query given to
 * the constructor, and returns the list as the fragment's view.
 */
package com.belrozo.videobox.view.mm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * The "Files" tab of a search: the files whose name holds the query.
 */
public class MMSearchFilesFragment extends Fragment {
    @Nullable
    private final String query;

    public MMSearchFilesFragment(@Nullable String query) {
        this.query = query;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A fresh list and a fresh search run on each onCreateView; a null query is passed on as
        // it is.
        MMContentSearchFilesListView list = new MMContentSearchFilesListView(requireContext(), null);
        list.search(query);
        return list;
    }
}
