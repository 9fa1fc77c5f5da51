package com.belrozo.videobox.view.mm;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.widget.WaitingDialog;

/**
 * The actions on one message of a chat, each confirmed first: delete the message, send its text
 * again and, in a group chat, make the text the group description or leave the group. A group
 * action's result is queued on the event task manager, so it reaches the dialog once it is resumed;
 * a failed one offers to try again.
 */
public class MessageActionDialog extends ZMDialogFragment {
    /** The actions, as indexes into R.array.zm_mm_message_actions. */
    static final int ACTION_DELETE = 0;
    /**
     * The values index R.array.zm_mm_message_actions and R.array.zm_mm_message_action_questions
     * alike, so their order must match those arrays.
     */
    static final int ACTION_SEND_AGAIN = 1;
    static final int ACTION_SET_DESCRIPTION = 2;
    static final int ACTION_LEAVE_GROUP = 3;
    private static final String ARG_SESSION_ID = "sessionId";
    private static final String ARG_MESSAGE_ID = "messageId";
    private static final String ARG_TEXT = "text";

    private String sessionId;
    private String messageId;
    /** The actions offered for the message, in the order of their buttons. */
    private final List<Integer> actions = new ArrayList<>();
    final List<Button> buttons = new ArrayList<>();
    /** The index of the button whose group action runs, -1 while none does. */
    private int pendingIndex = -1;

