/*
 * Shows a string resource as a dialog message with a single OK button.
 */
package com.belrozo.videobox.fragment;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * A notice with an OK button that only closes it.
 */
public class ConfirmDialog extends ZMDialogFragment {
    private static final String ARG_MESSAGE = "message";

    /**
     * The message id goes into the arguments, so the dialog can build itself again after being
     * recreated.
     */
    public static ConfirmDialog newInstance(int messageRes) {
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE, messageRes);
        ConfirmDialog dialog = new ConfirmDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // A null listener leaves the button only dismissing the dialog.
        return new AlertDialog.Builder(requireActivity()).setMessage(requireArguments().getInt(ARG_MESSAGE))
                .setPositiveButton(android.R.string.ok, null).create();
    }
}
