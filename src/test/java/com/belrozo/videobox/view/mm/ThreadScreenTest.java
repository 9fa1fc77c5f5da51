/*
 * Robolectric tests for the thread screen, which is opened from a message's long-press menu. The
 * tests check the order and labels of the thread's rows, paging of earlier replies, and replies
 * that arrive while it is open. openThread fills the %s in ACCOUNT with PAGE_SIZE + 3 replies to
 * Team's message g, opens the chat, long-presses the row with the given body and picks Open
 * thread. rows() idles the looper, lays the recycler out and turns each child into text. Messages
 * become "sender: body", with the sender hidden when it is not visible, and label rows become
 * "[text]".
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;


import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.PTApp;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThreadScreenTest {
    /**
     * Ann's replies are listed out of time order. f failed to send, c2c is marked unread, and x
     * belongs to no thread.
     */
    private static final String ACCOUNT = """
            {'myself': {'jid': 'me', 'screenName': 'Me'},
             'buddies': [{'jid': 'ann', 'screenName': 'Ann'}],
             'groups': [{'id': 'g1', 'name': 'Team', 'members': ['me', 'ann']}],
             'sessions': [
               {'id': 'ann', 'unread': 2, 'messages': [
                 {'id': 'r', 'sender': 'ann', 'stamp': 1000000, 'body': 'plan?', 'starred': true},
                 {'id': 'c2', 'sender': 'ann', 'stamp': 1120000, 'body': 'b', 'threadId': 'r'},
                 {'id': 'c1', 'sender': 'me', 'stamp': 1060000, 'body': 'a', 'threadId': 'r'},
                 {'id': 'c2b', 'sender': 'ann', 'stamp': 1130000, 'body': 'b2', 'threadId': 'r'},
                 {'id': 'c2c', 'sender': 'ann', 'stamp': 1140000, 'body': 'b3', 'threadId': 'r', 'markedUnread': true},
                 {'id': 'f', 'sender': 'me', 'stamp': 1030000, 'body': 'lost', 'threadId': 'r', 'sendFailed': true},
                 {'id': 'c3', 'sender': 'ann', 'stamp': 2400000, 'body': 'c', 'threadId': 'r'},
                 {'id': 'x', 'sender': 'me', 'stamp': 2500000, 'body': 'other'}]},
               {'id': 'g1', 'messages': [{'id': 'g', 'sender': 'ann', 'stamp': 1000000, 'body': 'hi team'}%s]}]}""";

    private MMThreadsRecyclerView threadsView;

    /** Starts at home, opens the chat, and opens the thread of the row through the row's menu. */
    private void openThread(String chat, String row) throws Exception {
        StringBuilder comments = new StringBuilder();
        // For i from 1 to PAGE_SIZE + 3, odd i is sent by ann and even i by me, at stamp 1000000 +
        // i * 1000. For example, i = 4 gives me at 1004000.
        for (int i = 1; i <= MMThreadsRecyclerView.PAGE_SIZE + 3; i++) {
            comments.append(String.format(",{'id': 'g%d', 'sender': '%s', 'stamp': %d, 'body': 'n%d', 'threadId': 'g'}",
                    i, i % 2 == 0 ? "me" : "ann", 1000000 + i * 1000, i));
        }
        MMMessageListView messages = ChatScreens.panel(ChatScreens.open(String.format(ACCOUNT, comments), chat)).messageListView;
        messages.measure(0, 0);
        // Laid out 4000 px tall so the chat's message rows exist as children that can be searched
        // by body.
        messages.layout(0, 0, 1080, 4000);
        for (int i = 0; i < messages.getChildCount(); i++) {
            TextView body = messages.getChildAt(i).findViewById(R.id.txtBody);
            if (body != null && row.equals(body.getText().toString())) {
                messages.getChildAt(i).performLongClick();
            }
        }
        // The long-press above opens the menu this entry is chosen from.
        ChatScreens.chooseMenuEntry("Open thread");
        // The thread screen is a fragment at android.R.id.content of the next started activity.
        threadsView = ((MMThreadsFragment) ChatScreens.next().getSupportFragmentManager().findFragmentById(android.R.id.content)).threadsView;
    }

    /** The thread's rows as shown: "sender: text (Starred)" for a message, "[label]" for other rows. */
    private List<String> rows() {
        shadowOf(Looper.getMainLooper()).idle();
        threadsView.measure(0, 0);
        // Laid out 10000 px tall so every thread row is a child.
        threadsView.layout(0, 0, 1080, 10000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < threadsView.getChildCount(); i++) {
            View row = threadsView.getChildAt(i);
            TextView body = row.findViewById(R.id.txtBody);
            if (body == null) {
                // Rows without a body are MMMessageLabelView rows whose first child holds the
                // label text.
                rows.add("[" + ((TextView) ((MMMessageLabelView) row).getChildAt(0)).getText() + "]");
                continue;
            }
            TextView sender = row.findViewById(R.id.txtSender);
            rows.add((sender.getVisibility() == View.VISIBLE ? sender.getText() + ": " : "") + body.getText()
                    + (row.findViewById(R.id.txtStarred).getVisibility() == View.VISIBLE ? " (Starred)" : ""));
        }
        return rows;
    }

    /**
     * Uses the same flags as the screen's time labels, so expected time rows can be compared as
     * text.
     */
    private static String at(long time) {
        return "[" + DateUtils.formatDateTime(RuntimeEnvironment.getApplication(), time,
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME) + "]";
    }

    @Test
    public void threadShowsRootThenCommentsByTimeWithTimeRowsAndNewMarkAndFailedLast() throws Exception {
        openThread("Ann", "plan?");
        // Replies follow stamp order, not JSON order. b2 comes without a sender. c3, 1260 s after
        // b3, gets its own time row after the New replies mark, and the failed "lost" comes last
        // despite its early stamp.
        assertEquals(List.of(at(1000000), "Ann: plan? (Starred)", "[Replies]",
                at(1060000), "Me: a", "Ann: b", "b2", "Ann: b3",
                "[New replies]", at(2400000), "Ann: c",
                "Me: lost"), rows());
    }

    @Test
    public void loadMoreShowsUntilAllCommentsAreLoaded() throws Exception {
        openThread("Team", "hi team");
        List<String> rows = rows();
        assertEquals(List.of(at(1000000), "Ann: hi team", "[Replies]", "[Load earlier replies]", at(1004000), "Me: n4"),
                rows.subList(0, 6));
        // The first page holds the newest PAGE_SIZE replies, n4 through n(PAGE_SIZE + 3). Five
        // rows come before them (time, root, Replies, Load earlier, time), and the total equals 6
        // + PAGE_SIZE - 1.
        assertEquals(6 + MMThreadsRecyclerView.PAGE_SIZE - 1, rows.size());
        // Child 3 is the load-earlier row.
        threadsView.getChildAt(3).performClick();
        rows = rows();
        assertEquals(List.of(at(1000000), "Ann: hi team", "[Replies]", at(1001000), "Ann: n1", "Me: n2"), rows.subList(0, 6));
        // Once everything is loaded the load row is gone: four rows before the replies, plus all
        // PAGE_SIZE + 3 replies.
        assertEquals(4 + MMThreadsRecyclerView.PAGE_SIZE + 3, rows.size());
    }

    @Test
    public void aReplyDeliveredWhileTheThreadIsOpenShowsInTimeOrderAndAnotherThreadsDoesNot() throws Exception {
        openThread("Ann", "plan?");
        // c4, stamped 1135000, belongs in thread r between b2 and b3; y belongs to thread x and
        // must not appear.
        PTApp.getInstance().getZoomMessenger().onMessageReceived("ann",
                new JSONObject("{'id': 'c4', 'sender': 'ann', 'stamp': 1135000, 'body': 'late', 'threadId': 'r'}"));
        PTApp.getInstance().getZoomMessenger().onMessageReceived("ann",
                new JSONObject("{'id': 'y', 'sender': 'ann', 'stamp': 1136000, 'body': 'elsewhere', 'threadId': 'x'}"));
        assertEquals(List.of(at(1000000), "Ann: plan? (Starred)", "[Replies]",
                at(1060000), "Me: a", "Ann: b", "b2", "late", "Ann: b3",
                "[New replies]", at(2400000), "Ann: c",
                "Me: lost"), rows());
    }
}
