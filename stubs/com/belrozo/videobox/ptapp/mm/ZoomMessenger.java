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
    /** The kind of buddy group that holds the robots. */
    public static final int BUDDY_GROUP_ROBOTS = 61;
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
        for (ZoomChatSession session : sessions) {
            for (JSONObject message : objects(session.getData(), "messages")) {
                String body = message.optString("body");
                List<IMProtos.HighlightPositionItem> highlights = highlights(body, key);
                if (message.optInt("type") != 0 || highlights.isEmpty()) {
                    continue;
                }
                ZoomBuddy sender = getBuddyWithJID(message.optString("sender"));
                IMProtos.MessageSearchResult.Builder result = IMProtos.MessageSearchResult.newBuilder()
                        .setMsgId(message.optString("id")).setSessionId(session.getSessionId())
                        .setSenderJid(message.optString("sender")).setSenderName(sender == null ? "" : sender.getScreenName())
                        .setKeyWord(key).setContent(body).setSendTime(message.optLong("stamp")).setHighlightType(1)
                        .addAllHighlightPos(highlights);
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
        reportGroupAction(result, 5, groupId, null);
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

    /**
     * Takes the signed-in user out of a group; false when there is no such group. The result comes
     * through ZoomMessengerUI.onGroupAction: 0 once the user has left, or 1 when the user was not a member.
     */
    public boolean quitGroup(String groupId) {
        JSONObject group = null;
        for (JSONObject candidate : objects(account, "groups")) {
            if (candidate.optString("id").equals(groupId)) {
                group = candidate;
            }
        }
        if (group == null) {
            return false;
        }
        List<String> members = strings(group, "members");
        int result = members.remove(myself.getJid()) ? 0 : 1;
        try {
            group.put("members", new JSONArray(members));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        reportGroupAction(result, 3, groupId, null);
        return true;
    }

    /**
     * Sends the chosen action of a template message to its bot; the stand-in has no bot and keeps
     * {"action", "text", "value"} in the template's "sent" list. False when there is no such template.
     */
    public boolean sendTemplateAction(String sessionId, String messageId, String actionId, String text, String value) {
        ZoomChatSession session = getSessionById(sessionId);
        ZoomMessage message = session == null ? null : session.getMessageById(messageId);
        return message != null && message.addTemplateReply("action", actionId, "text", text, "value", value);
    }

    /** Sends the event of a tapped template item to its bot, kept as {"event"} like an action. */
    public boolean sendTemplateEvent(String sessionId, String eventId) {
        ZoomChatSession session = getSessionById(sessionId);
        for (ZoomMessage message : session == null ? Collections.<ZoomMessage>emptyList() : session.getMessages()) {
            if (eventId.equals(message.getTemplateEventId())) {
                return message.addTemplateReply("event", eventId);
            }
        }
        return false;
    }

    /** The jids of the robots among a group session's members; null when there is no such group. */
    @Nullable
    public List<String> getAllRobotBuddies(String sessionId) {
        ZoomGroup group = getGroupById(sessionId);
        if (group == null) {
            return null;
        }
        List<String> robots = new ArrayList<>();
        for (String jid : group.getMemberJids()) {
            ZoomBuddy buddy = getBuddyWithJID(jid);
            if (buddy != null && buddy.isRobot()) {
                robots.add(jid);
            }
        }
        return robots;
    }

    /** The buddies of one kind: {@link #BUDDY_GROUP_ROBOTS} gives the robots; null for any other kind. */
    @Nullable
    public ZoomBuddyGroup getBuddyGroupByType(int type) {
        if (type != BUDDY_GROUP_ROBOTS) {
            return null;
        }
        List<ZoomBuddy> robots = new ArrayList<>();
        for (ZoomBuddy buddy : buddies.values()) {
            if (buddy.isRobot()) {
                robots.add(buddy);
            }
        }
        return new ZoomBuddyGroup(robots);
    }

    /** The robot command the user sent last: the account's "lastRobotCommand" {"jid", "command"}. */
    @Nullable
    public IMProtos.RobotCommand getLastUsedRobotCommand() {
        JSONObject last = account.optJSONObject("lastRobotCommand");
        return last == null ? null : IMProtos.RobotCommand.newBuilder().setJid(last.optString("jid"))
                .setCommand(last.optString("command")).setShortDescription(last.optString("shortDescription")).build();
    }

    /**
     * The server reports a buddy's new values (its name, presence, ... under the account's keys): the
     * buddy takes them, and the change goes out through ZoomMessengerUI.onBuddyChanged. Nothing happens
     * for an unknown jid.
     */
    public void onBuddyUpdated(String jid, JSONObject fields) {
        ZoomBuddy buddy = getBuddyWithJID(jid);
        if (buddy != null) {
            buddy.update(fields);
            ZoomMessengerUI.getInstance().onBuddyChanged(jid);
        }
    }

    /**
     * The server delivers a message (under the account's message keys) to a session: it is added to
     * the session's messages and goes out through ZoomMessengerUI.onMessageReceived. Nothing happens
     * for an unknown session.
     */
    public void onMessageReceived(String sessionId, JSONObject message) {
        ZoomChatSession session = getSessionById(sessionId);
        if (session != null) {
            array(session.getData(), "messages").put(message);
            ZoomMessengerUI.getInstance().onMessageReceived(sessionId, message.optString("id"));
        }
    }

    /**
     * The server reports that a group was deleted: it goes with its session, and the deletion goes out
     * through ZoomMessengerUI.onGroupDeleted. Nothing happens for an unknown group.
     */
    public void onGroupDeleted(String groupId) {
        if (groups.remove(groupId) != null) {
            sessions.removeIf(session -> session.getSessionId().equals(groupId));
            ZoomMessengerUI.getInstance().onGroupDeleted(groupId);
        }
    }

    /**
     * Adds the buddies to a group; false when there is no such group. The result comes through
     * ZoomMessengerUI.onGroupAction (action 1, "added"): 0 once they are members, or 10 when the
     * signed-in user neither owns nor administers the group (it then stays as it was).
     */
    public boolean addBuddyToGroup(String groupId, List<String> jids) {
        ZoomGroup group = getGroupById(groupId);
        if (group == null) {
            return false;
        }
        List<String> members = group.getMemberJids();
        List<String> names = new ArrayList<>();
        for (String jid : jids) {
            if (!members.contains(jid) && getBuddyWithJID(jid) != null) {
                members.add(jid);
                names.add(getBuddyWithJID(jid).getScreenName());
            }
        }
        return reportMembersAction(group, members, 1, names);
    }

    /** Removes a member from a group, reported like addBuddyToGroup with action 2, "removed". */
    public boolean removeBuddyFromGroup(String groupId, String jid) {
        ZoomGroup group = getGroupById(groupId);
        if (group == null) {
            return false;
        }
        List<String> members = group.getMemberJids();
        members.remove(jid);
        ZoomBuddy buddy = getBuddyWithJID(jid);
        return reportMembersAction(group, members, 2,
                Collections.singletonList(buddy == null ? jid : buddy.getScreenName()));
    }

    private boolean reportMembersAction(ZoomGroup group, List<String> members, int actionType, List<String> names) {
        int result = 10;
        try {
            if (group.isAdmin(myself.getJid())) {
                group.getData().put("members", new JSONArray(members));
                result = 0;
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        reportGroupAction(result, actionType, group.getGroupID(), names);
        return true;
    }

    /** True when the jid is one of the signed-in user's buddies. */
    public boolean isMyContact(@Nullable String jid) {
        return jid != null && !jid.equals(myself.getJid()) && buddies.containsKey(jid);
    }

    /** Reports a change to the group by the signed-in user through ZoomMessengerUI.onGroupAction, with the names it concerns. */
    private void reportGroupAction(int result, int actionType, String groupId, @Nullable List<String> names) {
        JSONObject action = new JSONObject();
        try {
            action.put("action", actionType).put("groupId", groupId).put("ownerName", myself.getScreenName())
                    .putOpt("buddyNames", names == null ? null : new JSONArray(names));
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        ZoomMessengerUI.getInstance().onGroupAction(result, GroupAction.loadFromString(action.toString()),
                String.valueOf(++lastRequestId));
    }

    /** Each occurrence of the key in the text, ignoring case, as a range in characters (code points) of the text. */
    static List<IMProtos.HighlightPositionItem> highlights(String text, String key) {
        List<IMProtos.HighlightPositionItem> found = new ArrayList<>();
        String hay = text.toLowerCase(Locale.ROOT);
        String needle = key.toLowerCase(Locale.ROOT);
        for (int at = hay.indexOf(needle); at >= 0; at = hay.indexOf(needle, at + needle.length())) {
            int start = text.codePointCount(0, at);
            found.add(IMProtos.HighlightPositionItem.newBuilder()
                    .setStart(start).setEnd(start + key.codePointCount(0, key.length())).build());
        }
        return found;
    }

    /** The child array under key, created empty when there is none. */
    static JSONArray array(JSONObject parent, String key) {
        JSONArray child = parent.optJSONArray(key);
        if (child == null) {
            child = new JSONArray();
            try {
                parent.put(key, child);
            } catch (org.json.JSONException e) {
                throw new IllegalArgumentException(key, e);
            }
        }
        return child;
    }
}
