package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.IMAddrBookItem;

/**
 * Stand-in for the engine's cache of contacts as the address book shows them: answers from the
 * signed-in account's buddies.
 */
public class ZMBuddySyncInstance {
    private static final ZMBuddySyncInstance INSTANCE = new ZMBuddySyncInstance();

    public static ZMBuddySyncInstance getInsatance() {
        return INSTANCE;
    }

    @Nullable
    public IMAddrBookItem getBuddyByJid(@Nullable String jid) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        return zoomMessenger == null ? null : IMAddrBookItem.fromZoomBuddy(zoomMessenger.getBuddyWithJID(jid));
    }

    /** The same; the stand-in has no other source to fall back on, whatever the flag. */
    @Nullable
    public IMAddrBookItem getBuddyByJid(@Nullable String jid, boolean fallBack) {
        return getBuddyByJid(jid);
    }
}
