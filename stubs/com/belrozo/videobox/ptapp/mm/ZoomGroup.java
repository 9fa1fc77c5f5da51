package com.belrozo.videobox.ptapp.mm;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.IMProtos;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the engine's group (a channel or a group chat), read from its account entry: "id",
 * "name", "members" (jids), "room", "broadcast", "forceE2E", and its settings: "desc", "owner" (jid),
 * "admins" (jids), "public" (a room anyone may find and join), "restrictSameOrg", "newMembersSeeHistory",
 * "externalAddExternal", "mucType", "announceType" (who may post: 0 everyone, 1 admins, 2 the
 * "announcers", jids).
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

    public String getGroupID() {
        return data.optString("id");
    }

    public String getGroupDesc() {
        return data.optString("desc");
    }

    public String getGroupOwner() {
        return data.optString("owner");
    }

    public List<String> getGroupAdmins() {
        return ZoomMessenger.strings(data, "admins");
    }

    public int getMucType() {
        return data.optInt("mucType");
    }

    public boolean isPublicRoom() {
        return isRoom() && data.optBoolean("public");
    }

    public boolean isPrivateRoom() {
        return isRoom() && !data.optBoolean("public");
    }

    /** The group's settings as they are now. */
    public IMProtos.zGroupProperty getGroupProperty() {
        return IMProtos.zGroupProperty.newBuilder()
                .setIsPublic(data.optBoolean("public"))
                .setIsRestrictSameOrg(data.optBoolean("restrictSameOrg"))
                .setIsNewMemberCanSeeMessageHistory(data.optBoolean("newMembersSeeHistory"))
                .setIsMuc(isRoom())
                .setIsExternalUsersCanAddExternalUsers(data.optBoolean("externalAddExternal"))
                .setAnnounceType(data.optInt("announceType"))
                .addAllAnnouncers(ZoomMessenger.strings(data, "announcers"))
                .build();
    }

    /** Stores the group's new name, description and settings. */
    void setProperties(String name, String desc, IMProtos.zGroupProperty property) {
        try {
            data.put("name", name).put("desc", desc).put("public", property.getIsPublic())
                    .put("restrictSameOrg", property.getIsRestrictSameOrg())
                    .put("newMembersSeeHistory", property.getIsNewMemberCanSeeMessageHistory())
                    .put("room", property.getIsMuc())
                    .put("externalAddExternal", property.getIsExternalUsersCanAddExternalUsers())
                    .put("announceType", property.getAnnounceType())
                    .put("announcers", new JSONArray(property.getAnnouncersList()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the jid owns or administers the group. */
    boolean isAdmin(String jid) {
        return jid.equals(getGroupOwner()) || getGroupAdmins().contains(jid);
    }

    /** True when the signed-in user owns or administers the group. */
    public boolean isGroupOperatorable() {
        return isAdmin(messenger.getMyself().getJid());
    }

    /** The jids of up to limit members whose screen name holds the filter, ignoring case; all with no filter. */
    public List<String> getGroupMembersByFilter(@Nullable String filter, int limit) {
        List<String> found = new ArrayList<>();
        String needle = filter == null ? "" : filter.toLowerCase(Locale.ROOT);
        for (int i = 0; i < getBuddyCount() && found.size() < limit; i++) {
            ZoomBuddy buddy = getBuddyAt(i);
            if (buddy != null && buddy.getScreenName().toLowerCase(Locale.ROOT).contains(needle)) {
                found.add(buddy.getJid());
            }
        }
        return found;
    }

    JSONObject getData() {
        return data;
    }
}
