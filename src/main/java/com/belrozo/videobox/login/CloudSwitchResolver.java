package com.belrozo.videobox.login;

import androidx.annotation.Nullable;

/**
 * Turns a cloud's name, as the cloud-switch buttons show it, into the cloud's number.
 */
public final class CloudSwitchResolver {
    public static final int CLOUD_GLOBAL = 0;
    public static final int CLOUD_CHINA = 1;

    private CloudSwitchResolver() {
    }

    /** The cloud named by the text; an unknown name is the global cloud. */
    public static int parseCloud(@Nullable String name) {
        // Only "China", in any case and with any surrounding spaces, picks China. Null, empty or
        // other names give the global cloud.
        return name != null && name.trim().equalsIgnoreCase("China") ? CLOUD_CHINA : CLOUD_GLOBAL;
    }
}
