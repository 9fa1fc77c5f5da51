package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Stand-in for the engine's buddy (a contact or the signed-in user), read from its account entry:
 * "jid", "screenName", "phoneNumber", "picture", "blockedByIB", "accountStatus", "robot".
 */
public class ZoomBuddy {
    private final JSONObject data;

    ZoomBuddy(JSONObject data) {
        this.data = data;
    }

    public String getJid() {
        return data.optString("jid");
    }

    public String getScreenName() {
        return data.optString("screenName");
    }

    @Nullable
    public String getPhoneNumber() {
        return data.optString("phoneNumber", null);
    }

    @Nullable
    public String getLocalPicturePath() {
        return data.optString("picture", null);
    }

    /** Whether an information barrier blocks chatting with this buddy. */
    public boolean isIMBlockedByIB() {
        return data.optBoolean("blockedByIB");
    }

    /** 0 active, 1 deactivated, 2 deleted. */
    public int getAccountStatus() {
        return data.optInt("accountStatus");
    }

    public boolean isRobot() {
        return data.optBoolean("robot");
    }
}
