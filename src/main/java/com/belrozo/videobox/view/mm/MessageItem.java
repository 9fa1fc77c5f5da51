/*
 * Builds the display model for one message row, from either a live message or a message search
 * result, then draws it into a list row view. Both factories sort the session into a group chat or
 * a one-to-one chat. They pick a display name, and for one-to-one chats attach the peer's
 * address-book entry, which bindView later uses for the avatar. Search results also get their
 * content trimmed before the first highlight and colored with spans. Equality and hashing use only
 * the message ID.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.AppContextProvider;
import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.ChatSessionUtils;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.PresenceStateView;

import java.io.Serializable;
import java.util.List;

import us.zoom.androidlib.utils.StringUtilZm;
import us.zoom.androidlib.utils.TimeUtilZm;
import us.zoom.androidlib.utils.UIUtil;
import us.zoom.androidlib.widget.ZMEllipsisTextView;

/**
 * Data model for one message.
 */
public final class MessageItem {
    @Nullable
    private String messageId;

    @Nullable
    private String sessionId;

    @Nullable
    private String senderJid;

    @Nullable
    private String senderName;

    private long sendTime;

    @Nullable
    private String thrId;

    private long thrSvrTime;

    /**
     * Kept as a CharSequence so the spans added by fromSearchResult survive to bindView.
     */
    private CharSequence content;

    /**
     * Set only when the session ID differs from the sender JID and the session reports itself as a
     * group. Otherwise it stays false.
     */
    private boolean group;

    private boolean comment;

    @Nullable
    private String displayName;

    /**
     * Null for group items, and for one-to-one items whose peer buddy could not be found. bindView
     * then builds avatar options from the display name and session ID.
     */
    @Nullable
    private IMAddrBookItem addrBookItem;

    /**
     * Try to create a {@link MessageItem} from a {@link ZoomMessage}.
     *
     * @param context  Context used to resolve the group display name
     * @param output   The {@link MessageItem} whose session id and content are copied. This parameter must not be {@code null}
     * @param message  The original {@link ZoomMessage}
     * @return {@code null} when the given message is invalid.
     */
    @Nullable
    public static MessageItem fromMessage(@NonNull Context context, @NonNull MessageItem output,
                                          @Nullable ZoomMessage message) {
        if (message == null) {
            return null;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return null;
        }

        // The session ID and content come from output, and every other field comes from the
        // message. output itself is never modified.
        MessageItem result = new MessageItem();
        result.messageId = message.getMessageID();
        result.sessionId = output.sessionId;
        result.senderJid = message.getSenderID();
        result.senderName = message.getSenderName();
        result.sendTime = message.getStamp();
        result.displayName = result.senderName;
        result.content = output.content;

        // When the session ID equals the sender JID this classification is skipped and the item is
        // treated as one-to-one. A group session without a group object, or a non-group session
        // whose ID has no buddy, rejects the message.
        if (!StringUtilZm.isSameString(result.sessionId, result.senderJid)) {
            ZoomChatSession session = zoomMessenger.getSessionById(result.sessionId);
            if (session != null && session.isGroup()) {
                result.group = true;
                ZoomGroup group = session.getSessionGroup();
                if (group == null) {
                    return null;
                }
                result.displayName = group.getGroupDisplayName(context);
            } else {
                ZoomBuddy buddyWithJID = zoomMessenger.getBuddyWithJID(result.sessionId);
                if (buddyWithJID == null) {
                    return null;
                }
                result.group = false;
            }
        }

        // The peer is the session ID unless that is my own JID, in which case it is the sender.
        // Example: my JID "me", session "me" and sender "bob" give peer "bob". A missing peer
        // buddy only leaves addrBookItem null.
        if (!result.group) {
            ZoomBuddy my = zoomMessenger.getMyself();
            if (my == null) {
                return null;
            }
            String myJid = my.getJid();

            String buddyJid;
            if (!StringUtilZm.isSameString(myJid, result.sessionId)) {
                buddyJid = result.sessionId;
            } else if (!StringUtilZm.isSameString(myJid, result.senderJid)) {
                buddyJid = result.senderJid;
            } else {
                //if both id session id and sender id are fit myself, it is invalid message
                return null;
            }
            ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(buddyJid);
            if (buddy != null) {
                result.addrBookItem = IMAddrBookItem.fromZoomBuddy(buddy);
            }
        }

        return result;
    }

    @Nullable
    public final String getMessageId() {
        return this.messageId;
    }

