package com.belrozo.videobox.view.mm;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.HomeActivity;
import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.TestAccount;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens the chat screens from the app's start, as a user does, and reads or picks their long-press menus.
 */
final class ChatScreens {
    /**
     * Holds only static helpers.
     */
    private ChatScreens() {
    }

    /** Runs what the main thread has posted. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets up the screen that the last click started and runs what it posted. */
    static SimpleActivity next() {
        // getNextStartedActivity takes the intent off the queue. Each next() must therefore follow
        // exactly one started screen.
        SimpleActivity activity = Robolectric.buildActivity(SimpleActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        idle();
        return activity;
    }

    /** Writes the account, starts at home and clicks the chats-list row with the title. */
    static void clickChat(String account, String title) throws IOException {
        TestAccount.write(account);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MMChatsListView list = home.findViewById(R.id.chatsListView);
        // The chats list has no children until it is laid out. The 4000 px height binds all rows.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        // Every row with the title is clicked, so duplicate titles start several screens and an
        // unknown title starts none.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (title.equals(((TextView) list.getChildAt(i).findViewById(R.id.txtTitle)).getText().toString())) {
                list.getChildAt(i).performClick();
            }
        }
    }

    /** Starts at home, clicks the chat's row and returns the chat screen it opens. */
    static SimpleActivity open(String account, String title) throws IOException {
        clickChat(account, title);
        return next();
    }

    /** The chat screen's MessageFragment. */
    static MessageFragment fragment(SimpleActivity chat) {
        // MessageFragment sits directly in the activity's content view.
        return (MessageFragment) chat.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** The chat screen's ChatPanelView, which holds its messages and input. */
    static ChatPanelView panel(SimpleActivity chat) {
        // ChatPanelView is a child fragment of MessageFragment, held in R.id.chatPanel.
        return (ChatPanelView) fragment(chat).getChildFragmentManager().findFragmentById(R.id.chatPanel);
    }

    /** Long-presses the row and returns the entries of the menu it opens. */
    static List<String> menuEntries(View row) {
        row.performLongClick();
        // The latest dialog must be an androidx AlertDialog with a list, or the cast fails.
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        List<String> entries = new ArrayList<>();
        for (int i = 0; i < menu.getCount(); i++) {
            entries.add(menu.getItemAtPosition(i).toString());
        }
        return entries;
    }

    /** Clicks the entry of the open long-press menu and runs what it posted. */
    static void chooseMenuEntry(String entry) {
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < menu.getCount(); i++) {
            if (entry.equals(menu.getItemAtPosition(i).toString())) {
                // An entry that is not listed clicks nothing, but the looper still runs.
                menu.performItemClick(null, i, i);
            }
        }
        idle();
    }
}
