/*
 * Robolectric tests of the home screen's chat list: each writes an account, builds HomeActivity
 * and lays the list out tall enough that every row is a child view. rowText flattens a row to
 * "title|at-tag and message|unread count or muted". The tests check which sessions get rows and in
 * what order, each kind of summary text, starred sessions sorting first, one-to-one phone lookup,
 * and that a long-click menu opens meeting info. A last test calls the session comparator directly
 * on two starred items.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.HomeActivity;
import com.belrozo.videobox.MeetingInfoActivity;
import com.belrozo.videobox.R;
import com.belrozo.videobox.TestAccount;
import com.belrozo.videobox.view.MeetingInfoItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.widget.recyclerview.OnRecyclerViewListener;

@RunWith(RobolectricTestRunner.class)
public class MMChatsListTest {
    /**
     * Sessions cover several message types (0, 1, 10 with a file, 70), a draft with its own time,
     * unread and mark-unread counts, a deleted thread, a session with no messages (dan) and one
     * whose id matches no buddy (ghost).
     */
    private static final String ACCOUNT = """
            {'myself': {'jid': 'me', 'screenName': 'Me'},
             'buddies': [{'jid': 'ann', 'screenName': 'Ann'}, {'jid': 'bob', 'screenName': 'Bob'},
                         {'jid': 'cat', 'screenName': 'Cat'}, {'jid': 'dan', 'screenName': 'Dan'}],
             'groups': [{'id': 'g1', 'name': 'Team', 'members': ['me', 'ann', 'bob']},
                        {'id': 'g2', 'name': 'Club', 'members': ['me', 'cat']}],
             'sessions': [
               {'id': 'ann', 'messages': [{'sender': 'ann', 'stamp': 100, 'type': 1}]},
               {'id': 'g1', 'unread': 3, 'unreadAtMe': true, 'messages': [
                 {'sender': 'bob', 'stamp': 50, 'type': 10, 'file': {'name': 'plan.pdf'}}]},
               {'id': 'me', 'messages': [{'sender': 'me', 'stamp': 10, 'type': 0, 'body': 'note'}]},
               {'id': 'bob', 'unread': 4, 'messages': [{'sender': 'bob', 'stamp': 300, 'type': 0, 'body': 'hi', 'deletedThread': true}]},
               {'id': 'cat', 'draft': 'see you', 'draftTime': 400, 'messages': [{'sender': 'me', 'stamp': 20, 'type': 0, 'body': 'ok'}]},
               {'id': 'g2', 'markUnread': 1, 'unreadAtAll': true, 'messages': [
                 {'sender': 'cat', 'stamp': 30, 'type': 70}]},
               {'id': 'dan', 'messages': []},
               {'id': 'ghost', 'messages': [{'sender': 'ghost', 'stamp': 500, 'type': 0, 'body': 'lost'}]}],
             'starred': ['me'],
             'muted': ['bob'],
             'settings': {'keepUnreadOnTop': true}}""";

    private static String rowText(View row) {
        return ((TextView) row.findViewById(R.id.txtTitle)).getText() + "|"
                + ((TextView) row.findViewById(R.id.txtAt)).getText()
                + ((TextView) row.findViewById(R.id.txtMessage)).getText() + "|"
                + (row.findViewById(R.id.txtUnread).getVisibility() == View.VISIBLE
                ? ((TextView) row.findViewById(R.id.txtUnread)).getText() : "")
                + (row.findViewById(R.id.txtMuted).getVisibility() == View.VISIBLE ? "muted" : "");
    }

    /**
     * The one-element array hands the built activity back to callers that need it. measure(0, 0)
     * passes unspecified specs, and the 4000-pixel-high layout makes room for all rows.
     */
    private static MMChatsListView startHome(String account, HomeActivity[] activity) throws Exception {
        TestAccount.write(account);
        activity[0] = Robolectric.buildActivity(HomeActivity.class).setup().get();
        MMChatsListView list = activity[0].findViewById(R.id.chatsListView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void showsOneSummaryRowPerSessionInComparatorOrder() throws Exception {
        MMChatsListView list = startHome(ACCOUNT, new HomeActivity[1]);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(rowText(list.getChildAt(i)));
        }
        // Eight sessions give six rows: dan and ghost get none. Starred "me" comes first, then the
        // two groups carrying unread marks, then Cat (draft time 400), Bob (300) and Ann (100) by
        // descending time. Bob's 4 unread neither lift it nor show, since it is muted.
        assertEquals(List.of(
                "Me|note|",
                "Club|[@all]Cat posted a notice|1",
                "Team|[@me]Bob: [File] plan.pdf|3",
                "Cat|[Draft] see you|",
                "Bob|This thread was deleted|muted",
                "Ann|[Image]|"), rows);
    }

    @Test
    public void anyStarredSessionSortsFirstAndAOneToOneSessionHoldsOnlyItsBuddysNumber() throws Exception {
        // With ann also starred, both starred rows lead, and ann (stamp 100) comes before me
        // (stamp 10).
        MMChatsListView list = startHome(ACCOUNT.replace("'starred': ['me']", "'starred': ['me', 'ann']")
                .replace("'Ann'}", "'Ann', 'phoneNumber': '+1001'}").replace("'Bob'}", "'Bob', 'phoneNumber': '+1002'}"), new HomeActivity[1]);
        assertEquals("Ann|[Image]|", rowText(list.getChildAt(0)));
        assertEquals("Me|note|", rowText(list.getChildAt(1)));

        // The fresh item finds Ann's number through the account loaded by startHome, and does not
        // match Bob's.
        ChatSessionListItem ann = new ChatSessionListItem();
        ann.setSessionId("ann");
        assertTrue(ann.containsPhoneNumber("+1001"));
        assertFalse(ann.containsPhoneNumber("+1002"));
    }

    @Test
    public void rowClickReachesListenerAndLongClickOpensMeetingInfo() throws Exception {
        HomeActivity[] activity = new HomeActivity[1];
        MMChatsListView list = startHome(ACCOUNT, activity);
        MMChatsListAdapter adapter = (MMChatsListAdapter) list.getAdapter();
        List<Integer> clicked = new ArrayList<>();
        // Clicks are recorded by position, while long-clicks go on to the list's own handler,
        // which shows the menu.
        adapter.setItemClickListener(new OnRecyclerViewListener() {
            @Override
            public void onItemClick(View view, int position) {
                clicked.add(position);
            }

            @Override
            public boolean onItemLongClick(View view, int position) {
                return list.onItemLongClick(view, position);
            }
        });
        // Child 2 is the Team group row, per the order checked above.
        list.getChildAt(2).performClick();
        assertEquals(List.of(2), clicked);

        assertTrue(list.getChildAt(2).performLongClick());
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        menu.getListView().performItemClick(null, 0, 0);
        // Choosing the first menu entry starts the activity through posted work, so the looper is
        // idled before reading the intent.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(activity[0]).getNextStartedActivity();
        assertEquals(MeetingInfoActivity.class.getName(), started.getComponent().getClassName());
        MeetingInfoItem meeting = (MeetingInfoItem) started.getSerializableExtra("meeting");
        assertEquals("g1", meeting.getSessionId());
        assertEquals("Team", meeting.getTopic());
    }

    @Test
    public void comparatorKeepsItsContractWhenBothSessionsAreStarred() throws Exception {
        // Loading the account makes "me" starred, so both items are starred and the comparator
        // must fall back to time: the newer sorts first, and swapping arguments flips the sign.
        startHome(ACCOUNT, new HomeActivity[1]);
        ChatSessionListItem older = new ChatSessionListItem();
        older.setSessionId("me");
        older.setLastMessageTime(1);
        ChatSessionListItem newer = new ChatSessionListItem();
        newer.setSessionId("me");
        newer.setLastMessageTime(2);
        MMChatsListAdapter.ChatSessionComparator comparator = new MMChatsListAdapter.ChatSessionComparator();
        assertEquals(1, comparator.compare(older, newer));
        assertEquals(-1, comparator.compare(newer, older));
    }
}
