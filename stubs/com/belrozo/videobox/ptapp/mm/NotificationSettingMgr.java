package com.belrozo.videobox.ptapp.mm;

import org.json.JSONObject;

/**
 * Stand-in for the engine's notification settings, read from the account: "muted" and "blocked"
 * session ids and settings.keepUnreadOnTop.
 */
public class NotificationSettingMgr {
    private final JSONObject account;

    public NotificationSettingMgr(JSONObject account) {
        this.account = account;
    }

    public boolean keepAllUnreadChannelOnTop() {
        return ZoomMessenger.object(account, "settings").optBoolean("keepUnreadOnTop");
    }

    public boolean isMutedSession(String sessionId) {
        return ZoomMessenger.strings(account, "muted").contains(sessionId);
    }

    public boolean isSessionBlocked(String sessionId) {
        return ZoomMessenger.strings(account, "blocked").contains(sessionId);
    }

    /** A muted session shows no unread badge. */
    public boolean sessionShowUnreadBadge(String sessionId) {
        return !isMutedSession(sessionId);
    }
}
