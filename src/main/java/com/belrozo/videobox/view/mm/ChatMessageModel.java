package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.template.MessageTemplateItem;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of a message list: one message of a session, or a decoration row (a date divider, the
 * new-messages mark) that shows no message of its own.
 */
public class ChatMessageModel {
    /**
     * An image message with an empty body gets a summary text in fromMessage.
     */
    public static final int MSG_TYPE_IMAGE = 1;
    /** A group event: its body is a GroupAction. */
    public static final int MSG_TYPE_GROUP_EVENT = 21;
    /** The date divider above the first message of a day. */
    public static final int MSG_TYPE_TIME = 19;
    /** A message its sender revoked. */
    public static final int MSG_TYPE_REVOKED = 48;
    /** The mark above the messages not read yet. */
    public static final int MSG_TYPE_NEW_MARK = 49;

    public String messageId;
    public String sessionId;
    public String senderId;
    public String senderName;
    @Nullable
    public CharSequence body;
    public long messageTime;
    public int messageType;
    public boolean isSelf;
    public boolean isDecorationItem;
    public boolean isRevoked;
    /** The thread a comment replies in, empty for a message that is not a comment. */
    public String threadId = "";
    /** The number of comments in this message's thread. */
    public int commentCount;
    /** The engine's id of the message (its GUID). */
    public String messageGuid;
    /** The template the message is drawn with, null for a plain message. */
    @Nullable
    public MessageTemplateItem template;

    /**
     * A divider has no message id or sender, and its threadId stays "". isDecorationItem makes
     * isSeparator() true for it.
     */
    public static ChatMessageModel createDividerItem(long time) {
        ChatMessageModel item = new ChatMessageModel();
        item.messageType = MSG_TYPE_TIME;
        item.messageTime = time;
        item.isDecorationItem = true;
        return item;
    }

    /** The row of a session's message as this app shows it. */
    @NonNull
    public static ChatMessageModel fromMessage(@NonNull ZoomMessage message, String sessionId,
                                               @NonNull ZoomMessenger messenger, @NonNull Context context) {
        ChatMessageModel item = new ChatMessageModel();
        item.messageId = message.getMessageID();
        item.sessionId = sessionId;
        item.senderId = message.getSenderID();
        // The sender's name comes from the buddy with the sender's jid.
        item.senderName = BuddyNameUtil.getBuddyDisplayName(messenger.getBuddyWithJID(item.senderId), null);
        item.isSelf = TextUtils.equals(item.senderId, messenger.getMyself().getJid());
        item.messageTime = message.getStamp();
        item.messageType = message.getMessageType();
        item.threadId = message.getThreadID();
        item.body = message.getBody();
        // The GUID is always the same string as messageId.
        item.messageGuid = item.messageId;
        // A revoked message keeps no template, whatever the engine holds for it.
        item.template = message.isRevoked() ? null : MessageTemplateItem.parse(message.getMessageTemplate());
        // Branch order matters. Revoked wins over every type. A file summary is used only when the
        // body is empty. The image summary is used only when there is no file info either.
        if (message.isRevoked()) {
            item.isRevoked = true;
            item.messageType = MSG_TYPE_REVOKED;
            item.body = context.getString(R.string.zm_mm_lbl_message_revoked);
        } else if (item.messageType == MSG_TYPE_GROUP_EVENT) {
            // When the body cannot be parsed as a GroupAction, the raw body is kept.
            GroupAction action = GroupAction.loadFromString(item.body == null ? null : item.body.toString());
            item.body = action == null ? item.body : action.toMessage(context);
        } else if (item.messageType == ZoomMessage.TYPE_VOICE) {
            // The voice duration is in ms and is shown in seconds: 65000 ms gives 65 s, shown as
            // "01:05".
            item.body = context.getString(R.string.zm_mm_lbl_voice_message,
                    DateUtils.formatElapsedTime(message.getVoiceDuration() / 1000));
        } else if (TextUtils.isEmpty(item.body) && message.getFileInfo() != null) {
            item.body = context.getString(R.string.zm_mm_msg_sent_a_file_24861, message.getFileInfo().name);
        } else if (TextUtils.isEmpty(item.body) && item.messageType == MSG_TYPE_IMAGE) {
            item.body = context.getString(R.string.zm_mm_lbl_image_message_summary);
        }
        // With no session, the message keeps an empty reaction list.
        ZoomChatSession session = messenger.getSessionById(sessionId);
        if (session != null) {
            for (IMProtos.EmojiCountInfo info : session.getMessageEmojiCountInfo(item.messageId)) {
                item.emojiCountItems.add(new EmojiCountItem(info));
            }
        }
        return item;
    }