    @Nullable
    public final String getSenderName() {
        return this.senderName;
    }

    public final long getSendTime() {
        return this.sendTime;
    }

    @Nullable
    public final String getThrId() {
        return this.thrId;
    }

    public final long getThrSvrTime() {
        return this.thrSvrTime;
    }

    public final boolean isComment() {
        return this.comment;
    }

    @Nullable
    static public MessageItem fromSearchResult(@Nullable IMProtos.MessageSearchResult result, @Nullable Context context) {
        // Rejects a missing context, a missing result, or a result without a message ID before any
        // field is filled.
        if (context == null || result == null || StringUtilZm.isEmptyOrNull(result.getMsgId())) {
            return null;
        }

        MessageItem item = new MessageItem();
        item.messageId = result.getMsgId();
        item.sessionId = result.getSessionId();
        item.senderJid = result.getSenderJid();
        item.senderName = result.getSenderName();
        item.sendTime = result.getSendTime();
        result.getKeyWord();
        item.content = result.getContent();
        item.displayName = item.senderName;
        item.comment = result.getIsComment();
        item.thrId = result.getThrId();
        item.thrSvrTime = result.getThrSvrT();

        // Fields are copied before this check, but a missing messenger still discards the whole
        // item.
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return null;
        }

        // Same session classification as fromMessage, but a missing own buddy below leaves the
        // item without address book data instead of returning null.
        if (!StringUtilZm.isSameString(item.sessionId, item.senderJid)) {
            ZoomChatSession session = zoomMessenger.getSessionById(item.sessionId);
            if (session != null && session.isGroup()) {
                item.group = true;
                ZoomGroup group = session.getSessionGroup();
                if (group == null) {
                    return null;
                }
                item.displayName = group.getGroupDisplayName(context);
            } else {
                ZoomBuddy buddyWithJID = zoomMessenger.getBuddyWithJID(item.sessionId);
                if (buddyWithJID == null) {
                    return null;
                }
                item.group = false;
            }
        }

        // Unlike fromMessage, a missing own buddy skips this block instead of rejecting the item.
        // When the session is my own JID and someone else sent the message, sessionId is rewritten
        // to the sender, so bindView and isBlockedByIb look up the peer. A session that is mine on
        // both sides is kept only when ChatSessionUtils treats it as a self session.
        ZoomBuddy my = zoomMessenger.getMyself();
        if (!item.group && my != null) {
            String myJid = my.getJid();

            String buddyJid;
            if (!StringUtilZm.isSameString(myJid, item.sessionId)) {
                buddyJid = item.sessionId;
            } else if (!StringUtilZm.isSameString(myJid, item.senderJid)) {
                buddyJid = item.senderJid;
                item.sessionId = buddyJid;
            } else if (!ChatSessionUtils.isSelfSession(item.sessionId)) {
                return null;
            } else {
                buddyJid = null;
            }
            // a chat with oneself keeps the own buddy
            ZoomBuddy buddy = buddyJid != null ? zoomMessenger.getBuddyWithJID(buddyJid) : my;
            if (buddy != null) {
                item.addrBookItem = IMAddrBookItem.fromZoomBuddy(buddy);
            }
        }

        // prefixLength counts how many characters of the original content were removed from the
        // front of text. The highlight spans below subtract it so that they still land on the
        // right characters.
        int highlightStart = 0;
        final float maxPreLength = 300.0f; // max width in dp of the text before the first highlight
        final String ellipsis = "\u2026";
        String text = result.getContent();
        int prefixLength = 0;

