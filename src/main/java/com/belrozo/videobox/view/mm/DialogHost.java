package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * A confirm dialog: its message, an OK button with the caller's listener and a Cancel button that
 * only closes it.
 */
public class DialogHost {
    private final AlertDialog dialog;

    /**
     * The dialog is only created here, not shown; show() shows this same instance.
     */
    public DialogHost(Context context, int messageRes, DialogInterface.OnClickListener okListener) {
        dialog = new AlertDialog.Builder(context).setMessage(messageRes)
                .setPositiveButton(android.R.string.ok, okListener)
                .setNegativeButton(android.R.string.cancel, new DismissClickListener(this)).create();
    }

    /**
     * Each call shows the dialog built in the constructor, with the same message and listeners.
     */
    public void show() {
        dialog.show();
    }
}
