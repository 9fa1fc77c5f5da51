package com.belrozo.videobox;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * The application: keeps its own instance for code that has no context at hand.
 */
public class VideoBoxApplication extends Application {
    private static VideoBoxApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @NonNull
    public static Context getNonNullInstance() {
        return instance;
    }
}
