package com.belrozo.videobox.chat;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/**
 * Answers questions about chat sessions from the messenger.
 */
public final class ChatSessionChecker {
    private ChatSessionChecker() {
    }

    /** True while the messenger still keeps a session with this id. */
    public static boolean isKeptSession(String sessionId) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        return zoomMessenger != null && zoomMessenger.getSessionById(sessionId) != null;
    }
}
