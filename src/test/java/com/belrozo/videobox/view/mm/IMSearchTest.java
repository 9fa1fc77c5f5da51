/*
 * Robolectric tests drive the search screen end to end: each writes an account through
 * TestAccount, clicks the home screen's search button, and builds the SimpleActivity from the
 * intent that click started. Queries go in through the edit box and the keyboard search action.
 * Results are read tab by tab from a ViewPager whose adapter hands out fragments holding
 * ListViews. The first test checks the tabs, message rows with their times, highlights and
 * avatars, and the names on each list tab. The second checks that recent queries outlive the
 * screen, keep one entry per query and rerun on tap.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.belrozo.videobox.HomeActivity;
import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.TestAccount;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;
import java.util.List;

/**
 * NATIVE graphics mode makes drawing into a Bitmap produce real pixels, which centerPixel relies
 * on to tell avatar colours apart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IMSearchTest {
    /**
     * Single-quoted JSON text; the doubled backslashes survive the text block, so the parser turns
     * them into a newline and the emoji's surrogate pair. YESTERDAY is replaced by each test
     * before writing. Bob's accountStatus 1 later shows as "(Deactivated)".
     */
    private static final String ACCOUNT = """
            {'myself': {'jid': 'me', 'screenName': 'Me'},
             'buddies': [{'jid': 'ann', 'screenName': 'Ann Lee'}, {'jid': 'bob', 'screenName': 'Bob Annis', 'accountStatus': 1},
                         {'jid': 'cat', 'screenName': 'Cat'}],
             'groups': [{'id': 'g1', 'name': 'Annual plan', 'members': ['me', 'ann', 'bob']}, {'id': 'g2', 'name': 'Team'}],
             'sessions': [
               {'id': 'ann', 'messages': [{'id': 'm1', 'sender': 'ann', 'stamp': YESTERDAY, 'type': 0,
                  'body': 'hello\\nsee the \\ud83d\\ude00 Ann and ann'}]},
               {'id': 'g1', 'messages': [{'id': 'm2', 'sender': 'bob', 'stamp': 946728000000, 'type': 0, 'body': 'Annex'},
                  {'id': 'm3', 'sender': 'bob', 'stamp': 946728000001, 'type': 1, 'body': 'ann'}]},
               {'id': 'bob', 'messages': [{'id': 'm4', 'sender': 'me', 'stamp': 946728000002, 'type': 0, 'body': 'cat'}]}],
             'files': [{'id': 'f1', 'name': 'annex.pdf', 'owner': 'ann', 'shares': [{'sharee': 'g1', 'time': 1}]}]}""";

    /**
     * Each call builds a fresh HomeActivity, and getNextStartedActivity takes the queued intent,
     * so two calls in one test open two independent search screens.
     */
    private static SimpleActivity openSearch() {
        Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.btnSearch).performClick();
        return Robolectric.buildActivity(SimpleActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
    }

    private static void search(SimpleActivity activity, String query) {
        EditText edit = activity.findViewById(R.id.edtSearch);
        edit.setText(query);
        // The query runs only through the editor action, as when the keyboard's search key is
        // pressed; the second test counts on the queries it sends this way being recorded as
        // recent.
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /** The list of the given tab, once the pager has shown it. */
    private static ListView page(SimpleActivity activity, int tab) {
        ViewPager pager = activity.findViewById(R.id.searchPager);
        pager.setCurrentItem(tab);
        View root = activity.getWindow().getDecorView();
        // Selecting a page does not create its fragment's view until a layout pass, so the whole
        // window is measured and laid out at a fixed 1080 by 1920.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        // Idling runs work the pager and fragments posted during layout, after which
        // getItem(tab).getView() is expected to return the tab's ListView.
        shadowOf(Looper.getMainLooper()).idle();
        return (ListView) ((IMSearchTabAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    /**
     * Joins each item's toString with commas, so the expected strings depend on items rendering as
     * their display names.
     */
    private static String names(ListAdapter adapter) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            names.add(adapter.getItem(i).toString());
        }
        return String.join(",", names);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void queryShowsTabsWithMessagesContactsAndChannels() throws Exception {
        // One day (86400000 ms) before now, so the ann message's time is expected to render as
        // "Yesterday".
        TestAccount.write(ACCOUNT.replace("YESTERDAY", String.valueOf(System.currentTimeMillis() - 86400000L)));
        SimpleActivity activity = openSearch();
        search(activity, "ann");
        TabLayout tabs = activity.findViewById(R.id.searchTabs);
        assertEquals(5, tabs.getTabCount());
        assertEquals("Messages", tabs.getTabAt(3).getText().toString());

        ListView messages = page(activity, 3);
        // Two hits: m1 in the ann chat and m2 "Annex" in g1, so matching ignores case; m3 has body
        // "ann" but type 1 and is not counted.
        assertEquals(2, messages.getAdapter().getCount());
        View row = messages.getAdapter().getView(0, null, messages);
        assertEquals("Ann Lee", text(row, R.id.txtName));
        assertEquals("Yesterday", text(row, R.id.txtTime));
        // Earlier lines are cut to an ellipsis; the engine's offsets count the emoji as one.
        Spanned message = (Spanned) ((TextView) row.findViewById(R.id.txtMessage)).getText();
        assertEquals("\u2026see the \ud83d\ude00 Ann and ann", message.toString());
        List<String> highlighted = new ArrayList<>();
        // Collects the text under every foreground colour span; both the capitalised and the
        // lower-case occurrence are expected to be coloured.
        for (ForegroundColorSpan span : message.getSpans(0, message.length(), ForegroundColorSpan.class)) {
            highlighted.add(message.subSequence(message.getSpanStart(span), message.getSpanEnd(span)).toString());
        }
        assertEquals(List.of("Ann", "ann"), highlighted);

        View groupRow = messages.getAdapter().getView(1, null, messages);
        assertEquals("Annual plan|Bob Annis: Annex", text(groupRow, R.id.txtName) + "|" + text(groupRow, R.id.txtMessage));
        // The g1 message's stamp is in the past beyond yesterday, so a full date containing "2000"
        // is expected instead of a relative word.
        assertEquals(true, text(groupRow, R.id.txtTime).contains("2000"));
        // A group chat's avatar is filled with the group avatar colour at its centre, while the
        // one-to-one row's avatar is not.
        assertEquals(activity.getColor(R.color.zm_group_avatar), centerPixel(groupRow));
        assertNotEquals(activity.getColor(R.color.zm_group_avatar), centerPixel(row));

        // Tab 0 lists matching contacts then channels; Bob Annis matches on "Annis", and tabs 1
        // and 2 split the same hits. Tab 4 is only checked for a count of one.
        assertEquals("Ann Lee,Bob Annis,Annual plan", names(page(activity, 0).getAdapter()));
        assertEquals("Ann Lee,Bob Annis", names(page(activity, 1).getAdapter()));
        assertEquals("Annual plan", names(page(activity, 2).getAdapter()));
        assertEquals(1, page(activity, 4).getAdapter().getCount());
    }

    /**
     * The avatar is laid out at 40 by 40 on its own and drawn into a fresh bitmap, and the pixel
     * at its centre is returned.
     */
    private static int centerPixel(View row) {
        View avatar = row.findViewById(R.id.avatarView);
        avatar.layout(0, 0, 40, 40);
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        avatar.draw(new Canvas(bitmap));
        return bitmap.getPixel(20, 20);
    }

    @Test
    public void recentQueryTappedRunsThatSearchAgain() throws Exception {
        // Times are not checked here, so any stamp will do.
        TestAccount.write(ACCOUNT.replace("YESTERDAY", "1"));
        SimpleActivity first = openSearch();
        search(first, "bob");
        search(first, "cat");
        // Three searches with "bob" repeated: history is expected to hold two entries, with the
        // repeat moved to the front.
        search(first, "bob");

        // A second screen reads the history saved by the first, so it is kept outside the activity
        // instance.
        SimpleActivity second = openSearch();
        MMRecentSearchesRecycleView recent = second.findViewById(R.id.recentSearches);
        // A RecyclerView creates no child rows until it is measured and laid out.
        recent.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        recent.layout(0, 0, 1080, 1000);
        assertEquals(2, recent.getChildCount());
        assertEquals("bob", text(recent.getChildAt(0), android.R.id.text1));
        // Tapping "cat" fills the box, shows the results pager, and moves "cat" to the head of the
        // history.
        recent.getChildAt(1).performClick();

        assertEquals("cat", ((EditText) second.findViewById(R.id.edtSearch)).getText().toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.searchPager).getVisibility());
        assertEquals(List.of("cat", "bob"), ((MMRecentSearchesRecycleView.SearchHistoryAdapter) recent.getAdapter()).items);
        View row = page(second, 3).getAdapter().getView(0, null, page(second, 3));
        // m4 has body "cat" in the bob chat; the title carries the deactivated suffix from
        // accountStatus 1.
        assertEquals("Bob Annis (Deactivated)|cat", text(row, R.id.txtName) + "|" + text(row, R.id.txtMessage));
    }
}
