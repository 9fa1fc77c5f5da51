package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for the engine's chat session, read from its account entry: "id" (a group id or the
 * other side's jid), "messages" (oldest first), "unread", "markUnread", "unreadAtMe", "unreadAtAll",
 * "lastSearchAndOpenTime", "draft" and "draftTime".
 */
public class ZoomChatSession {
    private final JSONObject data;
    private final ZoomMessenger messenger;

    ZoomChatSession(JSONObject data, ZoomMessenger messenger) {
        this.data = data;
        this.messenger = messenger;
    }

    public String getSessionId() {
        return data.optString("id");
    }

    public boolean isGroup() {
        return getSessionGroup() != null;
    }

    @Nullable
    public ZoomGroup getSessionGroup() {
        return messenger.getGroupById(getSessionId());
    }

    /** The other side of a one-to-one session; the session with yourself has none. */
    @Nullable
    public ZoomBuddy getSessionBuddy() {
        ZoomBuddy buddy = messenger.getBuddyWithJID(getSessionId());
        return buddy == messenger.getMyself() ? null : buddy;
    }

    public int getUnreadMessageCount() {
        return data.optInt("unread");
    }

    public int getMarkUnreadMessageCount() {
        return data.optInt("markUnread");
    }

    /** Unread messages as the notification settings count them: none for a muted session. */
    public int getUnreadMessageCountBySetting() {
        return ZoomMessenger.strings(messenger.getAccount(), "muted").contains(getSessionId()) ? 0 : getUnreadMessageCount();
    }

    public long getLastSearchAndOpenSessionTime() {
        return data.optLong("lastSearchAndOpenTime");
    }

    public boolean hasUnreadMessageAtMe() {
        return data.optBoolean("unreadAtMe");
    }

    public boolean hasUnreadedMessageAtAllMembers() {
        return data.optBoolean("unreadAtAll");
    }

    @Nullable
    public ZoomMessage getLastMessage() {
        List<JSONObject> messages = ZoomMessenger.objects(data, "messages");
        return messages.isEmpty() ? null : new ZoomMessage(messages.get(messages.size() - 1));
    }

    public String getMessageDraft() {
        return data.optString("draft");
    }

    /** The time the draft was saved, 0 when there is none. */
    public long getMessageDraftTime() {
        return getMessageDraft().isEmpty() ? 0 : data.optLong("draftTime");
    }
}
