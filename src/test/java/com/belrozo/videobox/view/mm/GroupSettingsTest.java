/*
 * Tests the group list screen, the screens its row menus open, and home's notification exceptions
 * dialog. Before each test the account is written and home is built, and its Groups button starts
 * the list, which open() records so it is destroyed afterwards. menu() taps a list row, records
 * that row's menu entries, picks one entry, pauses the list and builds the screen it started.
 * Because the list stays paused, tests can check that group events reach it only after resume.
 * Group results come from the engine through ZoomMessengerUI and are read back from PTApp's
 * messenger.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.HomeActivity;
import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.TestAccount;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.sip.server.SipServerManager;
import com.belrozo.videobox.view.IMAddrBookItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GroupSettingsTest {
    /**
     * g1, Zoo, is a public room owned by "me". g2, alpha, is a room owned by Ann that starts
     * private. g3, Émile, is a plain group owned by Bob with "me" as admin. The mucSettings give
     * g1 and g3 notification exceptions, which the dialog shows as "Mentions only" and "Nothing".
     */
    private static final String ACCOUNT = """
            {'myself': {'jid': 'me', 'screenName': 'Me'},
             'buddies': [{'jid': 'ann', 'screenName': 'Ann'}, {'jid': 'bob', 'screenName': 'Bob'}],
             'groups': [{'id': 'g1', 'name': 'Zoo', 'members': ['me', 'ann', 'bob'], 'room': true, 'public': true, 'owner': 'me'},
                        {'id': 'g2', 'name': 'alpha', 'members': ['me', 'ann'], 'room': true, 'owner': 'ann'},
                        {'id': 'g3', 'name': 'Émile', 'members': ['me', 'bob'], 'owner': 'bob', 'admins': ['me']}],
             'mucSettings': [{'sessionId': 'g1', 'type': 2}, {'sessionId': 'g3', 'type': 3}]}""";

    /**
     * Every SimpleActivity controller built by open(), in build order, for closeScreens to
     * destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private ActivityController<HomeActivity> home;
    /**
     * The group list screen. menu() pauses it, and tests resume it to read its event line.
     */
    private ActivityController<SimpleActivity> groups;
    /**
     * Entries of the menu last opened by menu(), each followed by ";".
     */
    private String menuEntries;

    @Before
    public void openGroups() throws Exception {
        TestAccount.write(ACCOUNT);
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        home.get().findViewById(R.id.btnGroups).performClick();
        groups = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** Closes the screens: their listeners leave the engine's event hub. */
    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        // Home is built outside open(), so it is closed here on its own.
        home.pause().stop().destroy();
    }

    /**
     * Records the controller so that closeScreens destroys it after the test.
     */
    private ActivityController<SimpleActivity> open(Intent intent) {
        ActivityController<SimpleActivity> controller = Robolectric.buildActivity(SimpleActivity.class, intent).setup();
        opened.add(controller);
        return controller;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ZoomGroup group(String id) {
        return PTApp.getInstance().getZoomMessenger().getGroupById(id);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * Takes a DialogInterface button constant such as BUTTON_POSITIVE or BUTTON_NEGATIVE, then
     * runs what the click posted.
     */
    private static void clickDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Picks the entry of the row's menu in the list, which is paused, and opens the screen it starts. */
    private ActivityController<SimpleActivity> menu(int row, int entry) {
        ((ListView) groups.get().findViewById(R.id.groupListView)).performItemClick(null, row, row);
        ListView menu = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        menuEntries = "";
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            menuEntries += menu.getAdapter().getItem(i) + ";";
        }
        menu.performItemClick(null, entry, entry);
        // Pausing holds back group events that arrive while the new screen works, until a test
        // resumes the list. getNextStartedActivity gives the intent that the chosen menu entry
        // started.
        groups.pause();
        return open(shadowOf(groups.get()).getNextStartedActivity());
    }

    @Test
    public void listShowsGroupsByNameWithTheirMenus() {
        ListView list = groups.get().findViewById(R.id.groupListView);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.append(((GroupInfo) list.getAdapter().getItem(i)).getName()).append(';');
        }
        // The order is alpha, Émile, Zoo, not plain character-code order, which would put Zoo
        // first and Émile last.
        assertEquals("alpha;Émile;Zoo;", names.toString());
        // Row 1 is Émile, a plain group, with only one entry. Row 2 is Zoo, a room the user owns,
        // with three.
        menu(1, 0);
        assertEquals("Group settings;", menuEntries);
        menu(2, 2);
        assertEquals("Channel type;Who can post;Group settings;", menuEntries);
    }

    @Test
    public void channelTypeMovesTheCheckOnceTheActionComesBack() {
        // Zoo's channel type screen; Zoo is public, so the public check shows.
        Activity screen = menu(2, 0).get();
        View publicCheck = screen.findViewById(R.id.publicTypeCheckIcon);
        View privateCheck = screen.findViewById(R.id.privateTypeCheckIcon);
        assertEquals(View.VISIBLE, publicCheck.getVisibility());

        // The same option sends nothing: no action reaches the list.
        click(screen, R.id.publicTypeOption);
        groups.resume();
        idle();
        assertEquals("", text(groups.get(), R.id.txtGroupEvent));
        groups.pause();

        // Choosing private sends the change. Once click() has idled, the wait dialog is gone, the
        // engine has g1 as private and the two checks have swapped.
        click(screen, R.id.privateTypeOption);
        assertNull(((SimpleActivity) screen).getSupportFragmentManager().findFragmentByTag("WaitingDialog"));
        assertTrue(group("g1").isPrivateRoom());
        assertEquals(View.INVISIBLE, publicCheck.getVisibility());
        assertEquals(View.VISIBLE, privateCheck.getVisibility());

        // The paused list gets the event once it is resumed.
        assertEquals("", text(groups.get(), R.id.txtGroupEvent));
        groups.resume();
        idle();
        assertEquals("Me changed the group settings", text(groups.get(), R.id.txtGroupEvent));
    }

    @Test
    public void channelTypeFailureShowsItsToast() {
        // Row 0 is alpha, owned by Ann. Making it public fails: the channelTypeGenericError toast
        // shows, g2 stays private, and the resumed list shows code 10.
        Activity screen = menu(0, 0).get();
        click(screen, R.id.publicTypeOption);
        assertEquals(screen.getString(R.string.channelTypeGenericError), ShadowToast.getTextOfLatestToast());
        assertTrue(group("g2").isPrivateRoom());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.privateTypeCheckIcon).getVisibility());
        groups.resume();
        idle();
        assertEquals("The group could not be changed (code 10)", text(groups.get(), R.id.txtGroupEvent));
    }

    @Test
    public void whoCanPostSavesTheChoiceAndThePickedMembers() {
        // Zoo's who-can-post screen starts on the default option, with the members row hidden.
        Activity screen = menu(2, 1).get();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgPostDefault).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.itemPostMembers).getVisibility());

        // Admin saves announce type 1; Specified saves type 2 and shows the members row with no
        // one chosen.
        click(screen, R.id.itemPostAdmin);
        assertEquals(1, group("g1").getGroupProperty().getAnnounceType());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgPostAdmin).getVisibility());

        click(screen, R.id.itemPostSpecified);
        assertEquals(2, group("g1").getGroupProperty().getAnnounceType());
        assertEquals("No members chosen", text(screen, R.id.txtPostMembers));

        click(screen, R.id.itemPostMembers);
        // The members row starts MMSelectContactsActivity. The test returns RESULT_OK with a
        // "selectedItems" list of IMAddrBookItem for Ann and Bob, which the screen saves as
        // announcers in pick order and shows joined by commas.
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(MMSelectContactsActivity.class.getName(), picker.getComponent().getClassName());
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ArrayList<IMAddrBookItem> picked = new ArrayList<>();
        for (String jid : new String[] {"ann", "bob"}) {
            picked.add(IMAddrBookItem.fromZoomBuddy(messenger.getBuddyWithJID(jid)));
        }
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("selectedItems", picked));
        idle();
        assertEquals(Arrays.asList("ann", "bob"), group("g1").getGroupProperty().getAnnouncersList());
        assertEquals("Ann,Bob", text(screen, R.id.txtPostMembers));
    }

    @Test
    public void whoCanPostSameOptionSendsNothingAndFailureShowsItsToast() {
        // On alpha, tapping the option already in use sends nothing and shows no toast. Admin
        // fails with the code-10 message, and the check stays on default.
        Activity screen = menu(0, 1).get();
        click(screen, R.id.itemPostDefault);
        assertNull(ShadowToast.getTextOfLatestToast());
        click(screen, R.id.itemPostAdmin);
        assertEquals(screen.getString(R.string.zm_mm_msg_group_action_code_10), ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.imgPostDefault).getVisibility());
    }

    @Test
    public void settingsShowGroupActionsOnlyWhileResumed() {
        ActivityController<SimpleActivity> controller = menu(1, 0);
        Activity screen = controller.get();
        // The summary line is the name, a newline, then the group type and who can post.
        assertEquals("Émile\nGroup chat · Everyone can post", text(screen, R.id.txtGroupSummary));

        controller.pause();
        // A change made straight through the messenger while the screen is paused, setting
        // announce type 1, shows no event. Resume brings both the event and the updated summary.
        PTApp.getInstance().getZoomMessenger().modifyGroupProperty("g3", "Émile", "", false, false, false, false, false, 1, null);
        idle();
        assertEquals("", text(screen, R.id.txtGroupEvent));
        controller.resume();
        idle();
        assertEquals("Me changed the group settings", text(screen, R.id.txtGroupEvent));
        assertEquals("Émile\nGroup chat · Only admins can post", text(screen, R.id.txtGroupSummary));

        // A failure is told until a change succeeds.
        GroupAction action = GroupAction.loadFromString("{\"action\": 5, \"groupId\": \"g3\", \"ownerName\": \"Bob\"}");
        // The error line keeps code 10 until an action with code 0 clears it. That action names
        // Bob, so the event line now names him.
        ZoomMessengerUI.getInstance().onGroupAction(10, action, "1");
        idle();
        assertEquals("The group could not be changed (code 10)", text(screen, R.id.txtGroupError));
        ZoomMessengerUI.getInstance().onGroupAction(0, action, "2");
        idle();
        assertEquals("", text(screen, R.id.txtGroupError));
        assertEquals("Bob changed the group settings", text(screen, R.id.txtGroupEvent));
    }

    @Test
    public void callConfirmEndsTheCallInProgressAndCancelOnlyCloses() {
        Activity screen = menu(1, 0).get();
        // A call with session 7 is in progress. Cancel in the confirm dialog keeps session 7 and
        // shows no call text; confirm replaces it with a session that is neither 7 nor 0 and shows
        // the call text.
        SipServerManager.getInstance().startCall(7);
        click(screen, R.id.btnCall);
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(7, SipServerManager.getInstance().getCallSessionId());
        assertEquals("", text(screen, R.id.txtCall));

        click(screen, R.id.btnCall);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        long session = SipServerManager.getInstance().getCallSessionId();
        assertTrue(session != 7 && session != 0);
        assertEquals("On a call with the group", text(screen, R.id.txtCall));
    }

    @Test
    public void resettingNotificationExceptionsResetsEveryGroup() {
        click(home.get(), R.id.btnNotificationExceptions);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        View reset = dialog.findViewById(R.id.btnResetAllExceptions);
        ListView list = (ListView) reset.getParent();
        // The dialog's list has three rows: the two exceptions, Zoo at 1 and Émile at 2, plus one
        // other row, which is all that is left after reset.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Zoo: Mentions only", list.getAdapter().getItem(1));
        assertEquals("Émile: Nothing", list.getAdapter().getItem(2));

        // Cancel keeps both settings. Confirm removes every exception from the notification
        // manager and shrinks the list to its one other row.
        reset.performClick();
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, PTApp.getInstance().getNotificationSettingMgr().getMUCSettings().getItemsCount());

        reset.performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, PTApp.getInstance().getNotificationSettingMgr().getMUCSettings().getItemsCount());
        assertEquals(1, list.getAdapter().getCount());
    }
}
