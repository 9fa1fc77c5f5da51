/*
 * Shows the chats a file is shared in as a dialog fragment. show() packs the names into the
 * fragment's arguments under "names" and adds the fragment by its class name; onCreateDialog reads
 * them back into a plain list with only an OK button, so the list is rebuilt from the arguments
 * whenever the dialog is made.
 */
package com.belrozo.videobox.view.mm.share;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.belrozo.videobox.R;

import java.util.ArrayList;

import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * The list of the chats a file is shared in.
 */
public class ShareActionDialog extends ZMDialogFragment {
    /** Shows the chats' names; the context must be a FragmentActivity. */
    public static void show(@Nullable Context context, String webFileId, ArrayList<String> sessionIds,
                            @Nullable ArrayList<String> names) {
        // A null context or one that is not a FragmentActivity shows nothing, since a fragment
        // manager is needed.
        if (!(context instanceof FragmentActivity)) {
            return;
        }
        Bundle args = new Bundle();
        // With no names given, the session ids themselves are listed.
        args.putStringArrayList("names", names == null ? sessionIds : names);
        ShareActionDialog dialog = new ShareActionDialog();
        dialog.setArguments(args);
        dialog.show(((FragmentActivity) context).getSupportFragmentManager(), ShareActionDialog.class.getName());
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ArrayList<String> names = requireArguments().getStringArrayList("names");
        return new AlertDialog.Builder(requireActivity()).setTitle(R.string.zm_mm_file_shared_in_title)
                .setItems(names.toArray(new String[0]), null)
                .setPositiveButton(R.string.zm_btn_ok, null)
                .create();
    }
}
