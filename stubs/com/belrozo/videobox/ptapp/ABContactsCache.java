package com.belrozo.videobox.ptapp;

/**
 * Stand-in for the engine's cache of the phone's address book. The phone has no address book here,
 * so loading it only marks the cache as loaded.
 */
public class ABContactsCache {
    private static final ABContactsCache INSTANCE = new ABContactsCache();
    private boolean cached;

    public static ABContactsCache getInstance() {
        return INSTANCE;
    }

    public boolean isCached() {
        return cached;
    }

    /** Loads the phone's contacts; true once loaded. */
    public boolean reloadAllContacts() {
        cached = true;
        return true;
    }
}
