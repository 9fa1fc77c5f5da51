package us.zoom.androidlib.widget.dialog;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

/**
 * Builder of the app's alert dialogs.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {
    public AlertDialogBuilder(Context context) {
        // No method is overridden; it behaves as AlertDialog.Builder.
        super(context);
    }
}
