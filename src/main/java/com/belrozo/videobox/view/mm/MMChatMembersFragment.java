/*
 * Opens the members grid for the group id in its arguments and hands the grid this fragment, so
 * the contact picker's result returns here and is passed back to the grid.
 */
package com.belrozo.videobox.view.mm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * The members of a group chat (MMChatBuddiesGridView), opened from its chat screen.
 */
public class MMChatMembersFragment extends ZMDialogFragment {
    static final String ARG_GROUP_ID = "groupId";
    private MMChatBuddiesGridView gridView;

    /**
     * Starts the screen with no caller fragment; the group id travels in the arguments.
     */
    public static void show(String groupId) {
        Bundle args = new Bundle();
        args.putString(ARG_GROUP_ID, groupId);
        SimpleActivity.show(null, MMChatMembersFragment.class.getName(), args, 0, 0, false, 0);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat_members, container, false);
        gridView = view.findViewById(R.id.buddiesGridView);
        // Passes this fragment, which onAddMembersClick uses to start the picker with
        // REQUEST_ADD_MEMBERS.
        gridView.setGroup(this, requireArguments().getString(ARG_GROUP_ID));
        return view;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the grid's request code with an OK result and an intent is passed on; a cancel or
        // any other request is ignored. The picked items are read from the "selectedItems" extra
        // as an unchecked list.
        if (requestCode == MMChatBuddiesGridView.REQUEST_ADD_MEMBERS && resultCode == Activity.RESULT_OK && data != null) {
            gridView.onContactsPicked((List<IMAddrBookItem>) data.getSerializableExtra("selectedItems"));
        }
    }
}
