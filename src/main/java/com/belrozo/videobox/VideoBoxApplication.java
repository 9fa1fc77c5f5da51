package com.belrozo.videobox;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import timber.log.Timber;

/**
 * The application: keeps its own instance for code that has no context at hand, and has Timber log
 * to android.util.Log.
 */
public class VideoBoxApplication extends Application {
    private static VideoBoxApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Stored first, before anything else in onCreate.
        instance = this;
        // DebugTree tags each message with the calling class.
        Timber.plant(new Timber.DebugTree());
    }

    @NonNull
    public static Context getNonNullInstance() {
        return instance;
    }
}
