package com.belrozo.videobox.ptapp.mm;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the engine's group (a channel or a group chat), read from its account entry: "id",
 * "name", "members" (jids), "room", "broadcast", "forceE2E".
 */
public class ZoomGroup {
    private final JSONObject data;
    private final ZoomMessenger messenger;

    ZoomGroup(JSONObject data, ZoomMessenger messenger) {
        this.data = data;
        this.messenger = messenger;
    }

    List<String> getMemberJids() {
        return ZoomMessenger.strings(data, "members");
    }

    public String getGroupName() {
        return data.optString("name");
    }

    /** The group's name, or its members' names when it has none. */
    public String getGroupDisplayName(Context context) {
        if (!TextUtils.isEmpty(getGroupName())) {
            return getGroupName();
        }
        List<String> names = new ArrayList<>();
        for (int i = 0; i < getBuddyCount(); i++) {
            ZoomBuddy buddy = getBuddyAt(i);
            if (buddy != null) {
                names.add(BuddyNameUtil.getBuddyDisplayName(buddy, null));
            }
        }
        return TextUtils.join(", ", names);
    }

    public int getBuddyCount() {
        return getMemberJids().size();
    }

    @Nullable
    public ZoomBuddy getBuddyAt(int index) {
        List<String> members = getMemberJids();
        return index >= 0 && index < members.size() ? messenger.getBuddyWithJID(members.get(index)) : null;
    }

    public boolean isBroadcast() {
        return data.optBoolean("broadcast");
    }

    public boolean isForceE2EGroup() {
        return data.optBoolean("forceE2E");
    }

    public boolean isRoom() {
        return data.optBoolean("room");
    }
}
