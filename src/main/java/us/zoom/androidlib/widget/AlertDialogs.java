package us.zoom.androidlib.widget;

import android.content.Context;

import us.zoom.androidlib.widget.dialog.AlertDialogBuilder;

/**
 * The app's alert dialogs.
 */
public final class AlertDialogs {
    private AlertDialogs() {
    }

    /** Builder of an alert dialog. */
    public static class Builder extends AlertDialogBuilder {
        /**
         * Adds nothing to AlertDialogBuilder; every setter and create come from
         * AlertDialog.Builder.
         */
        public Builder(Context context) {
            super(context);
        }
    }
}
