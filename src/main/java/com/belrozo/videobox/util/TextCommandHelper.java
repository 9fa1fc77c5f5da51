package com.belrozo.videobox.util;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/**
 * Reads the unsent drafts that the messenger keeps for its chats.
 */
public final class TextCommandHelper {
    /**
     * Holds no state; getDraft is static and does not need it.
     */
    private static final TextCommandHelper INSTANCE = new TextCommandHelper();

    /** A saved draft: its text and the time it was saved. */
    public static final class DraftBean {
        private final String label;
        private final long draftTime;

        DraftBean(String label, long draftTime) {
            this.label = label;
            this.draftTime = draftTime;
        }

        public String getLabel() {
            return label;
        }

        public long getDraftTime() {
            return draftTime;
        }
    }

    public static TextCommandHelper getInstance() {
        return INSTANCE;
    }

    /**
     * The draft of a session, or null when it has none. The messenger keeps one draft a session, so
     * a thread's draft (forThread with a threadId) is never found.
     */
    @Nullable
    public static DraftBean getDraft(boolean forThread, boolean trim, String sessionId, @Nullable String threadId) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        ZoomChatSession session = zoomMessenger == null ? null : zoomMessenger.getSessionById(sessionId);
        // A draft time of zero or less counts as no draft. threadId is never read.
        if (forThread || session == null || session.getMessageDraftTime() <= 0) {
            return null;
        }
        String draft = session.getMessageDraft();
        // Trimming changes only the returned label; the draft kept by the messenger stays as it
        // is.
        return new DraftBean(trim ? draft.trim() : draft, session.getMessageDraftTime());
    }
}
