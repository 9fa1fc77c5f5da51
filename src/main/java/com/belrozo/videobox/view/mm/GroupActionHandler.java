/*
 * Shows one group's summary, the outcome of its latest group action and a call button, for the
 * group whose id arrives in the fragment arguments. onCreateView binds the views, reads the id,
 * fills the summary and only then registers the messenger listener; onDestroyView unregisters it.
 * Each group action for this group pushes three named tasks on the event task manager, in order:
 * show the result, the clear step, then refresh the summary. The call button starts a call at once
 * when no call session is open, and otherwise asks first in a dialog whose call button leads to
 * onConfirm.
 */
package com.belrozo.videobox.view.mm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.sip.server.SipServerManager;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.utils.StringUtilZm;

/**
 * A group's settings at a glance: its type and who may post, the last change made to it and the
 * last failure, and a call to the group. Group action results are queued on the event task manager,
 * so they reach the screen once it is resumed.
 */
public class GroupActionHandler extends ZMDialogFragment {
    /**
     * Key under which showAsActivity stores the group id and onCreateView reads it back.
     */
    static final String ARGS_GROUP_ID = "group_id";

    /**
     * Set in onCreateView before onUpdate runs and before the listener is added; the listener
     * compares each action's group id to it.
     */
    private String groupId;
    private TextView summaryText;
    private TextView eventText;
    private TextView errorText;
    private TextView callText;

    /**
     * Ignores actions for other groups and any that arrive while no event task manager is
     * available; matching ones are not handled here but pushed as three tasks, so the view work
     * happens when the manager runs them.
     */
    @NonNull
    private final ZoomMessengerUI.IZoomMessengerUIListener groupListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onGroupAction(int result, GroupAction action, String reqId) {
            EventTaskManager eventTaskManager = getEventTaskManager();
            if (eventTaskManager == null || !StringUtilZm.isSameString(action.getGroupId(), groupId)) {
                return;
            }
            eventTaskManager.push("GroupAction.result", new GroupResultEventAction(GroupActionHandler.this, "GroupAction.result", result, action));
            eventTaskManager.push("GroupAction.clear", new ClearSelectionAction(GroupActionHandler.this, "GroupAction.clear", result));
            eventTaskManager.push("GroupAction.update", new UpdateEventAction(GroupActionHandler.this, "GroupAction.update"));
        }
    };

    public static void showAsActivity(@Nullable Fragment fragment, String groupId) {
        Bundle args = new Bundle();
        args.putString(ARGS_GROUP_ID, groupId);
        SimpleActivity.show(fragment, GroupActionHandler.class.getName(), args, 0, 0, false, 0);
    }

    /** Tells the change on success, or the failure's code. */
    static void showActionResult(GroupActionHandler handler, int result, GroupAction action) {
        // Zero means success and puts the action's own message on the event line; any other value
        // is a failure code, e.g. result 3 fills the error line from the failed-code format with 3
        // and leaves the event line as it was.
        if (result == 0) {
            handler.eventText.setText(action.toMessage(handler.requireContext()));
        } else {
            handler.errorText.setText(handler.getString(R.string.zm_mm_msg_group_action_failed_code, result));
        }
    }

    /** The clear step after a change that succeeded: an earlier failure is no longer shown. */
    static void clearError(GroupActionHandler handler) {
        // Empties only the error line; the event line keeps the last change.
        handler.errorText.setText("");
    }

    /** Shows the group's type and who may post, as the messenger has them now. */
    void onUpdate() {
        // With no messenger or no group by this id, the summary keeps its previous text.
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        ZoomGroup group = zoomMessenger == null ? null : zoomMessenger.getGroupById(groupId);
        if (group == null) {
            return;
        }
        IMProtos.zGroupProperty property = group.getGroupProperty();
        // A group that is not a room gets the group chat label; a room is a public or private
        // channel by its property's public flag.
        String type = getString(!group.isRoom() ? R.string.zm_mm_lbl_group_chat
                : property.getIsPublic() ? R.string.zm_mm_lbl_public_channel : R.string.zm_mm_lbl_private_channel);
        // The announce type indexes the who-can-post labels, capped at the last entry: with three
        // labels, type 5 picks index min(5, 2) = 2.
        String[] posters = getResources().getStringArray(R.array.zm_mm_who_can_post);
        summaryText.setText(getString(R.string.zm_mm_lbl_group_summary, group.getGroupDisplayName(requireContext()),
                type, posters[Math.min(property.getAnnounceType(), posters.length - 1)]));
    }

    /** Starts the call to the group; a call in progress has first been ended. */
    void onConfirm(long sessionId) {
        // The session id comes from onClickCall, the click time in milliseconds.
        SipServerManager.getInstance().startCall(sessionId);
        callText.setText(R.string.zm_mm_lbl_on_call);
    }

    private void onClickCall() {
        // The current time in milliseconds serves as the new call's session id and is carried by
        // the confirm listener when a dialog is needed.
        long sessionId = System.currentTimeMillis();
        // A session id of 0 means no call is open, so the call starts without asking.
        if (SipServerManager.getInstance().getCallSessionId() == 0) {
            onConfirm(sessionId);
            return;
        }
        // Cancel only closes the dialog through NoOpClickListener; the call button hands this
        // fragment and the session id to ConfirmClickListener.
        new AlertDialog.Builder(requireContext()).setMessage(R.string.zm_mm_msg_end_call_first)
                .setPositiveButton(R.string.zm_mm_btn_call, new ConfirmClickListener(this, sessionId))
                .setNegativeButton(android.R.string.cancel, new NoOpClickListener(this)).show();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_group_action_handler, container, false);
        groupId = requireArguments().getString(ARGS_GROUP_ID);
        summaryText = view.findViewById(R.id.txtGroupSummary);
        eventText = view.findViewById(R.id.txtGroupEvent);
        errorText = view.findViewById(R.id.txtGroupError);
        callText = view.findViewById(R.id.txtCall);
        view.findViewById(R.id.btnCall).setOnClickListener(v -> onClickCall());
        // Runs after every text view is bound, since it writes to the summary line.
        onUpdate();
        // Registered last, so a callback never finds the text views unset.
        ZoomMessengerUI.getInstance().addListener(groupListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistered together with the view, so no more tasks are pushed for a view that no
        // longer exists.
        ZoomMessengerUI.getInstance().removeListener(groupListener);
    }
}
