package com.belrozo.videobox.ptapp.mm;

import com.belrozo.videobox.ptapp.IMProtos;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for the engine's notification settings, read from the account: "muted" and "blocked"
 * session ids, settings.keepUnreadOnTop and "mucSettings", the group chats notified otherwise than by
 * default ({"sessionId", "type": 1 all messages, 2 mentions only, 3 nothing}).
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

    /** The group chats that have their own notification setting. */
    public IMProtos.MUCNotifySettings getMUCSettings() {
        IMProtos.MUCNotifySettings.Builder settings = IMProtos.MUCNotifySettings.newBuilder();
        for (JSONObject item : ZoomMessenger.objects(account, "mucSettings")) {
            settings.addItems(IMProtos.MUCNotifySettingItem.newBuilder()
                    .setSessionId(item.optString("sessionId")).setType(item.optInt("type")));
        }
        return settings.build();
    }

    /** Puts these group chats back on the default notification setting. */
    public void resetMUCSettings(List<String> sessionIds) {
        JSONArray kept = new JSONArray();
        for (JSONObject item : ZoomMessenger.objects(account, "mucSettings")) {
            if (!sessionIds.contains(item.optString("sessionId"))) {
                kept.put(item);
            }
        }
        try {
            account.put("mucSettings", kept);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
