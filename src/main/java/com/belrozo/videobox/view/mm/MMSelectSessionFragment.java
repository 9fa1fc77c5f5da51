/*
 * Shares one file to chats: the file is looked up by the web file id passed in the arguments and
 * handed to the selection panel. The session list and the panel share the panel's selection
 * manager. Each edit of the search box filters the list by the full text typed.
 */
package com.belrozo.videobox.view.mm;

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
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomFile;

import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * Shares a file to chats: the session picker with a name filter, and below it the panel of the
 * chats picked.
 */
public class MMSelectSessionFragment extends ZMDialogFragment {
    static final String ARG_WEB_FILE_ID = "webFileId";

    /**
     * Opens this screen through SimpleActivity, with the web file id as its only argument.
     */
    public static void show(String webFileId) {
        Bundle args = new Bundle();
        args.putString(ARG_WEB_FILE_ID, webFileId);
        SimpleActivity.show(null, MMSelectSessionFragment.class.getName(), args, 0, 0, false, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_select_session, container, false);
        ContactSelectionPanel panel = view.findViewById(R.id.selectionPanel);
        MMFileContentMgr fileContentMgr = PTApp.getInstance().getZoomFileContentMgr();
        // When there is no file content manager, or no file has this id, the panel is given null
        // in place of a file item.
        ZoomFile file = fileContentMgr == null ? null
                : fileContentMgr.getFileWithWebFileID(requireArguments().getString(ARG_WEB_FILE_ID));
        panel.setFile(file == null ? null : FileItem.fromZoomFile(file, fileContentMgr));
        MMSelectRecentSessionAndBuddyListView listView = view.findViewById(R.id.sessionListView);
        listView.setParentFragment(this);
        // The list takes the panel's own selection manager, so both work on the same selection
        // object.
        listView.setSelectionManager(panel.getSelectionManager());
        listView.reloadAllItems();
        // The list is filled and its adapter told of the change before the user can type a filter.
        listView.listAdapter.notifyDataSetChanged();
        ((EditText) view.findViewById(R.id.edtSearch)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit with the whole text, so clearing the box passes an empty
                // filter.
                listView.setFilter(s.toString());
            }
        });
        return view;
    }
}
