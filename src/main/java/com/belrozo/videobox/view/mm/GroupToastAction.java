/*
 * Finishes a pending group action by closing the fragment's wait dialog and reporting the result
 * code. A zero result is announced when spoken feedback is on and is handed to the fragment. Any
 * other code is shown as a long toast whose text depends on whether the fragment's group is a
 * room.
 */
package com.belrozo.videobox.view.mm;

import android.app.Activity;
import android.widget.Toast;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.utils.AccessibilityUtils;

final class GroupToastAction extends EventAction {

    final MessageFragment fragment;

    // Result of the group action; 0 is handled without a toast
    final int result;


    /**
     * The action name goes to the base event action, and the result is kept for run.
     */
    GroupToastAction(final MessageFragment messageFragment, final String action, final int result) {
        super(action);

        fragment = messageFragment;
        this.result = result;
    }

    @Override
    public final void run(final IUIElement target) {
        fragment.dismissWaitDialog();
        Activity activity = (ZMActivity) fragment.getActivity();
        // The zero result is handled before the activity check, so onActionDone is called even
        // when the fragment has no activity.
        if (result == 0) {
            if (AccessibilityUtils.isSpokenFeedbackEnabled(fragment.getContext())) {
                AccessibilityUtils.announceForAccessibility(fragment.contentView, R.string.groupActionAnnouncement);
            }
            fragment.onActionDone();
            return;
        }
        // The failure toast needs an activity, the messenger and the group; if any of them is
        // missing, the result is dropped without a toast.
        if (activity == null) {
            return;
        }
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        if (messenger == null) {
            return;
        }
        ZoomGroup group = messenger.getGroupById(fragment.groupId);
        if (group == null) {
            return;
        }
        String msg;
        // Rooms and groups use different toast texts, both formatted with the result.
        if (group.isRoom()) {
            msg = activity.getString(R.string.roomActionToast, result);
        } else {
            msg = activity.getString(R.string.groupActionToast, result);
        }
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
    }
}
