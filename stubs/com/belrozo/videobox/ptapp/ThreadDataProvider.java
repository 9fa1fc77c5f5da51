package com.belrozo.videobox.ptapp;

import org.json.JSONObject;

/**
 * Stand-in for the engine's thread store: the account's thread settings.
 */
public class ThreadDataProvider {
    private final JSONObject settings;

    public ThreadDataProvider(JSONObject settings) {
        this.settings = settings;
    }

    /** How threads are sorted: 0 by the latest reply, 1 by the time they were started. */
    public int getThreadSortType() {
        return settings.optInt("threadSortType");
    }
}
