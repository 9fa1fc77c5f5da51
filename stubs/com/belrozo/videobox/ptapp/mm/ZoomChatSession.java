package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the engine's chat session, read from its account entry: "id" (a group id or the
 * other side's jid), "messages" (oldest first), "unread", "markUnread", "unreadAtMe", "unreadAtAll",
 * "lastSearchAndOpenTime", "draft" and "draftTime". Sending adds a message to "messages" and reports
 * it through ZoomMessengerUI; one's own message can be revoked for {@link #REVOKE_MINUTES} minutes.
 * A message's "reactions" are [{"emoji", "jids" (who reacted, in order), "time" (the emoji's first use)}].
 */
public class ZoomChatSession {
    public static final int REVOKE_MINUTES = 2;
    private final JSONObject data;
    private final ZoomMessenger messenger;

    ZoomChatSession(JSONObject data, ZoomMessenger messenger) {
        this.data = data;
        this.messenger = messenger;
    }

    JSONObject getData() {
        return data;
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

    /** The session's messages, oldest first. */
    public List<ZoomMessage> getMessages() {
        List<ZoomMessage> messages = new ArrayList<>();
        for (JSONObject message : ZoomMessenger.objects(data, "messages")) {
            messages.add(new ZoomMessage(message));
        }
        return messages;
    }

    @Nullable
    public ZoomMessage getMessageById(@Nullable String messageId) {
        JSONObject message = messageData(messageId);
        return message == null ? null : new ZoomMessage(message);
    }

    /**
     * Sends a text from yourself, as a reply in the thread of threadId when one is given. The result
     * is reported to ZoomMessengerUI.onConfirmMessageSent: 0, or 1 in a group you are not a member of.
     * Returns the new message's id, null when it was not sent.
     */
    @Nullable
    public String sendTextMessage(String text, @Nullable String threadId) {
        try {
            return send(new JSONObject().put("type", 0).put("body", text).putOpt("threadId", threadId));
        } catch (JSONException e) {
            throw new IllegalArgumentException(text, e);
        }
    }

    /** Revokes one of your own messages sent less than REVOKE_MINUTES ago; false when that is not allowed. */
    public boolean revokeMessage(String messageId) {
        ZoomMessage message = getMessageById(messageId);
        if (message == null || message.isRevoked() || !message.getSenderID().equals(messenger.getMyself().getJid())
                || System.currentTimeMillis() - message.getStamp() > REVOKE_MINUTES * 60_000L) {
            return false;
        }
        message.setRevoked();
        return true;
    }

    /** Whether the user marked the message unread: its "markedUnread" flag. */
    public boolean isMessageMarkUnread(@Nullable String messageId) {
        JSONObject message = messageData(messageId);
        return message != null && message.optBoolean("markedUnread");
    }

    /** Deletes a message from the session on this device; false when there is no such message. */
    public boolean deleteMessage(String messageId) {
        JSONArray messages = data.optJSONArray("messages");
        for (int i = 0; messages != null && i < messages.length(); i++) {
            if (messageId.equals(messages.optJSONObject(i).optString("id"))) {
                messages.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Sends a recorded voice message from yourself: a message of type {@link ZoomMessage#TYPE_VOICE}
     * whose "file" is the recording, with its length in ms. Reported like {@link #sendTextMessage}.
     */
    public void sendVoiceMessage(String path, long durationMs) {
        File file = new File(path);
        try {
            send(new JSONObject().put("type", ZoomMessage.TYPE_VOICE).put("file", new JSONObject().put("name", file.getName())
                    .put("size", file.length()).put("localPath", path).put("duration", durationMs)));
        } catch (JSONException e) {
            throw new IllegalArgumentException(path, e);
        }
    }

    /** A message's reactions, one per emoji in order of the message's entries; empty for no message. */
    public List<IMProtos.EmojiCountInfo> getMessageEmojiCountInfo(@Nullable String messageId) {
        List<IMProtos.EmojiCountInfo> infos = new ArrayList<>();
        String myJid = messenger.getMyself().getJid();
        for (JSONObject reaction : reactions(messageId)) {
            List<String> jids = ZoomMessenger.strings(reaction, "jids");
            infos.add(IMProtos.EmojiCountInfo.newBuilder().setEmoji(reaction.optString("emoji"))
                    .setCount(jids.size()).setContainMine(jids.contains(myJid))
                    .setFirstEmojiT(reaction.optLong("time")).build());
        }
        return infos;
    }

    /** The jids of those who reacted to the message with the emoji, in the order they reacted. */
    public List<String> getMessageEmojiReactors(@Nullable String messageId, String emoji) {
        for (JSONObject reaction : reactions(messageId)) {
            if (reaction.optString("emoji").equals(emoji)) {
                return ZoomMessenger.strings(reaction, "jids");
            }
        }
        return new ArrayList<>();
    }

    /**
     * Adds (add true) or removes the signed-in user's reaction with the emoji to the message; an
     * emoji nobody reacts with any more is dropped. False when the message is missing or the
     * reaction already was as asked.
     */
    public boolean emojiReactMessage(@Nullable String messageId, String emoji, boolean add) {
        JSONObject message = messageData(messageId);
        if (message == null) {
            return false;
        }
        String myJid = messenger.getMyself().getJid();
        try {
            JSONArray reactions = ZoomMessenger.array(message, "reactions");
            for (int i = 0; i < reactions.length(); i++) {
                JSONObject reaction = reactions.getJSONObject(i);
                if (!reaction.optString("emoji").equals(emoji)) {
                    continue;
                }
                List<String> jids = ZoomMessenger.strings(reaction, "jids");
                if (jids.contains(myJid) == add) {
                    return false;
                }
                if (add) {
                    jids.add(myJid);
                } else {
                    jids.remove(myJid);
                }
                if (jids.isEmpty()) {
                    reactions.remove(i);
                } else {
                    reaction.put("jids", new JSONArray(jids));
                }
                return true;
            }
            if (!add) {
                return false;
            }
            reactions.put(new JSONObject().put("emoji", emoji).put("jids", new JSONArray().put(myJid))
                    .put("time", System.currentTimeMillis()));
            return true;
        } catch (JSONException e) {
            throw new IllegalArgumentException(emoji, e);
        }
    }

    private List<JSONObject> reactions(@Nullable String messageId) {
        JSONObject message = messageData(messageId);
        return message == null ? new ArrayList<>() : ZoomMessenger.objects(message, "reactions");
    }

    /**
     * Adds the message from yourself under a new id, reported as {@link #sendTextMessage} tells;
     * returns the id, null when it was not sent.
     */
    @Nullable
    private String send(JSONObject message) throws JSONException {
        String myJid = messenger.getMyself().getJid();
        ZoomGroup group = getSessionGroup();
        if (group != null && !group.getMemberJids().contains(myJid)) {
            ZoomMessengerUI.getInstance().onConfirmMessageSent(getSessionId(), null, 1);
            return null;
        }
        String id = UUID.randomUUID().toString();
        ZoomMessenger.array(data, "messages").put(message.put("id", id).put("sender", myJid).put("stamp", System.currentTimeMillis()));
        ZoomMessengerUI.getInstance().onConfirmMessageSent(getSessionId(), id, 0);
        return id;
    }

    @Nullable
    private JSONObject messageData(@Nullable String messageId) {
        for (JSONObject message : ZoomMessenger.objects(data, "messages")) {
            if (message.optString("id").equals(messageId)) {
                return message;
            }
        }
        return null;
    }
}
