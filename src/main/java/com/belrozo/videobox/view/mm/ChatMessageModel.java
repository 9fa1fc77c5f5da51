package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/**
 * A row of a message list: one message of a session, or a decoration row (a date divider, the
 * new-messages mark) that shows no message of its own.
 */
public class ChatMessageModel {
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
        item.senderName = BuddyNameUtil.getBuddyDisplayName(messenger.getBuddyWithJID(item.senderId), null);
        item.isSelf = TextUtils.equals(item.senderId, messenger.getMyself().getJid());
        item.messageTime = message.getStamp();
        item.messageType = message.getMessageType();
        item.threadId = message.getThreadID();
        item.body = message.getBody();
        if (message.isRevoked()) {
            item.isRevoked = true;
            item.messageType = MSG_TYPE_REVOKED;
            item.body = context.getString(R.string.zm_mm_lbl_message_revoked);
        } else if (item.messageType == MSG_TYPE_GROUP_EVENT) {
            GroupAction action = GroupAction.loadFromString(item.body == null ? null : item.body.toString());
            item.body = action == null ? item.body : action.toMessage(context);
        } else if (item.messageType == ZoomMessage.TYPE_VOICE) {
            item.body = context.getString(R.string.zm_mm_lbl_voice_message,
                    DateUtils.formatElapsedTime(message.getVoiceDuration() / 1000));
        } else if (TextUtils.isEmpty(item.body) && message.getFileInfo() != null) {
            item.body = context.getString(R.string.zm_mm_msg_sent_a_file_24861, message.getFileInfo().name);
        } else if (TextUtils.isEmpty(item.body) && item.messageType == MSG_TYPE_IMAGE) {
            item.body = context.getString(R.string.zm_mm_lbl_image_message_summary);
        }
        return item;
    }
}
