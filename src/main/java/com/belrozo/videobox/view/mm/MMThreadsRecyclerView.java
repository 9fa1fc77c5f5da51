package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A comment thread: its root message, then its comments in time order, the newest page first and
 * earlier pages on request, with the new-comment mark above the first comment not read.
 */
public class MMThreadsRecyclerView extends RecyclerView {
    /** The number of comments shown at first and added by each load-more click. */
    static final int PAGE_SIZE = 20;

    /** What the thread's rows report. */
    public interface MessageActionListener {
        /** The load-more row was clicked. */
        void onClickLoadMore();

        /** A row was bound to the item. */
        void onBindMessage(ChatMessageModel item);
    }

    final MMThreadsAdapter adapter;
    /** The thread's comments not shown yet, oldest first. */
    private final List<ChatMessageModel> earlierComments = new ArrayList<>();
    @Nullable
    private String sessionId;
    @Nullable
    private String threadId;
    /** Puts a comment of this thread, or its root, that the server delivers while the thread is shown into its place. */
    private final ZoomMessengerUI.IZoomMessengerUIListener messengerListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onMessageReceived(String sessionId, String messageId) {
            ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
            // Events of other sessions are ignored. Before setThread the stored id is null, so
            // every event is.
            ZoomChatSession session = messenger == null || !sessionId.equals(MMThreadsRecyclerView.this.sessionId)
                    ? null : messenger.getSessionById(sessionId);
            ZoomMessage message = session == null ? null : session.getMessageById(messageId);
            boolean isRoot = messageId.equals(threadId);
            // The root is stored as a non-comment row, the thread's other messages as comments.
            if (message != null && (isRoot || threadId.equals(message.getThreadID()))) {
                adapter.addOrReplaceMessage(toItem(message, messenger, !isRoot), false);
                adapter.notifyDataSetChanged();
            }
        }
    };

    public MMThreadsRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new MMThreadsAdapter(context);
        adapter.setListener(new MessageActionListener() {
            @Override
            public void onClickLoadMore() {
                showEarlierPage();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onBindMessage(ChatMessageModel item) {
                // The rows show all they need from their item.
            }
        });
        setAdapter(adapter);
    }

    /**
     * Shows the thread of the session's message threadId. Comments whose sending failed are left to
     * the adapter, which puts them last.
     */
    public void setThread(@NonNull String sessionId, @NonNull String threadId) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZoomChatSession session = messenger == null ? null : messenger.getSessionById(sessionId);
        ZoomMessage root = session == null ? null : session.getMessageById(threadId);
        // With no root, nothing changes and any thread shown before stays.
        if (root == null) {
            return;
        }
        this.sessionId = sessionId;
        this.threadId = threadId;
        adapter.clearMessages();
        // The flag is set when the session is the chat with yourself.
        adapter.setSession(sessionId, null, sessionId.equals(messenger.getMyself().getJid()), threadId);
        adapter.setPinnedItem(toItem(root, messenger, false));
        List<String> failedIds = messenger.getSendFailedMessages(sessionId);
        List<ZoomMessage> messages = session.getMessages();
        earlierComments.clear();
        for (ZoomMessage message : messages) {
            if (threadId.equals(message.getThreadID()) && !failedIds.contains(message.getMessageID())) {
                earlierComments.add(toItem(message, messenger, true));
            }
        }
        // Oldest first, so the last PAGE_SIZE entries are the newest page.
        Collections.sort(earlierComments, new MessageTimeComparator(adapter));
        showEarlierPage();
        // The session's unread messages are its last ones; comments from the first of them on are new.
        int firstUnread = messages.size() - session.getUnreadMessageCount();
        adapter.setNewCommentMark(firstUnread < messages.size() && firstUnread >= 0 ? messages.get(firstUnread).getStamp() - 1 : 0);
    }

    /** The row of one of the thread's messages: a comment, or the root when isComment is false. */
    private ChatMessageModel toItem(ZoomMessage message, ZoomMessenger messenger, boolean isComment) {
        MMFileContentMgr fileContentMgr = PTApp.getInstance().getZoomFileContentMgr();
        return ChatMessageModel.fromMessage(message, sessionId, messenger, sessionId.equals(messenger.getMyself().getJid()),
                isComment, getContext(), null, fileContentMgr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ZoomMessengerUI.getInstance().addListener(messengerListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        ZoomMessengerUI.getInstance().removeListener(messengerListener);
        super.onDetachedFromWindow();
    }

    /** Moves the newest page of the comments not shown into the list. */
    private void showEarlierPage() {
        // With 45 comments left, entries 25 to 44 are shown and 25 stay. With 20 or fewer, all are
        // shown.
        List<ChatMessageModel> page = earlierComments.subList(Math.max(0, earlierComments.size() - PAGE_SIZE), earlierComments.size());
        // Copied because page is a view of earlierComments and is emptied next.
        adapter.addMessages(new ArrayList<>(page), 1);
        // Clearing the view takes the page out of earlierComments.
        page.clear();
        if (earlierComments.isEmpty()) {
            // Once nothing is left, the adapter is told that all comments are loaded.
            adapter.markLoadedAll();
        }
    }
}
