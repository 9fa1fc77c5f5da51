package com.belrozo.videobox.login;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;

import us.zoom.androidlib.app.ZMActivity;

/**
 * The sign-in screen: holds the four sign-in views (login methods, cloud choice, multi-factor
 * verification and the SMS code).
 */
public class LoginActivity extends ZMActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout holds all the sign-in views; this screen adds no behavior of its own.
        setContentView(R.layout.activity_login);
    }
}
