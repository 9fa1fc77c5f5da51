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

    /** The stand-in keeps no cache: every answer is built from the engine's buddy, so it is always fresh. */
    @Nullable
    public IMAddrBookItem getBuddyByJid(@Nullable String jid, boolean refresh) {
        return getBuddyByJid(jid);
    }
}
