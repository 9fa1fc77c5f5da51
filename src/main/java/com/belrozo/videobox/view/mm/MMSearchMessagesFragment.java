/*
 * Creates a plain ListView backed by a SearchResultAdapter in onCreateView. The adapter is filled
 * once with the messenger's content search for the stored query, and only then set on the list.
 */
package com.belrozo.videobox.view.mm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/**
 * The "Messages" tab of a search: the messages that hold the query, matched words highlighted.
 */
public class MMSearchMessagesFragment extends Fragment {
    @Nullable
    private final String query;

    public MMSearchMessagesFragment(@Nullable String query) {
        this.query = query;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ListView list = new ListView(requireContext());
        SearchResultAdapter adapter = new SearchResultAdapter(requireContext());
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        // Without a messenger the adapter stays empty and the list shows no rows.
        if (zoomMessenger != null) {
            // The search response goes straight into the adapter, and the adapter is attached on
            // the next step, so the list is first laid out with these results.
            adapter.addSearchResponse(zoomMessenger.searchMessageContent(query));
        }
        list.setAdapter(adapter);
        return list;
    }
}
