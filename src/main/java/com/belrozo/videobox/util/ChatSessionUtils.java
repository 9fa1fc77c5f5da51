package com.belrozo.videobox.util;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/**
 * Checks on chat sessions.
 */
public final class ChatSessionUtils {
    private ChatSessionUtils() {
    }

    /** True for the signed-in user's chat with themself, whose session id is their own jid. */
    public static boolean isSelfSession(@Nullable String sessionId) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        // False when the messenger is not up or the id is null; calling equals on sessionId allows
        // a null jid.
        return zoomMessenger != null && sessionId != null && sessionId.equals(zoomMessenger.getMyself().getJid());
    }
}
