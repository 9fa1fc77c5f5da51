package com.belrozo.videobox.chat;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.List;

/**
 * Answers questions about chat sessions from the messenger.
 */
public final class ChatSessionChecker {
    /**
     * canShowPresence is an instance method and is reached through this; the other checks are
     * static.
     */
    public static final ChatSessionChecker INSTANCE = new ChatSessionChecker();

    private ChatSessionChecker() {
    }

    /** True while the messenger still keeps a session with this id. */
    public static boolean isKeptSession(String sessionId) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        // Also false while the messenger is not available.
        return zoomMessenger != null && zoomMessenger.getSessionById(sessionId) != null;
    }

    /** The members allowed to post in the group when only chosen members may; null with no such group. */
    public static List<String> getAnnouncerJids(String groupId) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        ZoomGroup group = zoomMessenger == null ? null : zoomMessenger.getGroupById(groupId);
        // Also null while the messenger is not available.
        return group == null ? null : group.getGroupProperty().getAnnouncersList();
    }

    /** Whether a presence is shown for the jid: one of the signed-in user's buddies, not the user. */
    public boolean canShowPresence(String jid) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        ZoomBuddy buddy = zoomMessenger == null ? null : zoomMessenger.getBuddyWithJID(jid);
        // The signed-in user is found by comparing references with the messenger's own buddy
        // object.
        return buddy != null && buddy != zoomMessenger.getMyself();
    }
}
