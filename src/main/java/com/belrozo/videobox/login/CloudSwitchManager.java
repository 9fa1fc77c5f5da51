package com.belrozo.videobox.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * Keeps the cloud chosen for signing in, in the app's preferences.
 */
public final class CloudSwitchManager {
    private static final String PREFS = "cloud_switch";
    private static final String KEY_CLOUD = "cloud";
    private static CloudSwitchManager instance;

    private CloudSwitchManager() {
    }

    /**
     * Synchronized so that two threads can't each make an instance.
     */
    public static synchronized CloudSwitchManager getInstance() {
        if (instance == null) {
            instance = new CloudSwitchManager();
        }
        return instance;
    }

    public void saveCloud(int cloud) {
        // apply writes in the background, and a read right after still sees the new value.
        prefs().edit().putInt(KEY_CLOUD, cloud).apply();
    }

    /** The saved cloud, the global one until a choice is saved. */
    public int getCloud() {
        return prefs().getInt(KEY_CLOUD, CloudSwitchResolver.CLOUD_GLOBAL);
    }

    private SharedPreferences prefs() {
        // Works only once the application has been created.
        return VideoBoxApplication.getNonNullInstance().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