    /** The line between a thread's root message and its comments. */
    public static final int MSG_TYPE_COMMENT_SPLIT = 47;
    /** The row that loads a thread's earlier comments. */
    public static final int MSG_TYPE_LOAD_MORE = 53;

    public long serverSideTime;
    public long displayTime;
    public String ownerId;
    public int messageState;
    public long stateTimestamp;
    @Nullable
    public String stateDetail;
    public boolean isLast;
    public boolean isGroupedWithPrevious;
    public boolean bodyReplaced;
    public boolean typeConverted;
    public boolean isThreadRoot;
    public boolean isStarred;

    /**
     * The row of a thread's message: as {@link #fromMessage(ZoomMessage, String, ZoomMessenger, Context)},
     * with the engine's times, state and star. The row shows the message alone, so what the thread
     * list knows of its session (a session with oneself, the other side's contact, its files) is
     * not needed here.
     */
    @NonNull
    public static ChatMessageModel fromMessage(@NonNull ZoomMessage message, String sessionId, @NonNull ZoomMessenger messenger,
                                               boolean isSelfSession, boolean isThread, @NonNull Context context,
                                               @Nullable IMAddrBookItem addrBookItem, @Nullable MMFileContentMgr fileContentMgr) {
        ChatMessageModel item = fromMessage(message, sessionId, messenger, context);
        item.ownerId = item.senderId;
        // Both times equal the message stamp. The star lookup is keyed by session and this time.
        item.serverSideTime = item.messageTime;
        item.displayTime = item.messageTime;
        item.messageState = message.getMessageState();
        item.isStarred = messenger.isStarMessage(sessionId, item.serverSideTime);
        return item;
    }

    /** Builds the row view of a message type: a label for the rows that are no message, else a message row. */
    @Nullable
    public static AbsMessageView createMessageView(@Nullable Context context, int messageType) {
        // With no context, no view is built.
        if (context == null) {
            return null;
        }
        // Only these three types get a label view. The comment split and every other type get a
        // message view.
        if (messageType == MSG_TYPE_TIME || messageType == MSG_TYPE_NEW_MARK || messageType == MSG_TYPE_LOAD_MORE) {
            return new MMMessageLabelView(context);
        }
        return new MMMessageView(context);
    }

    /** Builds the row view of a decoration item, ready for a list. */
    @NonNull
    public static AbsMessageView createDecorationView(@NonNull Context context, int messageType) {
        AbsMessageView view = new MMMessageLabelView(context);
        // Unlike createMessageView, this calls setup() before returning.
        view.setup();
        return view;
    }

    /** Rows that stand between messages: time rows, the comment split, the new-comment mark, the load-more row. */
    public boolean isSeparator() {
        // A row counts when it is flagged as decoration or has any of the four separator types.
        return isDecorationItem || messageType == MSG_TYPE_TIME || messageType == MSG_TYPE_COMMENT_SPLIT
                || messageType == MSG_TYPE_NEW_MARK || messageType == MSG_TYPE_LOAD_MORE;
    }

    /** Messages shown apart from their neighbours, never grouped with them: group events and revoked messages. */
    public boolean isStandalone() {
        return messageType == MSG_TYPE_GROUP_EVENT || messageType == MSG_TYPE_REVOKED;
    }

    /** Whether the item can be the list's last message: a message, not a separator. */
    public boolean canBeLast() {
        return !isSeparator();
    }

    /** Shows this item in the holder's row. */
    public void bindViewHolder(@NonNull RecyclerView.ViewHolder holder) {
        // A row whose view is not an AbsMessageView is left as it is.
        if (holder.itemView instanceof AbsMessageView) {
            ((AbsMessageView) holder.itemView).setMessageItem(this);
        }
    }

    /** The message's reactions, one per emoji, as the engine tallies them. */
    private final List<EmojiCountItem> emojiCountItems = new ArrayList<>();

    /**
     * Returns the live list, not a copy. Adding to it changes this item.
     */
    public List<EmojiCountItem> getEmojiCountItems() {
        return emojiCountItems;
    }
}
