package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.ThreadDataProvider;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the messaging engine: answers the app's queries from the signed-in account (its own
 * buddy "myself", "buddies", "groups", "sessions" with their messages, "starred" session ids,
 * "files" (see {@link MMFileContentMgr}) and "settings", e.g. settings.allowExternalInPublicRoom) and
 * applies its changes in memory, reporting the results of group changes through ZoomMessengerUI.
 */
public class ZoomMessenger {
    private final JSONObject account;
    private final ZoomBuddy myself;
    private final Map<String, ZoomBuddy> buddies = new LinkedHashMap<>();
    private final Map<String, ZoomGroup> groups = new LinkedHashMap<>();
    private final List<ZoomChatSession> sessions = new ArrayList<>();
    private int lastRequestId;

    public ZoomMessenger(JSONObject account) {
        this.account = account;
        myself = new ZoomBuddy(object(account, "myself"));
        buddies.put(myself.getJid(), myself);
        for (JSONObject buddy : objects(account, "buddies")) {
            buddies.put(buddy.optString("jid"), new ZoomBuddy(buddy));
        }
        for (JSONObject group : objects(account, "groups")) {
            groups.put(group.optString("id"), new ZoomGroup(group, this));
        }
        for (JSONObject session : objects(account, "sessions")) {
            sessions.add(new ZoomChatSession(session, this));
        }
    }

    /** The child object under key, created empty when the account has none. */
    public static JSONObject object(JSONObject parent, String key) {
        JSONObject child = parent.optJSONObject(key);
        if (child == null) {
            child = new JSONObject();
            try {
                parent.put(key, child);
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException(key, e);
            }
        }
        return child;
    }

