package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.belrozo.videobox.login.LoginActivity;
import com.belrozo.videobox.view.mm.MMChatsListView;

import us.zoom.androidlib.app.ZMActivity;

/**
 * The messenger's start: the chats list and a row of buttons to the other top-level screens.
 */
public class HomeActivity extends ZMActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        findViewById(R.id.signInButton).setOnClickListener(v -> startActivity(new Intent(this, LoginActivity.class)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((MMChatsListView) findViewById(R.id.chatsListView)).reloadAllItems();
    }
}
