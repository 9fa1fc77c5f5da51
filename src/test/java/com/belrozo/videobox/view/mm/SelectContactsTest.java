/*
 * Robolectric tests that drive the contact picker from the app's home screen and check its rows,
 * its selected-contacts list and the result it returns. openPicker reaches the picker through the
 * Team chat's members grid and starts it with the exact intent the members screen launched for a
 * result. The helpers read rows only after laying the list out, because a ListView creates child
 * rows only on layout. Each helper lays the list out again, so it sees the state left by the
 * previous click. ACCOUNT makes me and bob the members of group g1, so Bob starts out checked.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.HomeActivity;
import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.TestAccount;
import com.belrozo.videobox.view.IMAddrBookItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectContactsTest {
    /**
     * Single-quoted JSON for the account. The expected rows never include Me or the robot Helper,
     * and the mixed case of zed and the accent in Émile test how names are sorted and matched.
     */
    private static final String ACCOUNT = """
            {'myself': {'jid': 'me', 'screenName': 'Me'},
             'buddies': [{'jid': 'zed', 'screenName': 'zed'}, {'jid': 'ann', 'screenName': 'Ann'},
                         {'jid': 'emile', 'screenName': 'Émile'}, {'jid': 'bob', 'screenName': 'Bob'},
                         {'jid': 'bot', 'screenName': 'Helper', 'robot': true}],
             'groups': [{'id': 'g1', 'name': 'Team', 'members': ['me', 'bob'], 'owner': 'me', 'room': true}],
             'sessions': [{'id': 'g1'}]}""";

    /** From the app's start: the picker that the members grid's Add cell opens. */
    private static MMSelectContactsActivity openPicker() throws Exception {
        SimpleActivity members = ChatMembersTest.openMembers(ACCOUNT, "Team");
        // Index 2 is taken as the grid's Add cell, so this depends on how many member cells come
        // before it.
        ChatMembersTest.grid(members).getChildAt(2).findViewById(R.id.btn_inviteMessage).performClick();
        // Taking the intent the members screen started for a result lets the picker be built with
        // the same extras it gets in the app. setup() runs create, start and resume.
        Intent picker = shadowOf(members).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MMSelectContactsActivity.class, picker).setup().get();
    }

    /**
     * Measures at an exact 1080 by 4000 and then lays out, so the list makes child views for every
     * row that fits. Rows below 4000 px would not be children and the helpers would not see them.
     */
    private static ListView layout(Activity activity, int id) {
        ListView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** Each row's name, with "+" when it is checked. */
    private static List<String> rows(Activity activity) {
        ListView list = layout(activity, R.id.selectContactsListView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox check = list.getChildAt(i).findViewById(R.id.check);
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.txtScreenName)).getText()
                    + (check.getVisibility() == View.VISIBLE && check.isChecked() ? " +" : ""));
        }
        return rows;
    }

    /**
     * Reads only the names in the selected-contacts list. Order matters because the assertions
     * compare whole lists.
     */
    private static List<String> selected(Activity activity) {
        ListView list = layout(activity, R.id.selectedListView);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.txtScreenName)).getText().toString());
        }
        return names;
    }

    /**
     * Clicks the first laid-out row whose screen name matches exactly. It goes through
     * performItemClick with the row's position and adapter id, so the list's item-click listener
     * runs. A row hidden by the search filter cannot be found and raises an AssertionError.
     */
    static void clickRow(Activity activity, String name) {
        ListView list = layout(activity, R.id.selectContactsListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name.equals(((TextView) list.getChildAt(i).findViewById(R.id.txtScreenName)).getText().toString())) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void pickerListsHeaderThenBuddiesByNameFilteredAndReturnsTheCheckedOnes() throws Exception {
        MMSelectContactsActivity picker = openPicker();
        assertEquals("Add", ((TextView) picker.findViewById(R.id.txtTitle)).getText().toString());
        // The header comes first, then buddies ordered Ann, Bob, Émile, zed. Case is ignored and É
        // sorts with E rather than after z. Bob is pre-checked because he is already a member.
        assertEquals(List.of("Select all", "Ann", "Bob +", "Émile", "zed"), rows(picker));

        ((EditText) picker.findViewById(R.id.edtSearch)).setText("E");
        assertEquals(List.of("Émile", "zed"), rows(picker));
        clickRow(picker, "zed");
        ((EditText) picker.findViewById(R.id.edtSearch)).setText("");
        clickRow(picker, "Émile");
        clickRow(picker, "Ann");
        // Clicking a checked row unchecks it, so Bob, the existing member, ends up unchecked.
        clickRow(picker, "Bob");
        assertEquals(List.of("Select all", "Ann +", "Bob", "Émile +", "zed +"), rows(picker));

        picker.findViewById(R.id.btnOK).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        @SuppressWarnings("unchecked")
        List<IMAddrBookItem> items = (List<IMAddrBookItem>) shadowOf(picker).getResultIntent().getSerializableExtra("selectedItems");
        List<String> jids = new ArrayList<>();
        for (IMAddrBookItem item : items) {
            jids.add(item.getJid());
        }
        // The returned jids follow click order (zed, emile, ann), not row order. Bob, now
        // unchecked, is left out.
        assertEquals(List.of("zed", "emile", "ann"), jids);
    }

    @Test
    public void checkedContactsAreListedByLocaleSortKeyAndTheHeaderChecksAll() throws Exception {
        MMSelectContactsActivity picker = openPicker();
        // At start only the existing member is listed as selected.
        assertEquals(List.of("Bob"), selected(picker));
        clickRow(picker, "zed");
        clickRow(picker, "Émile");
        // Clicked in the order zed, Émile, yet listed Bob, Émile, zed, so this list keeps its own
        // locale sort rather than click order.
        assertEquals(List.of("Bob", "Émile", "zed"), selected(picker));

        // Child 0 is the header row. It is clicked as a view, not as a list item, and this checks
        // every contact.
        layout(picker, R.id.selectContactsListView).getChildAt(0).performClick();
        // The header itself still shows no "+".
        assertEquals(List.of("Select all", "Ann +", "Bob +", "Émile +", "zed +"), rows(picker));
        assertEquals(List.of("Ann", "Bob", "Émile", "zed"), selected(picker));
    }

    @Test
    public void onlyCheckedContactsCountAsSelectedAndInviteModeKeepsTheHeaderRow() throws Exception {
        MMSelectContactsActivity picker = openPicker();
        ListView list = layout(picker, R.id.selectContactsListView);
        // The adapters get the picker's items from position 1 on, which skips its header. Only
        // SelectContactsAdapter gets a header of its own, so its positions are one ahead of the
        // other adapter's.
        SelectContactsAdapter contacts = new SelectContactsAdapter(picker, null);
        contacts.setShowHeader(true);
        contacts.setInviteMode(true);
        MMSelectContactsAdapter custom = new MMSelectContactsAdapter(picker);
        for (int i = 1; i < list.getCount(); i++) {
            contacts.addItem((ContactListItem) list.getItemAtPosition(i));
            custom.addItem((ContactListItem) list.getItemAtPosition(i));
        }
        View header = contacts.getView(0, null, list);
        assertEquals("Select all", ((TextView) header.findViewById(R.id.txtScreenName)).getText().toString());
        // getView is called on every row so each row gets bound. Afterwards both adapters report
        // only bob, the one item that was already checked.
        for (int i = 1; i < contacts.getCount(); i++) {
            contacts.getView(i, null, list);
            custom.getView(i - 1, null, list);
        }
        assertEquals(List.of("bob"), contacts.getSelectedIds());
        assertEquals(List.of("bob"), custom.getSelectedJids());
    }

    @Test
    public void whoCanPostPickerOffersOnlyTheGroupsMembers() throws Exception {
        TestAccount.write(ACCOUNT);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // From home, Groups, then the first group row, then entry 1 of the dialog that tap opens.
        // That opens the group's settings screen.
        home.findViewById(R.id.btnGroups).performClick();
        SimpleActivity groups = ChatScreens.next();
        ((ListView) groups.findViewById(R.id.groupListView)).performItemClick(null, 0, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        SimpleActivity settings = Robolectric.buildActivity(SimpleActivity.class,
                shadowOf(groups).getNextStartedActivity()).setup().get();
        settings.findViewById(R.id.itemPostSpecified).performClick();
        // Choosing specified posters and then their members opens the picker.
        settings.findViewById(R.id.itemPostMembers).performClick();
        MMSelectContactsActivity picker = Robolectric.buildActivity(MMSelectContactsActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // Only Bob is offered, because me and bob are g1's only members and Me is not listed.
        assertEquals(List.of("Select all", "Bob"), rows(picker));
    }
}
