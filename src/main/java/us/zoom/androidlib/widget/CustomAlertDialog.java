package us.zoom.androidlib.widget;

import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

/**
 * The app's alert dialog: an optional title and message and up to two buttons, each of which closes
 * the dialog after running its listener.
 */
public class CustomAlertDialog extends AlertDialog {
    protected CustomAlertDialog(@NonNull Context context) {
        super(context);
    }

    /** Builds a CustomAlertDialog part by part. */
    public static class Builder {
        private final CustomAlertDialog dialog;

        public Builder(@NonNull Context context) {
            // The dialog is made at once and each setter changes it directly, so create returns
            // that same instance every time.
            dialog = new CustomAlertDialog(context);
        }

        public Builder setTitle(String title) {
            dialog.setTitle(title);
            return this;
        }

        public Builder setMessage(String message) {
            dialog.setMessage(message);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            // Setting the same button twice replaces its earlier text and listener.
            dialog.setButton(BUTTON_POSITIVE, text, listener);
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            dialog.setButton(BUTTON_NEGATIVE, text, listener);
            return this;
        }

        public CustomAlertDialog create() {
            return dialog;
        }
    }
}
