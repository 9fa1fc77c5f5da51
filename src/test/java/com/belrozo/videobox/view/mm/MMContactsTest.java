/*
 * Robolectric tests of the contacts screen: open writes an account with offline buddies shown or
 * hidden, clicks Contacts on home, opens the resulting SimpleActivity and selects a tab. The
 * screen field is shared by the helpers, which idle the looper and lay out the window at 1080 by
 * 1920 so lists bind their rows. Each test covers one tab: buddies with filtering, selection tags
 * and robot labels; quick search with sections and collected jids; the address book's single-row
 * refresh; company contacts in collation order; online buddies. serverUpdates pushes buddy changes
 * through the messenger so the tests can watch lists react.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.HomeActivity;
import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.TestAccount;
import com.belrozo.videobox.ptapp.PTApp;
import com.google.android.material.tabs.TabLayout;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class MMContactsTest {
    /**
     * SHOW is replaced with true or false before writing. Emile's name starts with an accented
     * capital, al Baker is a lower-case robot, Amy is deactivated, and only zed, al and bea start
     * online.
     */
    private static final String ACCOUNT = """
            {'myself': {'jid': 'me', 'screenName': 'Me'},
             'buddies': [{'jid': 'zed', 'screenName': 'Zed Ray', 'online': true},
                         {'jid': 'al', 'screenName': 'al Baker', 'robot': true, 'online': true},
                         {'jid': 'emi', 'screenName': '\u00c9mile Ek'},
                         {'jid': 'amy', 'screenName': 'Amy Cole', 'accountStatus': 1, 'phoneNumber': '+1555'},
                         {'jid': 'bea', 'screenName': 'Bea Dunn', 'online': true}],
             'settings': {'showOfflineBuddies': SHOW}}""";

    /**
     * Set by open and read by every instance helper, so open must run first in each test.
     */
    private SimpleActivity screen;

    /** Starts at home, clicks Contacts and shows the given tab of the screen it opens. */
    private void open(boolean showOffline, int tab) throws Exception {
        TestAccount.write(ACCOUNT.replace("SHOW", String.valueOf(showOffline)));
        Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.btnContacts).performClick();
        screen = Robolectric.buildActivity(SimpleActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        TabLayout tabs = screen.findViewById(R.id.contactsTabs);
        tabs.selectTab(tabs.getTabAt(tab));
        layout();
    }

    private MMContactsFragment fragment() {
        // The contacts fragment is placed straight into the activity's content container.
        return (MMContactsFragment) screen.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private void layout() {
        // Idling first lets posted list updates land before the measure and layout that bind rows.
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /**
     * Only the text is set and no editor action is sent; the filter is expected to apply on the
     * text change.
     */
    private void type(String text) {
        ((EditText) screen.findViewById(R.id.edtFilterContacts)).setText(text);
        layout();
    }

    private static String text(View row, int id) {
        TextView view = row.findViewById(id);
        // Hidden views count as empty, so labels that are not shown drop out of the row strings.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
    }

    /** Each buddy row's name, tag and robot label. */
    private List<String> buddyRows() {
        RecyclerView list = screen.findViewById(R.id.buddiesListView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Collapsing runs of spaces and trimming removes the gaps left by empty labels, e.g.
            // "al Baker  Bot" becomes "al Baker Bot".
            rows.add(String.join(" ", text(row, R.id.name_label), text(row, R.id.tag_label), text(row, R.id.robot_label))
                    .replaceAll(" +", " ").trim());
        }
        return rows;
    }

    private View buddyRow(String name) {
        RecyclerView list = screen.findViewById(R.id.buddiesListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (text(list.getChildAt(i), R.id.name_label).equals(name)) {
                return list.getChildAt(i);
            }
        }
        // Only attached child rows are searched; a name not on screen fails with the name as
        // message.
        throw new AssertionError(name);
    }

    private void selectByLongClick(String name) {
        // The long-click opens a menu whose first entry toggles the buddy's selection, as the tags
        // asserted later show.
        buddyRow(name).performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        layout();
    }

    /** The session id of the chat screen that was opened last. */
    private static String openedChat() {
        // Takes the next queued start intent, builds the chat screen from it and reads the session
        // id its fragment was given.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SimpleActivity chat = Robolectric.buildActivity(SimpleActivity.class, intent).setup().get();
        MessageFragment fragment = (MessageFragment) chat.getSupportFragmentManager().findFragmentById(android.R.id.content);
        return fragment.requireArguments().getString(ChatPanelView.ARG_SESSION_ID);
    }

    private static void serverUpdates(String jid, String fields) throws Exception {
        // The fields are written with single quotes and converted to double quotes for JSONObject;
        // idling lets the lists react to the update.
        PTApp.getInstance().getZoomMessenger().onBuddyUpdated(jid, new JSONObject(fields.replace('\'', '"')));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buddiesAreFilteredSortedTaggedAndReachTheListener() throws Exception {
        open(true, 0);
        // All five are shown, ordered without regard to case and with Emile between Bea and Zed;
        // the robot gets a "Bot" label and Amy a deactivated tag.
        assertEquals(Arrays.asList("al Baker Bot", "Amy Cole (deactivated)", "Bea Dunn", "\u00c9mile Ek", "Zed Ray"), buddyRows());
        assertEquals("al Baker, bot", buddyRow("al Baker").getContentDescription().toString());

        type("A");
        // Only names starting with A in either case remain; Bea Dunn and Zed Ray contain an "a"
        // yet drop out.
        assertEquals(Arrays.asList("al Baker Bot", "Amy Cole (deactivated)"), buddyRows());
        selectByLongClick("Amy Cole");
        selectByLongClick("al Baker");
        // Amy, picked first, shows "(first)" in place of her deactivated tag, and al shows
        // "(selected)".
        assertEquals(Arrays.asList("al Baker (selected) Bot", "Amy Cole (first)"), buddyRows());
        selectByLongClick("Amy Cole");
        // Deselecting Amy makes al the first pick and restores Amy's deactivated tag.
        assertEquals(Arrays.asList("al Baker (first) Bot", "Amy Cole (deactivated)"), buddyRows());

        buddyRow("Amy Cole").performClick();
        assertEquals("amy", openedChat());

        // The robot's row, rebound to a buddy with no address book item, drops its robot label.
        View robotRow = buddyRow("al Baker");
        ((MMContactsAdapter.ContactViewHolder) ((RecyclerView) screen.findViewById(R.id.buddiesListView)).getChildViewHolder(robotRow))
                .bindItem(new BuddyItem(PTApp.getInstance().getZoomMessenger().getBuddyWithJID("zed"), null), null, null);
        // The hidden robot label reads as empty, so the concatenation equals the name alone.
        assertEquals("Zed Ray", text(robotRow, R.id.name_label) + text(robotRow, R.id.robot_label));
    }

    @Test
    public void quickSearchIsSortedFilteredHidesOfflineAndCollectsShownJids() throws Exception {
        // With offline buddies hidden, only the three online ones are listed, and the sections are
        // their initials A, B and Z.
        open(false, 1);
        ListView list = screen.findViewById(R.id.quickSearchListView);
        ContactsListAdapter adapter = fragment().quickSearchAdapter;
        assertEquals("al,bea,zed", shown(list));
        assertEquals("[A, B, Z]", Arrays.toString(((SectionIndexer) list.getAdapter()).getSections()));
        // Each row bound adds its jid, once per binding.
        assertEquals(Set.of("al", "bea", "zed"), new HashSet<>(adapter.getSelectedJids()));

        // Emi coming online adds her row in alphabetical place after the next layout.
        serverUpdates("emi", "{'online': true}");
        layout();
        assertEquals("al,bea,emi,zed", shown(list));

        type("E");
        // "E" occurs somewhere in all four names, so none drop out; the filter matches inside
        // names.
        assertEquals("al,bea,emi,zed", shown(list));
        type("MI");
        assertEquals("emi", shown(list));
        // Once the filter narrows to emi, the collected jids hold only emi.
        assertEquals(Set.of("emi"), new HashSet<>(adapter.getSelectedJids()));
    }

    @Test
    public void onlineTabListsOnlyOnlineBuddiesByAlphabetAndAddsOneThatComesOnline() throws Exception {
        // Tab 4 holds only online buddies, so offline emi and amy are absent until emi comes
        // online below.
        open(false, 4);
        ListView list = screen.findViewById(R.id.addrBookSearchListView);
        assertEquals("al,bea,zed", shown(list));
        serverUpdates("emi", "{'online': true}");
        assertEquals("al,bea,emi,zed", shown(list));
        type("BE");
        // "BE" occurs only in "Bea Dunn"; "Baker" has no such pair.
        assertEquals("bea", shown(list));
    }

    private static String shown(ListView list) {
        List<String> jids = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            // The list's items are address book items, compared by jid.
            jids.add(((com.belrozo.videobox.view.IMAddrBookItem) list.getItemAtPosition(i)).getJid());
        }
        return String.join(",", jids);
    }

    @Test
    public void aChangedBuddyRefreshesOnlyItsAddressBookRowAndARowClickOpensItsChat() throws Exception {
        open(true, 2);
        RecyclerView list = screen.findViewById(R.id.addrBookListView);
        List<String> changes = new ArrayList<>();
        // Records whole-list notifications as "all" and range notifications as "start+count", so
        // the test can tell a full refresh from a single row change.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changes.add("all");
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                changes.add(positionStart + "+" + itemCount);
            }
        });
        // Rows follow the account's buddy order here, so child 2 is emi and child 3 is amy.
        assertEquals("Offline", presence(list.getChildAt(2)));

        serverUpdates("emi", "{'screenName': 'Emi Ek', 'online': true}");
        layout();
        // The update triggers one range change of one row at position 2 and no full refresh.
        assertEquals(List.of("2+1"), changes);
        assertEquals("Emi Ek", ((TextView) list.getChildAt(2).findViewById(R.id.txtScreenName)).getText().toString());
        assertEquals("Online", presence(list.getChildAt(2)));

        list.getChildAt(3).performClick();
        assertEquals("amy", openedChat());
    }

    private static String presence(View row) {
        return row.findViewById(R.id.presenceView).getContentDescription().toString();
    }

    @Test
    public void companyContactsAreSortedByCollationAndAnUpdateReplacesInPlace() throws Exception {
        // Collation order puts lower-case al before Amy and the accented Emile between Bea and
        // Zed.
        open(true, 3);
        ListView list = screen.findViewById(R.id.companyContactsListView);
        assertEquals("al Baker,Amy Cole,Bea Dunn,\u00c9mile Ek,Zed Ray", companyRows(list));
        list.performItemClick(list.getChildAt(1), 1, 0);
        layout();
        // The clicked row carries a drawable in the third slot of getCompoundDrawables (right
        // side) and the first row does not.
        assertEquals(true, ((TextView) list.getChildAt(1)).getCompoundDrawables()[2] != null);
        assertEquals(null, ((TextView) list.getChildAt(0)).getCompoundDrawables()[2]);

        serverUpdates("al", "{'screenName': 'Zoe Baker'}");
        layout();
        // Renamed to Zoe Baker, the row stays at position 0 instead of moving to its sorted place.
        assertEquals("Zoe Baker,Amy Cole,Bea Dunn,\u00c9mile Ek,Zed Ray", companyRows(list));
    }

    /**
     * Company rows are plain TextViews whose text is the screen name.
     */
    private static String companyRows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return String.join(",", rows);
    }
}