    private final ZoomMessengerUI.IZoomMessengerUIListener groupListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onGroupAction(int result, GroupAction action, String reqId) {
            // Events are ignored while none is pending, or when they are for another group; the
            // chat's id is the group's id.
            if (pendingIndex < 0 || action == null || !TextUtils.equals(action.getGroupId(), sessionId)) {
                return;
            }
            // Cleared before queuing, so a second event for the same request is ignored.
            int index = pendingIndex;
            pendingIndex = -1;
            if (result == 0) {
                getEventTaskManager().push("onGroupAction", new GroupActionDoneAction(MessageActionDialog.this, "onGroupAction", index, action));
            } else {
                getEventTaskManager().push("onGroupActionFailed", new GroupActionFailedAction(MessageActionDialog.this, "onGroupActionFailed", index, action));
            }
        }
    };

    /** Shows the actions on a message of the chat; fragmentManager is the chat panel's own. */
    static void show(@NonNull FragmentManager fragmentManager, @NonNull ChatMessageModel message) {
        Bundle args = new Bundle();
        args.putString(ARG_SESSION_ID, message.sessionId);
        args.putString(ARG_MESSAGE_ID, message.messageId);
        // A null body gives an empty title.
        args.putString(ARG_TEXT, message.body == null ? "" : message.body.toString());
        MessageActionDialog dialog = new MessageActionDialog();
        dialog.setArguments(args);
        dialog.show(fragmentManager, MessageActionDialog.class.getName());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionId = requireArguments().getString(ARG_SESSION_ID);
        messageId = requireArguments().getString(ARG_MESSAGE_ID);
        // Listening from create to destroy, not only while shown. The results are queued and run
        // once the dialog is resumed.
        ZoomMessengerUI.getInstance().addListener(groupListener);
    }

    @Override
    public void onDestroy() {
        ZoomMessengerUI.getInstance().removeListener(groupListener);
        super.onDestroy();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZoomMessage message = getMessage();
        // Rebuilt on each creation, so an index into actions always names the matching button.
        actions.clear();
        buttons.clear();
        // Delete is always offered, even if the message is no longer found.
        actions.add(ACTION_DELETE);
        // Type 0 is a text message, the only kind whose text is sent again or made a description.
        if (message != null && !message.isRevoked() && message.getMessageType() == 0 && !TextUtils.isEmpty(message.getBody())) {
            actions.add(ACTION_SEND_AGAIN);
            // A group chat's session id is the group id.
            if (messenger != null && messenger.getGroupById(sessionId) != null) {
                actions.add(ACTION_SET_DESCRIPTION);
            }
        }
        // Leave is offered only while you are a member of the group.
        if (messenger != null && messenger.getGroupById(sessionId) != null
                && messenger.isBuddyWithJIDInGroup(messenger.getMyself().getJid(), sessionId)) {
            actions.add(ACTION_LEAVE_GROUP);
        }
        String[] labels = getResources().getStringArray(R.array.zm_mm_message_actions);
        LinearLayout panel = new LinearLayout(requireContext());
        panel.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < actions.size(); i++) {
            Button button = new Button(requireContext());
            button.setText(labels[actions.get(i)]);
            // The button holds its position in actions, not the action value.
            int index = i;
            button.setOnClickListener(v -> onClickAction(index));
            panel.addView(button);
            buttons.add(button);
        }
        return new AlertDialog.Builder(requireContext()).setTitle(requireArguments().getString(ARG_TEXT)).setView(panel)
                .setNegativeButton(R.string.zm_mm_btn_close, new NoOpDialogClickListener(this)).create();
    }

    /** Asks to confirm the action of the button at index; the cancel button only closes the question. */
    private void onClickAction(int index) {
        int action = actions.get(index);
        // Any action not matched above leads to leaving the group.
        DialogInterface.OnClickListener listener = action == ACTION_DELETE ? new DeleteMessageConfirmListener(this)
                : action == ACTION_SEND_AGAIN ? new SendAgainConfirmListener(this)
                : action == ACTION_SET_DESCRIPTION ? new SetDescriptionConfirmListener(this) : new LeaveGroupConfirmListener(this);
        new AlertDialog.Builder(requireContext())
                .setMessage(getResources().getStringArray(R.array.zm_mm_message_action_questions)[action])
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, new NoOpDialogClickListener(this)).show();
    }

    @Nullable
    private ZoomChatSession getSession() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        return messenger == null ? null : messenger.getSessionById(sessionId);
    }

    @Nullable
    private ZoomMessage getMessage() {
        ZoomChatSession session = getSession();
        return session == null ? null : session.getMessageById(messageId);
    }

    /** Deletes the message from the chat on this device and shows the chat without it. */
    void deleteMessage() {
        ZoomChatSession session = getSession();
        // The chat panel reloads only when the delete succeeded and the dialog belongs to it. The
        // dialog closes either way.
        if (session != null && session.deleteMessage(messageId) && getParentFragment() instanceof ChatPanelView) {
            ChatPanelView panel = (ChatPanelView) getParentFragment();
            panel.loadData();
            panel.refreshView();
        }
        dismiss();
    }

    /** Sends the message's text again, in its thread; the chat shows it once the engine confirms it. */
    void sendAgain() {
        ZoomChatSession session = getSession();
        ZoomMessage message = getMessage();
        if (session != null && message != null) {
            // An empty thread id becomes null, and the text is then sent outside any thread.
            session.sendTextMessage(message.getBody().toString(),
                    TextUtils.isEmpty(message.getThreadID()) ? null : message.getThreadID());
        }
        dismiss();
    }

    /** Makes the message's text the description of the chat's group, its other properties unchanged. */
    void setDescription() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZoomGroup group = messenger == null ? null : messenger.getGroupById(sessionId);
        ZoomMessage message = getMessage();
        // If the group or message is gone, nothing happens and the dialog stays open.
        if (group == null || message == null) {
            return;
        }
        IMProtos.zGroupProperty property = group.getGroupProperty();
        // The index is stored before the request, so its result finds the button.
        startGroupAction(actions.indexOf(ACTION_SET_DESCRIPTION));
        // The name and every property are passed back unchanged; only the description is new.
        messenger.modifyGroupProperty(sessionId, group.getGroupName(), message.getBody().toString(),
                property.getIsPublic(), property.getIsRestrictSameOrg(), property.getIsNewMemberCanSeeMessageHistory(),
                property.getIsMuc(), property.getIsExternalUsersCanAddExternalUsers(), property.getAnnounceType(),
                property.getAnnouncersList());
    }

    /** Takes the signed-in user out of the chat's group. */
    void leaveGroup() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        if (messenger != null) {
            startGroupAction(actions.indexOf(ACTION_LEAVE_GROUP));
            messenger.quitGroup(sessionId);
        }
    }

    /** Holds the button at index until its result comes, while the chat screen shows its wait dialog. */
    private void startGroupAction(int index) {
        pendingIndex = index;
        buttons.get(index).setEnabled(false);
        // The chat screen is two levels up: the chat panel holds this dialog, and that screen
        // holds the panel.
        Fragment chat = getParentFragment() == null ? null : getParentFragment().getParentFragment();
        if (chat instanceof MessageFragment) {
            WaitingDialog.newInstance(R.string.waitingMessage).show(chat.getChildFragmentManager(), MessageFragment.WAIT_DIALOG_TAG);
        }
    }

    /** The button at index tells the change made; it stays off. */
    void onGroupActionDone(int index, GroupAction action) {
        // On success the button shows the change made and stays disabled.
        buttons.get(index).setText(action.toMessage(requireContext()));
    }

    /** The button at index works again, and the user may try its action again at once. */
    void onGroupActionFailed(int index) {
        buttons.get(index).setEnabled(true);
        // The button's index is the request code, so onActivityResult can find the action to try
        // again.
        SimpleMessageDialog.show(getParentFragmentManager(), this, index,
                getString(R.string.zm_mm_msg_message_action_failed, buttons.get(index).getText()),
                getString(R.string.zm_mm_btn_try_again));
    }

    /** "Try again" of a failed group action: the request code is its button's index. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled answers and codes outside the actions are ignored.
        if (resultCode != Activity.RESULT_OK || requestCode < 0 || requestCode >= actions.size()) {
            return;
        }
        // Only the group actions are retried; delete and send again are not.
        if (actions.get(requestCode) == ACTION_SET_DESCRIPTION) {
            setDescription();
        } else if (actions.get(requestCode) == ACTION_LEAVE_GROUP) {
            leaveGroup();
        }
    }
}