    static List<JSONObject> objects(JSONObject parent, String key) {
        List<JSONObject> list = new ArrayList<>();
        JSONArray array = parent.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optJSONObject(i));
        }
        return list;
    }

    static List<String> strings(JSONObject parent, String key) {
        List<String> list = new ArrayList<>();
        JSONArray array = parent.optJSONArray(key);
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    JSONObject getAccount() {
        return account;
    }

    public ZoomBuddy getMyself() {
        return myself;
    }

    @Nullable
    public ZoomBuddy getBuddyWithJID(@Nullable String jid) {
        return buddies.get(jid);
    }

    /** The buddies, the signed-in user first. */
    public int getBuddyCount() {
        return buddies.size();
    }

    @Nullable
    public ZoomBuddy getBuddyAt(int index) {
        return index >= 0 && index < buddies.size() ? new ArrayList<>(buddies.values()).get(index) : null;
    }

    public int getGroupCount() {
        return groups.size();
    }

    @Nullable
    public ZoomGroup getGroupAt(int index) {
        return index >= 0 && index < groups.size() ? new ArrayList<>(groups.values()).get(index) : null;
    }

    @Nullable
    public ZoomBuddy getBuddyWithPhoneNumber(@Nullable String phoneNumber) {
        for (ZoomBuddy buddy : buddies.values()) {
            if (phoneNumber != null && phoneNumber.equals(buddy.getPhoneNumber())) {
                return buddy;
            }
        }
        return null;
    }

    @Nullable
    public ZoomGroup getGroupById(@Nullable String groupId) {
        return groups.get(groupId);
    }

    public boolean isBuddyWithJIDInGroup(String jid, String groupId) {
        ZoomGroup group = getGroupById(groupId);
        return group != null && group.getMemberJids().contains(jid);
    }

    public int getChatSessionCount() {
        return sessions.size();
    }

    @Nullable
    public ZoomChatSession getChatSessionAt(int index) {
        return index >= 0 && index < sessions.size() ? sessions.get(index) : null;
    }

    @Nullable
    public ZoomChatSession getSessionById(@Nullable String sessionId) {
        for (ZoomChatSession session : sessions) {
            if (session.getSessionId().equals(sessionId)) {
                return session;
            }
        }
        return null;
    }

    public boolean isStarSession(String sessionId) {
        return strings(account, "starred").contains(sessionId);
    }

    /** How long messages and files are kept on this device: the settings' "localStorage" {year, month, day}. */
    @Nullable
    public IMProtos.LocalStorageTimeInterval getLocalStorageTimeInterval() {
        JSONObject interval = object(account, "settings").optJSONObject("localStorage");
        return interval == null ? null : IMProtos.LocalStorageTimeInterval.newBuilder()
                .setYear(interval.optLong("year")).setMonth(interval.optLong("month"))
                .setDay(interval.optLong("day")).build();
    }

    /** The signed-in user's end-to-end encryption option: the settings' "e2eOption" (2 forces it). */
    public int e2eGetMyOption() {
        return object(account, "settings").optInt("e2eOption");
    }

    /**
     * Finds the text messages whose body holds the key, ignoring case, newest first, with each
     * occurrence as a highlight range in characters (code points) of the body.
     */
    public IMProtos.MessageContentSearchResponse searchMessageContent(@Nullable String key) {
        List<IMProtos.MessageSearchResult> found = new ArrayList<>();
        if (key == null || key.isEmpty()) {
            return IMProtos.MessageContentSearchResponse.getDefaultInstance();
        }
        String needle = key.toLowerCase(Locale.ROOT);
        for (ZoomChatSession session : sessions) {
            for (JSONObject message : objects(session.getData(), "messages")) {
                String body = message.optString("body");
                String hay = body.toLowerCase(Locale.ROOT);
                if (message.optInt("type") != 0 || !hay.contains(needle)) {
                    continue;
                }
                ZoomBuddy sender = getBuddyWithJID(message.optString("sender"));
                IMProtos.MessageSearchResult.Builder result = IMProtos.MessageSearchResult.newBuilder()
                        .setMsgId(message.optString("id")).setSessionId(session.getSessionId())
                        .setSenderJid(message.optString("sender")).setSenderName(sender == null ? "" : sender.getScreenName())
                        .setKeyWord(key).setContent(body).setSendTime(message.optLong("stamp")).setHighlightType(1);
                for (int at = hay.indexOf(needle); at >= 0; at = hay.indexOf(needle, at + needle.length())) {
                    int start = body.codePointCount(0, at);
                    result.addHighlightPos(IMProtos.HighlightPositionItem.newBuilder()
                            .setStart(start).setEnd(start + key.codePointCount(0, key.length())));
                }
                found.add(result.build());
            }
        }
        found.sort((a, b) -> Long.compare(b.getSendTime(), a.getSendTime()));
        return IMProtos.MessageContentSearchResponse.newBuilder().addAllSearchResponse(found).build();
    }

    public ThreadDataProvider getThreadDataProvider() {
        return new ThreadDataProvider(object(account, "settings"));
    }

    public boolean isAllowAddExternalContactToPublicRoom() {
        return object(account, "settings").optBoolean("allowExternalInPublicRoom");
    }

    /**
     * Sends a group's new name, description and settings; false when there is no such group. The
     * result comes through ZoomMessengerUI.onGroupAction: 0 once the group is changed, or 10 when the
     * signed-in user neither owns nor administers it (the group then stays as it was).
     */
    public boolean modifyGroupProperty(String groupId, String name, String desc, boolean isPublic,
                                       boolean restrictSameOrg, boolean newMemberCanSeeHistory, boolean isMuc,
                                       boolean externalCanAddExternal, int announceType,
                                       @Nullable List<String> announcers) {
        ZoomGroup group = getGroupById(groupId);
        if (group == null) {
            return false;
        }
        int result = 10;
        if (group.isAdmin(myself.getJid())) {
            group.setProperties(name, desc, IMProtos.zGroupProperty.newBuilder().setIsPublic(isPublic)
                    .setIsRestrictSameOrg(restrictSameOrg).setIsNewMemberCanSeeMessageHistory(newMemberCanSeeHistory)
                    .setIsMuc(isMuc).setIsExternalUsersCanAddExternalUsers(externalCanAddExternal)
                    .setAnnounceType(announceType)
                    .addAllAnnouncers(announcers == null ? Collections.emptyList() : announcers).build());
            result = 0;
        }
        JSONObject action = new JSONObject();
        try {
            action.put("action", 5).put("groupId", groupId).put("ownerName", myself.getScreenName());
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        ZoomMessengerUI.getInstance().onGroupAction(result, GroupAction.loadFromString(action.toString()),
                String.valueOf(++lastRequestId));
        return true;
    }

    @Nullable
    public ZoomChatSession findSessionById(@Nullable String sessionId) {
        return getSessionById(sessionId);
    }

    /** Whether the session's message sent at the time is starred: its "starred" flag. */
    public boolean isStarMessage(String sessionId, long messageTime) {
        for (JSONObject message : sessionMessages(sessionId)) {
            if (message.optLong("stamp") == messageTime && message.optBoolean("starred")) {
                return true;
            }
        }
        return false;
    }

    /** The ids of the session's messages whose sending failed: their "sendFailed" flag. */
    public List<String> getSendFailedMessages(String sessionId) {
        List<String> ids = new ArrayList<>();
        for (JSONObject message : sessionMessages(sessionId)) {
            if (message.optBoolean("sendFailed")) {
                ids.add(message.optString("id"));
            }
        }
        return ids;
    }

    private List<JSONObject> sessionMessages(String sessionId) {
        ZoomChatSession session = getSessionById(sessionId);
        return session == null ? new ArrayList<>() : objects(session.getData(), "messages");
    }
}
