/*
 * Dialog fragment that shows one string resource as its message. newInstance stores the resource
 * id in the arguments, and onCreateDialog reads it back, so the message survives the fragment
 * being recreated.
 */
package us.zoom.androidlib.widget;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * A dialog that shows a message while the user waits for a request to end.
 */
public class WaitingDialog extends ZMDialogFragment {
    private static final String ARG_MESSAGE = "message";

    public static WaitingDialog newInstance(int messageRes) {
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE, messageRes);
        WaitingDialog dialog = new WaitingDialog();
        dialog.setArguments(args);
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireArguments throws when the fragment was made without newInstance.
        return new AlertDialog.Builder(requireContext()).setMessage(requireArguments().getInt(ARG_MESSAGE)).create();
    }
}
