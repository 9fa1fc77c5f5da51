/*
 * Inflates the files screen and switches between the full files list and the search results as the
 * search text changes. The files list is loaded once when the view is created. It is loaded again
 * when an activity result with request code 1 carries a non-empty unshare result id.
 */
package com.belrozo.videobox.view.mm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.R;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.StringUtilZm;

/**
 * The files screen: the account's files by month, and a search box whose results replace them
 * while it holds a key. A confirmed unshare reloads the files.
 */
public class MMContentFragment extends ZMDialogFragment {
    private MMContentFilesListView filesListView;
    private MMContentSearchFilesListView searchFilesListView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_mm_content_fragment, container, false);
        filesListView = view.findViewById(R.id.filesListView);
        // The files list gets this fragment so that its unshare dialog reports back to
        // onActivityResult here.
        filesListView.setParentFragment(this);
        searchFilesListView = view.findViewById(R.id.searchFilesListView);
        ((EditText) view.findViewById(R.id.edtSearchFiles)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so whitespace alone counts as no search and shows the full
                // list; search still runs with the empty key, which clears the previous results.
                boolean searching = s.toString().trim().length() > 0;
                searchFilesListView.search(s.toString().trim());
                searchFilesListView.setVisibility(searching ? View.VISIBLE : View.GONE);
                filesListView.setVisibility(searching ? View.GONE : View.VISIBLE);
            }
        });
        filesListView.reloadAllFiles();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload needs request code 1, RESULT_OK and a non-empty "unshare_file_result_id" extra;
        // a cancelled or empty result leaves the list as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null
                && !StringUtilZm.isEmptyOrNull(data.getStringExtra("unshare_file_result_id"))) {
            filesListView.reloadAllFiles();
        }
    }
}
