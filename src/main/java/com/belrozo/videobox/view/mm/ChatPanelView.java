/*
 * Shows one chat session's messages, with an input that sends text, voice notes and thread
 * replies. loadData turns the engine's messages into models kept in messages and counts each
 * thread's comments. refreshList builds the displayed rows from that list, so loadData has to run
 * first for the rows to match the engine. A long press builds a menu whose choice arrives in
 * onMenuItemSelected. Send confirmations come in through a messenger listener that is registered
 * only between onResume and onPause. expandedThreads, newMarkMessageId and replyItem are the view
 * state that refreshList and refreshViews read.
 */
package com.belrozo.videobox.view.mm;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.template.ActionDataSource;
import com.belrozo.videobox.view.mm.sticker.StickerManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.IUIElement;
import us.zoom.androidlib.utils.TimeUtilZm;

/**
 * The chat screen's panel: a session's messages and the input that sends to it. A message's long
 * press offers its menu; a thread's replies show under their message when opened.
 */
public class ChatPanelView extends Fragment implements IUIElement, MMMessageAdapter.OnMessageListener,
        MMMessageAdapter.OnCommentListener, ReactionEmojiDialog.ReactionEmojiListener {
    /**
     * newInstance stores the session id under this key, and onCreateView reads it back.
     */
    static final String ARG_SESSION_ID = "sessionId";
    /**
     * SCROLL_DELAY_MS delays the scroll to a confirmed message; REFRESH_DELAY_MS delays the list
     * refresh after a successful revoke.
     */
    private static final long SCROLL_DELAY_MS = 100;
    private static final long REFRESH_DELAY_MS = 300;

    /** An entry of a message's menu. */
    static class MenuItem {
        /**
         * Action ids are only compared in onMenuItemSelected, so they need to differ from one
         * another but need not follow the menu's order.
         */
        static final int ACTION_COPY = 0;
        static final int ACTION_REVOKE = 1;
        static final int ACTION_OPEN_THREAD = 2;
        /** Opens the MessageActionDialog of the message. */
        static final int ACTION_MORE_ACTIONS = 6;
        static final int ACTION_REACT = 3;

        final int action;
        final String label;

        MenuItem(int action, String label) {
            this.action = action;
            this.label = label;
        }
    }

    /**
     * Engine callbacks are pushed here as named actions instead of being run inside the callback.
     */
    private final EventTaskManager eventTaskManager = new EventTaskManager(this);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Only send confirmations are overridden. The callback just queues a MessageSentAction
     * carrying the session id, message id and result.
     */
    private final ZoomMessengerUI.IZoomMessengerUIListener messengerListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onConfirmMessageSent(String sessionId, String messageId, int result) {
            eventTaskManager.push("onConfirmMessageSent",
                    new MessageSentAction(ChatPanelView.this, "onConfirmMessageSent", sessionId, messageId, result));
        }
    };
    final ChatController controller = new ChatController(this);
    EditText inputView;
    MMMessageListView messageListView;
    private Button sendButton;
    private View emptyView;
    private String sessionId;
    /**
     * messages holds every model of the session in engine order, comments included; the adapter
     * gets a separate row list built from it.
     */
    private final List<ChatMessageModel> messages = new ArrayList<>();
    /**
     * Holds the ids of root messages whose comments are shown right under them; onClickMoreReply
     * adds and removes ids.
     */
    private final Set<String> expandedThreads = new HashSet<>();
    /** The first message not read when the chat was opened; the new-messages mark stands above it. */
    @Nullable
    private String newMarkMessageId;
    /**
     * Stays -1 until the first loadData that finds a session. The unread count and the
     * new-messages mark are fixed then and are not recomputed on later loads.
     */
    private int unreadCount = -1;
    /** The message whose thread the next text replies in. */
    @Nullable
    ChatMessageModel replyItem;
    @Nullable
    private ReactionEmojiDialog reactionDialog;

    /**
     * The session id goes into the fragment's arguments, so onCreateView can still read it after
     * the fragment is recreated.
     */
    static ChatPanelView newInstance(String sessionId) {
        Bundle args = new Bundle();
        args.putString(ARG_SESSION_ID, sessionId);
        ChatPanelView panel = new ChatPanelView();
        panel.setArguments(args);
        return panel;
    }

    public EventTaskManager getEventTaskManager() {
        return eventTaskManager;
    }

    @Nullable
    ZoomChatSession getSession() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        return messenger == null ? null : messenger.getSessionById(sessionId);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // sessionId is assigned only here, so the other methods rely on the view having been
        // created first.
        sessionId = requireArguments().getString(ARG_SESSION_ID);
        View view = inflater.inflate(R.layout.zm_chat_panel, container, false);
        messageListView = view.findViewById(R.id.messageListView);
        // The adapter reports message, comment and template events back to this fragment.
        messageListView.adapter.messageListener = this;
        messageListView.adapter.listener = this;
        messageListView.adapter.templateClickListener = this::onTemplateItemClick;
        messageListView.adapter.templateActionsListener = this::onClickTemplateActions;
        emptyView = view.findViewById(R.id.txtEmpty);
        sendButton = view.findViewById(R.id.btnSend);
        sendButton.setOnClickListener(v -> onClickSend());
        VoiceRecordView voiceRecordView = view.findViewById(R.id.voiceRecordView);
        // A finished recording is sent straight to the session with its path and duration; with no
        // session it is not sent.
        voiceRecordView.setOnRecordListener((path, durationMs) -> {
            ZoomChatSession session = getSession();
            if (session != null) {
                session.sendVoiceMessage(path, durationMs);
            }
        });
        inputView = view.findViewById(R.id.inputView);
        SlashCommandInputWatcher.install(inputView, sessionId);
        inputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, so the send button follows whether the trimmed text is
                // empty.
                refreshViews();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        ZoomMessengerUI.getInstance().addListener(messengerListener);
        // The refresh is posted rather than run at once, so it runs after onResume has returned.
        handler.post(new RefreshTask(this));
    }

    @Override
    public void onPause() {
        // Once the listener is removed here, confirmations that arrive while the fragment is
        // paused are not received.
        ZoomMessengerUI.getInstance().removeListener(messengerListener);
        super.onPause();
    }

    /** Reads the session's messages and counts each thread's replies. */
    void loadData() {
        // Cleared first, so a reload replaces the models. With no messenger, session or context,
        // the list stays empty.
        messages.clear();
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZoomChatSession session = getSession();
        if (messenger == null || session == null || getContext() == null) {
            return;
        }
        for (ZoomMessage message : session.getMessages()) {
            messages.add(ChatMessageModel.fromMessage(message, sessionId, messenger, getContext()));
        }
        // Each message whose threadId names a loaded message adds one to that root's commentCount.
        // A comment whose root is not loaded counts nowhere. Counts start again from zero on each
        // reload, because the models are new.
        for (ChatMessageModel comment : messages) {
            ChatMessageModel root = findRoot(comment.threadId);
            if (root != null) {
                root.commentCount++;
            }
        }
        // Only the first load places the mark. With 10 messages and 3 unread, first is 7 and the
        // mark goes above messages[7]. With more unread than loaded messages, first is negative
        // and no mark is set.
        if (unreadCount < 0) {
            unreadCount = session.getUnreadMessageCount();
            int first = messages.size() - unreadCount;
            newMarkMessageId = unreadCount > 0 && first >= 0 ? messages.get(first).messageId : null;
            // All bodies, joined by newlines, go to the sticker manager's emoji check once, on the
            // first load only.
            StringBuilder bodies = new StringBuilder();
            for (ChatMessageModel item : messages) {
                bodies.append(item.body).append('\n');
            }
            StickerManager.getInstance().checkUnsupportedEmoji((ZMActivity) getActivity(), bodies);
        }
    }

    @Nullable
    private ChatMessageModel findRoot(String threadId) {
        for (ChatMessageModel item : messages) {
            if (!threadId.isEmpty() && threadId.equals(item.messageId)) {
                return item;
            }
        }
        return null;
    }

    /** Builds the list's rows: a date divider before each day, the new-messages mark, opened threads' replies. */
    void refreshList() {
        List<ChatMessageModel> rows = new ArrayList<>();
        long lastTime = 0;
        for (ChatMessageModel item : messages) {
            // A comment whose root is loaded is left out of the main flow and appears only under
            // its root when that thread is expanded. A comment whose root is not loaded shows as
            // an ordinary message.
            if (!item.threadId.isEmpty() && findRoot(item.threadId) != null) {
                continue;
            }
            // A divider goes before the first shown row and wherever the day differs from the
            // previous shown message. The rows.isEmpty check covers the first item, because
            // lastTime starts at 0.
            if (rows.isEmpty() || !TimeUtilZm.isSameDate(lastTime, item.messageTime)) {
                rows.add(ChatMessageModel.createDividerItem(item.messageTime));
            }
            lastTime = item.messageTime;
            // The mark is built anew on each refresh and keeps appearing until onClickClose clears
            // newMarkMessageId.
            if (TextUtils.equals(item.messageId, newMarkMessageId)) {
                ChatMessageModel mark = new ChatMessageModel();
                mark.messageType = ChatMessageModel.MSG_TYPE_NEW_MARK;
                mark.isDecorationItem = true;
                mark.body = getResources().getQuantityString(R.plurals.zm_mm_lbl_new_messages, unreadCount, unreadCount);
                rows.add(mark);
            }
            rows.add(item);
            // Comments are added only for a root in expandedThreads, in engine order, right after
            // the root.
            for (ChatMessageModel comment : messages) {
                if (expandedThreads.contains(item.messageId) && item.messageId.equals(comment.threadId)) {
                    rows.add(comment);
                }
            }
        }
        messageListView.adapter.setItems(rows);
    }

    /** Shows the empty-chat hint while the session has no messages. */
    void updateUI() {
        emptyView.setVisibility(messages.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Updates the input: the send button works while the input is enabled and holds text; the hint tells a reply. */
    void refreshViews() {
        // For example, an enabled input holding " hi " enables the button. Only spaces, or an
        // input disabled during a send, keeps it off.
        sendButton.setEnabled(inputView.isEnabled() && inputView.getText().toString().trim().length() > 0);
        // While replyItem is set by onClickAddReply, the hint names the sender being replied to.
        inputView.setHint(replyItem == null ? getString(R.string.zm_mm_hint_message)
                : getString(R.string.zm_mm_hint_reply, replyItem.senderName));
    }

    /**
     * Redraws the rows, the empty hint and the input state from the models already loaded; it does
     * not reload from the engine.
     */
    void refreshView() {
        refreshList();
        updateUI();
        refreshViews();
    }

    private void onClickSend() {
        String text = inputView.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        inputView.setText("");
        // The input stays off until the engine reports the sending.
        inputView.setEnabled(false);
        refreshViews();
        // The send itself runs in a later pass of the main looper, through DeferredTextRunnable
        // carrying the trimmed text.
        handler.post(new DeferredTextRunnable(this, text));
    }

    void onConfirmMessageSent(String sessionId, String messageId, int result) {
        // The callback carries a session id, so confirmations for other sessions are ignored here.
        if (!TextUtils.equals(sessionId, this.sessionId)) {
            return;
        }
        // A DelayedEnableAction is queued for every result, success or not. Only result 0 also
        // refreshes the session and scrolls to the message 100 ms later.
        eventTaskManager.pushLater("onSendResult", new DelayedEnableAction(this, result));
        if (result == 0) {
            handler.post(new SessionRefreshTask(this));
            handler.postDelayed(new ScrollToMessageRunnable(this, messageId), SCROLL_DELAY_MS);
        }
    }

    @Override
    public void onClickClose() {
        // Closing the mark removes it for good once unreadCount has been read, because loadData
        // places the mark only while unreadCount is negative.
        newMarkMessageId = null;
        refreshList();
    }

    @Override
    public void onLongClickMessage(ChatMessageModel item) {
        // Entries are added in a fixed order: copy, revoke, react, open thread, more actions, each
        // only when its condition holds. For example, your own unrevoked text message with no
        // comments gets copy, revoke, react and more actions.
        ArrayList<MenuItem> menu = new ArrayList<>();
        if (!item.isRevoked && !TextUtils.isEmpty(item.body)) {
            menu.add(new MenuItem(MenuItem.ACTION_COPY, getString(R.string.zm_mm_menu_copy)));
        }
        if (item.isSelf && !item.isRevoked) {
            menu.add(new MenuItem(MenuItem.ACTION_REVOKE, getString(R.string.zm_mm_menu_revoke)));
        }
        if (!item.isRevoked) {
            menu.add(new MenuItem(MenuItem.ACTION_REACT, getString(R.string.zm_mm_menu_add_reaction)));
        }
        if (item.commentCount > 0) {
            menu.add(new MenuItem(MenuItem.ACTION_OPEN_THREAD, getString(R.string.zm_mm_menu_open_thread)));
        }
        if (!item.isDecorationItem) {
            menu.add(new MenuItem(MenuItem.ACTION_MORE_ACTIONS, getString(R.string.zm_mm_menu_more_actions)));
        }
        if (menu.isEmpty()) {
            return;
        }
        // labels keep menu's order, so the index the dialog reports is that entry's index in menu.
        String[] labels = new String[menu.size()];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = menu.get(i).label;
        }
        new AlertDialog.Builder(requireContext()).setItems(labels, new MessageMenuClickListener(this, menu, item)).show();
    }

    void onMenuItemSelected(MenuItem menuItem, ChatMessageModel message) {
        if (menuItem.action == MenuItem.ACTION_COPY) {
            ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText(null, message.body));
        } else if (menuItem.action == MenuItem.ACTION_REVOKE) {
            ZoomChatSession session = getSession();
            // After a successful revoke the models reload at once and the list refresh follows 300
            // ms later. A failed revoke, or a missing session, queues a RevokeMessageAction
            // instead.
            if (session != null && session.revokeMessage(message.messageId)) {
                loadData();
                handler.postDelayed(new DelayedRefreshRunnable(this), REFRESH_DELAY_MS);
            } else {
                eventTaskManager.push("RevokeMessage", new RevokeMessageAction(this, "RevokeMessage"));
            }
        } else if (menuItem.action == MenuItem.ACTION_OPEN_THREAD) {
            MMThreadsFragment.show(sessionId, message.messageId);
        } else if (menuItem.action == MenuItem.ACTION_MORE_ACTIONS) {
            MessageActionDialog.show(getChildFragmentManager(), message);
        } else if (menuItem.action == MenuItem.ACTION_REACT) {
            showReactionDialog(message);
        }
    }

    @Override
    public void onClickAddReply(ChatMessageModel item) {
        replyItem = item;
        refreshViews();
        inputView.requestFocus();
    }

    @Override
    public void onClickMoreReply(ChatMessageModel item) {
        // Toggles the thread: remove returns false when the thread was closed, and then the thread
        // is opened.
        if (!expandedThreads.remove(item.messageId)) {
            expandedThreads.add(item.messageId);
        }
        refreshList();
    }

    /** Sends the event of a tapped template item to the engine. */
    void onTemplateItemClick(String sessionId, String eventId) {
        // Nothing is sent when the messenger is not available.
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        if (messenger != null) {
            messenger.sendTemplateEvent(sessionId, eventId);
        }
    }

    /** Offers the template actions that had no button of their own; the chosen one is sent for the message. */
    void onClickTemplateActions(View view, String messageId, String sessionJid, List<ActionDataSource> actions) {
        // For the message with this id that has a template, the dialog lists the actions' texts.
        // The chosen index selects the action whose text and value are sent with the template's
        // action id.
        for (ChatMessageModel item : messages) {
            if (item.template != null && TextUtils.equals(item.messageId, messageId)) {
                String[] labels = new String[actions.size()];
                for (int i = 0; i < labels.length; i++) {
                    labels[i] = actions.get(i).getText();
                }
                String actionId = item.template.getActionId();
                new AlertDialog.Builder(requireContext()).setItems(labels, (dialog, which) -> MMMessageTemplateActionsView.sendAction(
                        sessionJid, messageId, actionId, actions.get(which).getText(), actions.get(which).getValue())).show();
            }
        }
    }

    /** Opens the reaction picker over the message's row, at the row's place on the screen. */
    private void showReactionDialog(ChatMessageModel message) {
        RecyclerView.LayoutManager layout = messageListView.getLayoutManager();
        // If the row is not laid out, for example scrolled off screen, location stays (0, 0) and
        // the picker gets a zero width and height.
        View row = layout == null ? null : layout.findViewByPosition(messageListView.adapter.indexOfMessage(message.messageId));
        int[] location = new int[2];
        if (row != null) {
            row.getLocationOnScreen(location);
        }
        reactionDialog = new ReactionEmojiDialog.EmojiDialogBuilder(requireContext())
                .setPosition(location[0], location[1], row == null ? 0 : row.getWidth(), row == null ? 0 : row.getHeight(), this)
                .setData(message).create();
        reactionDialog.show();
    }

    /** An emoji was chosen in the picker: reacts with it, or takes your reaction back if it is there. */
    @Override
    public void onTextSubmitted(CharSequence text, Object data) {
        if (!(data instanceof ChatMessageModel)) {
            return;
        }
        ChatMessageModel message = (ChatMessageModel) data;
        String emoji = text.toString();
        // mine becomes true when any tally for this emoji includes your reaction. The session is
        // then asked with false to take the reaction back; otherwise it is asked with true to add
        // it.
        boolean mine = false;
        for (EmojiCountItem item : message.getEmojiCountItems()) {
            mine |= emoji.equals(item.getEmoji()) && item.isContainMine();
        }
        ZoomChatSession session = getSession();
        // The list is rebuilt only when the session accepts the change, but the picker is
        // dismissed either way.
        if (session != null && session.emojiReactMessage(message.messageId, emoji, !mine)) {
            loadData();
            refreshList();
        }
        if (reactionDialog != null) {
            reactionDialog.dismiss();
        }
    }

    /**
     * The picker moved the message by offset (px): the list scrolls along, with room below its
     * last row while the picker lifts it; (false, 0) when the picker closes.
     */
    @Override
    public void onPanelStateChanged(boolean fullState, int offset) {
        // A negative offset gives zero bottom padding but still scrolls the list by that negative
        // amount.
        messageListView.setPadding(messageListView.getPaddingLeft(), messageListView.getPaddingTop(),
                messageListView.getPaddingRight(), Math.max(offset, 0));
        messageListView.scrollBy(0, offset);
    }

    @Override
    public void onClickReactionLabel(ChatMessageModel item, String emoji) {
        // Opens the reaction details for the message, starting at the tapped emoji.
        ReactionEmojiDetailDialog.builder(requireContext()).setDataSource(item).setInitialEmojiKey(emoji)
                .show(getChildFragmentManager());
    }
}
