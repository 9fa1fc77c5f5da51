/*
 * A cancelable alert dialog fragment whose texts travel in fragment arguments, so they survive the
 * fragment being recreated. show builds the arguments, and onCreateDialog reads them back and adds
 * only the parts that are non-empty. The positive button reports RESULT_OK to the target fragment
 * through onActivityResult with the request code; the negative button dismisses. Because show
 * always passes null title and negative text, dialogs made through it have only a message and a
 * positive button.
 */
package com.belrozo.videobox.view.mm;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.CustomAlertDialog;

public class SimpleMessageDialog extends ZMDialogFragment {
    @Nullable
    private String title;
    @Nullable
    private String message;
    @Nullable
    private String positiveText;
    @Nullable
    private String negativeText;

    /**
     * A null fragment manager shows nothing; the dialog is tagged with the class name.
     */
    public static void show(@Nullable FragmentManager fragmentManager, @Nullable Fragment fragment, int requestCode, String message, String positiveText) {
        if (fragmentManager == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("title", null);
        bundle.putString("message", message);
        bundle.putString("positiveText", positiveText);
        bundle.putString("negativeText", null);
        SimpleMessageDialog simpleMessageDialog = new SimpleMessageDialog();
        simpleMessageDialog.setArguments(bundle);
        simpleMessageDialog.setTargetFragment(fragment, requestCode);
        simpleMessageDialog.show(fragmentManager, SimpleMessageDialog.class.getName());
    }

    public SimpleMessageDialog() {
        setCancelable(true);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        // Fields are reloaded from the arguments each time the dialog is built; with no arguments
        // they keep earlier values, null at first.
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.title = arguments.getString("title");
            this.message = arguments.getString("message");
            this.positiveText = arguments.getString("positiveText");
            this.negativeText = arguments.getString("negativeText");
        }
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(requireActivity());
        if (!TextUtils.isEmpty(this.title)) {
            builder.setTitle(this.title);
        }
        if (!TextUtils.isEmpty(this.message)) {
            builder.setMessage(this.message);
        }
        // A null or empty positive text means no positive button, so no result is ever sent back.
        if (!TextUtils.isEmpty(this.positiveText)) {
            builder.setPositiveButton(this.positiveText, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    Fragment targetFragment = SimpleMessageDialog.this.getTargetFragment();
                    if (targetFragment != null) {
                        // With no target fragment the click reports nothing; the request code is
                        // the one given to show.
                        targetFragment.onActivityResult(SimpleMessageDialog.this.getTargetRequestCode(), Activity.RESULT_OK, null);
                    }
                }
            });
        }
        if (!TextUtils.isEmpty(this.negativeText)) {
            builder.setNegativeButton(this.negativeText, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    SimpleMessageDialog.this.dismiss();
                }
            });
        }
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
