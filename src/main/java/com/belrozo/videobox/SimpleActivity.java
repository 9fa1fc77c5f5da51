/*
 * Hosts any fragment as a full screen, so a screen can be opened by its fragment class name alone.
 * showFragment puts the class name and arguments into the intent and starts it. onCreate builds
 * the fragment through the fragment factory and adds it over the window's content.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Shows, as its whole content, the fragment class named in its intent with the given arguments.
 */
public class SimpleActivity extends ZMActivity {
    /**
     * Intent keys written by showFragment and read back in onCreate.
     */
    static final String EXTRA_FRAGMENT = "fragmentClass";
    static final String EXTRA_ARGS = "fragmentArgs";

    public static void show(@Nullable Fragment from, String fragmentClass, @Nullable Bundle args, int requestCode,
                            int animation, boolean clearTop, int flags) {
        showFragment(from, fragmentClass, args, requestCode, false, clearTop, flags);
    }

    public static void showFragment(@Nullable Fragment from, String fragmentClass, @Nullable Bundle args,
                                    int requestCode, boolean animated, boolean clearTop, int flags) {
        // The application context lets the intent be built even when no fragment is given.
        Intent intent = new Intent(VideoBoxApplication.getNonNullInstance(), SimpleActivity.class);
        intent.putExtra(EXTRA_FRAGMENT, fragmentClass);
        intent.putExtra(EXTRA_ARGS, args);
        // Example: flags 0 with clearTop true gives just FLAG_ACTIVITY_CLEAR_TOP; with clearTop
        // false the caller's flags go in unchanged.
        intent.addFlags(flags | (clearTop ? Intent.FLAG_ACTIVITY_CLEAR_TOP : 0));
        if (from == null) {
            // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            VideoBoxApplication.getNonNullInstance().startActivity(intent);
        } else if (requestCode != 0) {
            from.startActivityForResult(intent, requestCode);
        } else {
            from.startActivity(intent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment itself, and adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            Fragment fragment = getSupportFragmentManager().getFragmentFactory()
                    .instantiate(getClassLoader(), getIntent().getStringExtra(EXTRA_FRAGMENT));
            fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGS));
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
        }
    }
}
