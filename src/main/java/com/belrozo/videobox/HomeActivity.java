/*
 * Opens the messenger's home screen and sends each button to another screen. Files, search and
 * contacts open through SimpleActivity by fragment class name with no source fragment, so each
 * starts in a new task and returns no result. Sign-in starts LoginActivity directly, and the chats
 * list is reloaded each time the screen comes back to the front.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.login.LoginActivity;
import com.belrozo.videobox.view.mm.GroupListFragment;
import com.belrozo.videobox.view.mm.MMChatsListView;
import com.belrozo.videobox.view.mm.MMNotificationExceptionGroupListView;
import com.belrozo.videobox.fragment.IMSearchTabFragment;
import com.belrozo.videobox.view.mm.MMContentFragment;
import com.belrozo.videobox.view.mm.MMContactsFragment;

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
        findViewById(R.id.btnFiles).setOnClickListener(v -> SimpleActivity.show(null,
                MMContentFragment.class.getName(), null, 0, 0, false, 0));
        findViewById(R.id.btnSearch).setOnClickListener(v -> SimpleActivity.show(null,
                IMSearchTabFragment.class.getName(), null, 0, 0, false, 0));
        findViewById(R.id.btnContacts).setOnClickListener(v -> SimpleActivity.show(null,
                MMContactsFragment.class.getName(), null, 0, 0, false, 0));
    }

    @Override
    protected void onResume() {
        // Reloading on every resume, not only on create, picks up chats that changed while another
        // screen was on top.
        super.onResume();
        ((MMChatsListView) findViewById(R.id.chatsListView)).reloadAllItems();
    }

    /**
     * Public with a single View parameter, the signature a layout's android:onClick handler needs;
     * nothing in this class registers it.
     */
    public void onClickGroups(View view) {
        GroupListFragment.showAsActivity();
    }

    /**
     * The dialog's only content is the list and it has no buttons, so it closes the default way,
     * by back or a tap outside.
     */
    public void onClickNotificationExceptions(View view) {
        new AlertDialog.Builder(this).setTitle(R.string.zm_btn_notification_exceptions)
                .setView(new MMNotificationExceptionGroupListView(this, null)).show();
    }
}
