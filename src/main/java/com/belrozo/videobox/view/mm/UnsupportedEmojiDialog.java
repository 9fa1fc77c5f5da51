/*
 * Shows a notice about unsupported emoji until the user opts out, keeping its state in a
 * persistent integer preference. The value is 0 before the first showing, 1 after any showing and
 * -1 once the user opts out. showIfNeeded queues the show on the activity's event task manager.
 * The dialog itself writes the value when it is built, when it is confirmed and, if its checkbox
 * is ticked, when it is dismissed.
 */
package com.belrozo.videobox.view.mm;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.widget.AlertDialogs;

import com.belrozo.videobox.R;
import com.belrozo.videobox.util.PreferenceUtil;
import com.belrozo.videobox.view.mm.sticker.StickerManager;

public class UnsupportedEmojiDialog extends ZMDialogFragment {
    private CheckBox checkBox;

    /**
     * Looks up a showing instance by the class-name tag that showIfNeeded uses; it returns null
     * when none is found.
     */
    public static UnsupportedEmojiDialog findFromActivity(ZMActivity activity) {
        return (UnsupportedEmojiDialog) activity.getSupportFragmentManager().findFragmentByTag(UnsupportedEmojiDialog.class.getName());
    }

    // A negative show count means the user opted out of this dialog.
    public static void showIfNeeded(ZMActivity activity) {
        // The count and the activity are checked up front, so no action is queued that would only
        // be skipped.
        if (PreferenceUtil.readIntValue("un_support_emoji_dialog_show_times", 0) >= 0 && activity != null) {
            EventTaskManager eventTaskManager = activity.getEventTaskManager();
            if (eventTaskManager != null) {
                EventAction showAction = new EventAction() {
                    @Override
                    public void run(IUIElement element) {
                        // Both conditions are checked again when the queued action runs, because
                        // another action may have shown the dialog or the user may have opted out
                        // in the meantime. A second copy is skipped once one is found under the
                        // tag.
                        if (UnsupportedEmojiDialog.findFromActivity(activity) == null && PreferenceUtil.readIntValue("un_support_emoji_dialog_show_times", 0) >= 0) {
                            UnsupportedEmojiDialog dialog = new UnsupportedEmojiDialog();
                            dialog.setArguments(new Bundle());
                            // The dialog is attached through the element the action runs on, cast
                            // to ZMActivity, not through the captured activity.
                            dialog.show(((ZMActivity) element).getSupportFragmentManager(), UnsupportedEmojiDialog.class.getName());
                        }
                    }
                };
                eventTaskManager.pushLater(UnsupportedEmojiDialog.class.getName(), showAction);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        View contentView = View.inflate(getActivity(), R.layout.unsupported_emoji_dialog, null);
        int showTimes = PreferenceUtil.readIntValue("un_support_emoji_dialog_show_times", 0);
        this.checkBox = contentView.findViewById(R.id.neverShowAgainCheckBox);
        // The opt-out checkbox is only offered from the second showing on.
        if (showTimes == 0) {
            this.checkBox.setVisibility(View.GONE);
        }
        // Marks the dialog as seen as soon as it is built, so every later build shows the
        // checkbox.
        PreferenceUtil.saveIntValue("un_support_emoji_dialog_show_times", 1);
        AlertDialogs.Builder builder = new AlertDialogs.Builder(requireActivity());
        builder.setView(contentView);
        builder.setNegativeButton(R.string.unsupportedEmojiDialogCancel, null);
        builder.setPositiveButton(R.string.unsupportedEmojiDialogConfirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming opts out at once and lets StickerManager react, whether or not the
                // checkbox is ticked.
                PreferenceUtil.saveIntValue("un_support_emoji_dialog_show_times", -1);
                StickerManager.getInstance().handleUnsupportedEmojiOptOut();
            }
        });
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // A ticked checkbox opts out however the dialog closes. On the first showing the checkbox
        // is hidden, so only later showings can opt out this way.
        if (this.checkBox != null && this.checkBox.isChecked()) {
            PreferenceUtil.saveIntValue("un_support_emoji_dialog_show_times", -1);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
