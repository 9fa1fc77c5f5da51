/*
 * Lists, as plain text rows, the names of the contacts and channels that contain the search query
 * of the parent IMSearchTabFragment. Two hooks, listsContacts and listsChannels, decide which of
 * the two loops run, so a subclass narrows the tab by overriding one of them to return false.
 */
package com.belrozo.videobox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The "All" tab of a search: the contacts, then the channels, whose name holds the query.
 */
public class IMSearchAllFragment extends Fragment {
    /**
     * Both hooks are read in their loop's condition; when one returns false, its loop never runs.
     */
    boolean listsContacts() {
        return true;
    }

    boolean listsChannels() {
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        ListView list = new ListView(requireContext());
        // The query is read once, when the view is built. The parent must be an
        // IMSearchTabFragment, or the cast fails.
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
                findNames(((IMSearchTabFragment) requireParentFragment()).getQuery())));
        return list;
    }

    private List<String> findNames(@Nullable String query) {
        List<String> names = new ArrayList<>();
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        // With no messenger or no query yet, the list is empty.
        if (zoomMessenger == null || query == null) {
            return names;
        }
        // Matching is a case-insensitive substring test in the default locale. Example: query "AN"
        // becomes "an" and matches a channel named "Planning".
        String key = query.toLowerCase(Locale.getDefault());
        for (int i = 0; listsContacts() && i < zoomMessenger.getBuddyCount(); i++) {
            ZoomBuddy buddy = zoomMessenger.getBuddyAt(i);
            // The signed-in user is skipped, and the row shows the name as stored, not lowercased.
            if (buddy != zoomMessenger.getMyself() && buddy.getScreenName().toLowerCase(Locale.getDefault()).contains(key)) {
                names.add(buddy.getScreenName());
            }
        }
        // Channels follow all contacts; a name found in both lists appears twice.
        for (int i = 0; listsChannels() && i < zoomMessenger.getGroupCount(); i++) {
            String name = zoomMessenger.getGroupAt(i).getGroupDisplayName(requireContext());
            if (name.toLowerCase(Locale.getDefault()).contains(key)) {
                names.add(name);
            }
        }
        return names;
    }
}
