package com.belrozo.videobox;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The application's context, for code that has none at hand.
 */
public final class AppContextProvider {
    private AppContextProvider() {
    }

    @NonNull
    public static Context getContext() {
        // Holds a value only after VideoBoxApplication.onCreate has stored the instance.
        return VideoBoxApplication.getNonNullInstance();
    }
}
