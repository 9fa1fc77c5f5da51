package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.IMProtos;

import org.json.JSONObject;

/**
 * Stand-in for the engine's chat message, read from its account entry: "id", "sender" (jid),
 * "senderName", "stamp", "type", "body", "state", "e2e", "supported", "deletedThread", "file" {name,
 * size, state, transferred, bitsPerSecond, localPath, previewPath}, "integration" {fileName, ...},
 * "threadId" (the thread a comment replies in), "revoked" and "template" (a bot's message template,
 * which keeps the replies sent to the bot in its "sent" list).
 */
public class ZoomMessage {
    private final JSONObject data;

    ZoomMessage(JSONObject data) {
        this.data = data;
    }

    /** A file attached to a message. */
    public static class FileInfo {
        public String name;
        public long size;
    }

    /** The transfer of a message's file. */
    public static class FileTransferInfo {
        public long bitsPerSecond;
        public long transferredSize;
        public int state;
    }

    public String getMessageID() {
        return data.optString("id");
    }

    public String getSenderID() {
        return data.optString("sender");
    }

    public long getStamp() {
        return data.optLong("stamp");
    }

    public int getMessageType() {
        return data.optInt("type");
    }

    @Nullable
    public CharSequence getBody() {
        return data.optString("body", null);
    }

    public int getMessageState() {
        return data.optInt("state");
    }

    public boolean isE2EMessage() {
        return data.optBoolean("e2e");
    }

    /** False for a message type this version of the app can't show. */
    public boolean couldReallySupport() {
        return data.optBoolean("supported", true);
    }

    public boolean IsDeletedThread() {
        return data.optBoolean("deletedThread");
    }

    @Nullable
    public FileInfo getFileInfo() {
        JSONObject file = data.optJSONObject("file");
        if (file == null) {
            return null;
        }
        FileInfo info = new FileInfo();
        info.name = file.optString("name");
        info.size = file.optLong("size");
        return info;
    }

    @Nullable
    public FileTransferInfo getFileTransferInfo() {
        JSONObject file = data.optJSONObject("file");
        if (file == null) {
            return null;
        }
        FileTransferInfo info = new FileTransferInfo();
        info.bitsPerSecond = file.optLong("bitsPerSecond");
        info.transferredSize = file.optLong("transferred");
        info.state = file.optInt("state");
        return info;
    }

    @Nullable
    public String getLocalFilePath() {
        JSONObject file = data.optJSONObject("file");
        return file == null ? null : file.optString("localPath", null);
    }

    @Nullable
    public String getPicturePreviewPath() {
        JSONObject file = data.optJSONObject("file");
        return file == null ? null : file.optString("previewPath", null);
    }

    public String getSenderName() {
        return data.optString("senderName");
    }

    @Nullable
    public IMProtos.FileIntegrationInfo getFileIntegrationShareInfo() {
        JSONObject file = data.optJSONObject("integration");
        return file == null ? null : IMProtos.FileIntegrationInfo.newBuilder()
                .setId(file.optString("id"))
                .setFileName(file.optString("fileName"))
                .setFileSize(file.optLong("fileSize"))
                .build();
    }

    /** The id of the thread this comment replies in, empty for a message that is not a comment. */
    public String getThreadID() {
        return data.optString("threadId");
    }

    public boolean isComment() {
        return !getThreadID().isEmpty();
    }

    public boolean isRevoked() {
        return data.optBoolean("revoked");
    }

    void setRevoked() {
        try {
            data.put("revoked", true);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The message's template as JSON text (its event, title, sections, attachments, actions), null for a plain message. */
    @Nullable
    public String getMessageTemplate() {
        JSONObject template = data.optJSONObject("template");
        return template == null ? null : template.toString();
    }

    @Nullable
    String getTemplateEventId() {
        JSONObject template = data.optJSONObject("template");
        return template == null ? null : template.optString("event");
    }

    /** Keeps a reply sent to the template's bot, given as keys and values, in the template's "sent" list. */
    boolean addTemplateReply(String... keysAndValues) {
        JSONObject template = data.optJSONObject("template");
        if (template == null) {
            return false;
        }
        try {
            JSONObject reply = new JSONObject();
            for (int i = 0; i < keysAndValues.length; i += 2) {
                reply.put(keysAndValues[i], keysAndValues[i + 1]);
            }
            ZoomMessenger.array(template, "sent").put(reply);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return true;
    }

    /** The type of a recorded voice message. */
    public static final int TYPE_VOICE = 4;

    /** A voice message's length in ms, its file's "duration"; 0 for other messages. */
    public long getVoiceDuration() {
        JSONObject file = data.optJSONObject("file");
        return file == null ? 0 : file.optLong("duration");
    }
}