        if (result.getHighlightPosList() != null && result.getHighlightPosList().size() > 0) {
            IMProtos.HighlightPositionItem highlightPositionItem = result.getHighlightPos(0);
            if (highlightPositionItem.getStart() > 0) {
                highlightStart = highlightPositionItem.getStart();

                if (result.getHighlightType() == 1) {
                    // For highlight type 1 the raw start is first converted with
                    // StringUtilZm.adjustOffset, and the same conversion is applied to every span
                    // below.
                    highlightStart = StringUtilZm.adjustOffset(text, highlightStart);
                }
                // Only the part of the line that holds the first highlight is kept. Example:
                // content "abc\nhello world" with the highlight at 10 gives preText "hello " and
                // prefixLength 4.
                String preText = text.substring(0, highlightStart);
                int lastPos = preText.lastIndexOf('\n');
                if (lastPos != -1) {
                    preText = preText.substring(lastPos + 1);
                    prefixLength = lastPos + 1;
                }


                // A throwaway TextView with the search text style supplies a paint whose
                // measurements match the rendered row.
                TextView textView = new TextView(context);
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    textView.setTextAppearance(R.style.messageSearchText);
                } else {
                    textView.setTextAppearance(context, R.style.messageSearchText);
                }

                TextPaint paint = textView.getPaint();
                int maxWidth = UIUtil.dip2px(context, maxPreLength);
                // Text before the highlight wider than 300dp is ellipsized at the start.
                // prefixLength grows by the net characters removed, which already counts the
                // inserted ellipsis. Example: 200 characters cut to 80 adds 120.
                if ((int) Math.ceil(paint.measureText(preText)) > maxWidth) {
                    CharSequence ellipsized = TextUtils.ellipsize(preText, paint, maxWidth, TextUtils.TruncateAt.START);
                    prefixLength = prefixLength + (preText.length() - ellipsized.length());
                    text = ellipsized + text.substring(highlightStart);
                } else if (prefixLength > 0) {
                    text = ellipsis + text.substring(prefixLength);
                    prefixLength--;
                    if (prefixLength < 0) {
                        prefixLength = 0;
                    }
                }
            }
        }

        // Each highlight becomes its own color span, shifted by prefixLength and clamped at 0. A
        // highlight that ends before the kept text collapses to an empty span at 0. A span that
        // still falls outside the text makes setSpan throw, and the catch drops only that
        // highlight.
        SpannableStringBuilder spb = new SpannableStringBuilder(text);
        List<IMProtos.HighlightPositionItem> list = result.getHighlightPosList();
        for (IMProtos.HighlightPositionItem it : list) {
            ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.searchHighlight));
            try {
                if (result.getHighlightType() == 1) {
                    String content = result.getContent();
                    spb.setSpan(span, Math.max(StringUtilZm.adjustOffset(content, it.getStart()) - prefixLength, 0),
                            Math.max(StringUtilZm.adjustOffset(content, it.getEnd()) - prefixLength, 0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    spb.setSpan(span, Math.max(it.getStart() - prefixLength, 0),
                            Math.max(it.getEnd() - prefixLength, 0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } catch (Exception e) {
            }
        }
        item.content = spb;

        return item;
    }

    @Nullable
    public final String getSessionId() {
        return this.sessionId;
    }

    @Nullable
    public final String getSenderJid() {
        return this.senderJid;
    }

    /**
     * A plain serializable holder whose fields are set and read only through its accessors. type
     * is also public and starts at 0.
     */
    public static class SavedState implements Serializable {

        public int type = 0;

        private static final long serialVersionUID = 1L;

        private String id;

        private String label;

        private long count;

        private String text;

        private boolean flagged;

        private boolean active;

        private long startTime;

        private long endTime;

        public String getText() {
            return text;
        }

        public long getStartTime() {
            return startTime;
        }

        public long getEndTime() {
            return endTime;
        }

        public String getId() {
            return id;
        }

        public String getLabel() {
            return label;
        }

        public long getCount() {
            return count;
        }

        public int getType() {
            return type;
        }

        public boolean isFlagged() {
            return flagged;
        }

        public boolean isActive() {
            return active;
        }

        public void setFlagged(boolean isFlagged) {
            this.flagged = isFlagged;
        }

        public void setActive(boolean isActive) {
            this.active = isActive;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public void setEndTime(long endTime) {
            this.endTime = endTime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setCount(long count) {
            this.count = count;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

    /**
     * A null view is inflated and tagged with this item. A reused view keeps whatever tag it
     * already had. Only the name, message and time views are null-checked before use. The presence
     * view and badge view are always hidden.
     */
    @Nullable
    public final View bindView(@NonNull Context context, @Nullable View view, String myJid) {
        if (view == null) {
            view = View.inflate(context, R.layout.message_item, null);
            view.setTag(this);
        }

        AvatarView avatarView = view.findViewById(R.id.avatarView);
        ZMEllipsisTextView nameView = view.findViewById(R.id.txtName);
        TextView messageView = view.findViewById(R.id.txtMessage);
        TextView timeView = view.findViewById(R.id.txtTime);
        TextView muteView = view.findViewById(R.id.txtMute);
        PresenceStateView presenceStateView = view.findViewById(R.id.presenceStateView);
        ImageView badgeThroughView = view.findViewById(R.id.imgBadge);

        // For one-to-one rows the name comes from the buddy looked up by session ID. Account
        // status 1 or 2 adds a label resource, a message sent by me shows the buddy's screen name,
        // and a missing buddy shows an empty name. Group rows show the group display name.
        if (nameView != null) {
            String name = null;
            int labelRes = 0;
            if (!group) {
                String sessionId = this.sessionId;
                ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
                ZoomBuddy buddy = null;
                if (zoomMessenger != null) {
                    buddy = zoomMessenger.getBuddyWithJID(sessionId);
                }
                if (buddy != null) {
                    buddy.getAccountStatus();
                    if (buddy.getAccountStatus() == 1) {
                        labelRes = R.string.accountStatusOneLabel;
                    } else if (buddy.getAccountStatus() == 2) {
                        labelRes = R.string.accountStatusTwoLabel;
                    }
                    if (StringUtilZm.isSameString(myJid, senderJid)) {
                        name = buddy.getScreenName();
                    } else {
                        name = displayName;
                    }
                } else {
                    name = "";
                }
            } else {
                name = displayName;
            }

            nameView.setEllipsisText(name, labelRes);
        }
        if (messageView != null) {
            messageView.setSingleLine(false);
            messageView.setMaxLines(2);
            CharSequence text = this.content;

            // Group messages from others are prefixed with the sender's name, cut at the end to
            // 150dp, so the content keeps room within the two lines.
            if (group && !StringUtilZm.isSameString(myJid, senderJid)) {
                CharSequence senderNameCS = senderName;

                if (senderNameCS != null) {
                    senderNameCS = TextUtils.ellipsize(senderName, messageView.getPaint(),
                            UIUtil.dip2px(AppContextProvider.getContext(), 150.0f),
                            TextUtils.TruncateAt.END).toString();
                }

                // sender name and content
                text = TextUtils.concat(senderNameCS, ": ", text);
            }
            messageView.setText(text);
        }

        // A send time of zero or below shows nothing. Otherwise today shows the time, the previous
        // day shows the yesterday string, the current year shows month and day, and older times
        // show the full date. Edit mode in the layout editor skips this block.
        if (timeView != null && !timeView.isInEditMode()) {
            long time = sendTime;
            if (time <= 0) {
                timeView.setText("");
            } else {
                long current = System.currentTimeMillis();
                String dateString;
                if (TimeUtilZm.isSameDate(time, current)) {
                    dateString = TimeUtilZm.formatTime(context, time);
                } else if (TimeUtilZm.isSameDate(time, current - DateUtils.DAY_IN_MILLIS)) {
                    dateString = context.getString(R.string.yesterday);
                } else if (TimeUtilZm.yearsBetween(current, time) == 0) {
                    dateString = TimeUtilZm.formatMonthDay(context, time);
                } else {
                    dateString = TimeUtilZm.formatFullDate(context, time);
                }
                timeView.setText(dateString);
            }
        }

        if (muteView != null) {
            muteView.setVisibility(View.GONE);
        }

        presenceStateView.setVisibility(View.GONE);
        badgeThroughView.setVisibility(View.GONE);
        // Group rows always use the shared group avatar. One-to-one rows use the address-book
        // options when present, otherwise options built from the display name and session ID.
        if (avatarView != null) {
            AvatarView.AvatarOptions options;
            if (!group) {
                if (addrBookItem != null) {
                    options = addrBookItem.getAvatarOptions();
                } else {
                    options = new AvatarView.AvatarOptions();
                    options.setNameAndId(displayName, sessionId);
                }
            } else {
                options = new AvatarView.AvatarOptions();
                options.setResource(R.drawable.group_avatar, null);
            }
            avatarView.show(options);
        }

        return view;
    }

    public final boolean isGroup() {
        return this.group;
    }

    /**
     * The session ID is used as a buddy JID here. A missing messenger or buddy counts as not
     * blocked.
     */
    public final boolean isBlockedByIb() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return false;
        }
        ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(this.sessionId);
        if (buddy == null) {
            return false;
        }
        return buddy.isIMBlockedByIB();
    }

    /**
     * Two items are equal when their message IDs match, whatever their other fields hold. This
     * matches hashCode, which also uses only the message ID.
     */
    @Override
    public final boolean equals(@Nullable Object obj) {
        if (obj == null || !(obj instanceof MessageItem)) {
            return false;
        }

        return StringUtilZm.isSameString(this.messageId, ((MessageItem) obj).messageId);
    }

    @Override
    public final int hashCode() {
        if (this.messageId == null) {
            return 0;
        }
        return this.messageId.hashCode();
    }
}
