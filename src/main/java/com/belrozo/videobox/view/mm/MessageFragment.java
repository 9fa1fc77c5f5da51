/*
 * Builds the chat screen for one session. The title is the group's name, or else the name of the
 * buddy whose JID is the session id, and the chat panel is added as a child fragment. While the
 * view exists, a listener watches group actions on this chat's group and queues a toast of each
 * result on the event task manager. Group actions started from the message dialog show a wait
 * dialog in this fragment's child manager; dismissWaitDialog closes it and onActionDone queues a
 * title refresh.
 */
package com.belrozo.videobox.view.mm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.androidlib.app.ZMDialogFragment;

/**
 * The chat screen of one session: its title and the chat panel. The result of a group action on
 * its group is told to the user.
 */
public class MessageFragment extends ZMDialogFragment {
    /** The tag of the wait dialog shown while a group action of this chat runs. */
    static final String WAIT_DIALOG_TAG = "WaitingDialog";

    /**
     * Stays null until onCreateView runs; refresh returns early while it is null.
     */
    View contentView;
    /**
     * Set to the session id when the session is a group and null otherwise. The members button and
     * the group-action listener both depend on it.
     */
    @Nullable
    String groupId;
    private String sessionId;
    private final ZoomMessengerUI.IZoomMessengerUIListener messengerListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onGroupAction(int result, GroupAction action, String reqId) {
            // Ignores actions on other groups, and every action when this chat is not a group.
            if (action != null && groupId != null && groupId.equals(action.getGroupId())) {
                // The toast is queued rather than shown at once, so it runs through the event task
                // manager with the result code.
                getEventTaskManager().push("onGroupAction", new GroupToastAction(MessageFragment.this, "onGroupAction", result));
            }
        }
    };

    /** Opens the chat screen of the session. */
    public static void show(String sessionId) {
        Bundle args = new Bundle();
        args.putString(ChatPanelView.ARG_SESSION_ID, sessionId);
        SimpleActivity.show(null, MessageFragment.class.getName(), args, 0, 0, false, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        sessionId = requireArguments().getString(ChatPanelView.ARG_SESSION_ID);
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // Decided once per view. If the messenger is unavailable, the chat is treated as not a
        // group.
        groupId = messenger != null && messenger.getGroupById(sessionId) != null ? sessionId : null;
        contentView = inflater.inflate(R.layout.fragment_message, container, false);
        if (groupId != null) {
            contentView.findViewById(R.id.btnMembers).setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.btnMembers).setOnClickListener(v -> MMChatMembersFragment.show(groupId));
        }
        // The panel is added only on first creation. After a restore the child fragment manager
        // brings back the old panel, and adding it again would create a second one.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction().add(R.id.chatPanel, ChatPanelView.newInstance(sessionId)).commit();
        }
        // Registered for each created view and removed in onDestroyView, so each view holds
        // exactly one registration.
        ZoomMessengerUI.getInstance().addListener(messengerListener);
        refresh();
        return contentView;
    }

    @Override
    public void onDestroyView() {
        ZoomMessengerUI.getInstance().removeListener(messengerListener);
        super.onDestroyView();
    }

    /** Shows the chat's title anew: the group's name, or the other side's. */
    void refresh() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        if (messenger == null || contentView == null) {
            return;
        }
        // If no group is found, the title falls back to the buddy display name.
        ZoomGroup group = messenger.getGroupById(groupId);
        ((TextView) contentView.findViewById(R.id.txtTitle)).setText(group != null ? group.getGroupDisplayName(getContext())
                : BuddyNameUtil.getBuddyDisplayName(messenger.getBuddyWithJID(sessionId), null));
    }

    /**
     * Closes the wait dialog that MessageActionDialog shows under WAIT_DIALOG_TAG. It does nothing
     * if that dialog is absent, and it still works after state has been saved.
     */
    void dismissWaitDialog() {
        Fragment dialog = getChildFragmentManager().findFragmentByTag(WAIT_DIALOG_TAG);
        if (dialog instanceof DialogFragment) {
            ((DialogFragment) dialog).dismissAllowingStateLoss();
        }
    }

    /** A group action on this chat's group succeeded: the group may have a new name. */
    void onActionDone() {
        // The refresh is queued rather than done in place, so the title is redrawn when the event
        // task manager runs it.
        getEventTaskManager().push("refresh", new RefreshAction(this, "refresh"));
    }
}
