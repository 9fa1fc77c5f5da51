package com.belrozo.videobox.view;

import java.io.Serializable;

/**
 * The meeting of a chat: its topic and the chat it belongs to.
 */
public class MeetingInfoItem implements Serializable {
    /**
     * Stored as given, without checks; sessionId names the chat the meeting belongs to.
     */
    private final String topic;
    private final String sessionId;

    public MeetingInfoItem(String topic, String sessionId) {
        this.topic = topic;
        this.sessionId = sessionId;
    }

    public String getTopic() {
        return topic;
    }

    public String getSessionId() {
        return sessionId;
    }
}
