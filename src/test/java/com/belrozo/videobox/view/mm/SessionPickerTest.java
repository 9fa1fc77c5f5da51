/*
 * Robolectric tests for the chat picker that shares a file. It is opened from Files, and the tests
 * check its recent-chat list, search, selection chips, share menu and confirm dialog. openPicker
 * starts the picker from the intent the file's Share to a chat entry started. Rows are read after
 * an exact layout, selections are read as chip text, and results are read back from the app's file
 * share info through the PTApp singleton. ACCOUNT gives the chats ann, g1 and bob last-message
 * stamps of 3000, 5000 and 1000; Cy has no session, and f1 is already shared to g1.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.HomeActivity;
import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.TestAccount;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomShareAction;
import com.belrozo.videobox.ptapp.mm.ZoomFileShareInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SessionPickerTest {
    private static final String ACCOUNT = """
            {'myself': {'jid': 'me', 'screenName': 'Me'},
             'buddies': [{'jid': 'ann', 'screenName': 'Ann'}, {'jid': 'bob', 'screenName': 'Bob'},
                         {'jid': 'cy', 'screenName': 'Cy'}],
             'groups': [{'id': 'g1', 'name': 'Team', 'members': ['me', 'ann']}],
             'sessions': [{'id': 'ann', 'messages': [{'id': 'a', 'sender': 'ann', 'stamp': 3000, 'body': 'hi'}]},
                          {'id': 'g1', 'messages': [{'id': 'g', 'sender': 'ann', 'stamp': 5000, 'body': 'yo'}]},
                          {'id': 'bob', 'messages': [{'id': 'b', 'sender': 'bob', 'stamp': 1000, 'body': 'hey'}]}],
             'files': [{'id': 'f1', 'name': 'plan.pdf', 'owner': 'me', 'stamp': 1,
                        'shares': [{'sharee': 'g1', 'time': 1742472000000}]}]}""";

    /** From the app's start: Files, a tap on the file, then its Share to a chat entry. */
    private static ActivityController<SimpleActivity> openPicker() throws Exception {
        TestAccount.write(ACCOUNT);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.btnFiles).performClick();
        // Child 1 of the laid-out files list is tapped. Entry 2 of the menu that appears is taken
        // as the Share to a chat entry.
        MMContentFilesTest.layout(ChatScreens.next()).getChildAt(1).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        ActivityController<SimpleActivity> picker = Robolectric.buildActivity(SimpleActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Lets work posted during setup finish before any rows are read.
        ChatScreens.idle();
        return picker;
    }

    private static ListView layout(SimpleActivity activity) {
        ListView list = activity.findViewById(R.id.sessionListView);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    private static List<String> rows(SimpleActivity activity) {
        ListView list = layout(activity);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.txtScreenName)).getText().toString());
        }
        return rows;
    }

    /**
     * The row's position comes from rows(); the adapter id passed is always 0.
     */
    private static void clickRow(SimpleActivity activity, String name) {
        ListView list = layout(activity);
        list.performItemClick(list.getChildAt(rows(activity).indexOf(name)), rows(activity).indexOf(name), 0);
    }

    /**
     * The selection panel's first child holds one TextView chip per selected chat, in selection
     * order.
     */
    private static ViewGroup chips(SimpleActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(R.id.selectionPanel)).getChildAt(0);
    }

    private static List<String> chipNames(SimpleActivity activity) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < chips(activity).getChildCount(); i++) {
            names.add(((TextView) chips(activity).getChildAt(i)).getText().toString());
        }
        return names;
    }

    /**
     * Lists the sharee of each of f1's share actions in stored order, so a share added later
     * appears after g1.
     */
    private static List<String> sharees() {
        ZoomFileShareInfo info = PTApp.getInstance().getZoomFileContentMgr().getFileWithWebFileID("f1").getShareInfo();
        List<String> sharees = new ArrayList<>();
        for (int i = 0; i < info.getShareActionCount(); i++) {
            ZoomShareAction action = info.getShareAction(i);
            sharees.add(action.getSharee());
        }
        return sharees;
    }

    @Test
    public void pickerListsRecentChatsNewestFirstFiltersByNameAndReloadsOnlyWhileResumed() throws Exception {
        ActivityController<SimpleActivity> controller = openPicker();
        SimpleActivity picker = controller.get();
        // Newest last message first: Team at 5000, Ann at 3000, Bob at 1000. Cy, with no messages,
        // comes last.
        assertEquals(List.of("Team", "Ann", "Bob", "Cy"), rows(picker));
        ((EditText) picker.findViewById(R.id.edtSearch)).setText(" B");
        assertEquals(List.of("Bob"), rows(picker));
        ((EditText) picker.findViewById(R.id.edtSearch)).setText("");

        controller.pause();
        PTApp.getInstance().getZoomMessenger().getSessionById("bob").sendTextMessage("news", null);
        ChatScreens.idle();
        // While the picker is paused, a new message to bob does not reorder the list.
        assertEquals(List.of("Team", "Ann", "Bob", "Cy"), rows(picker));
        controller.resume();
        PTApp.getInstance().getZoomMessenger().getSessionById("bob").sendTextMessage("more", null);
        ChatScreens.idle();
        // Once resumed, another message to bob moves Bob to the top.
        assertEquals(List.of("Bob", "Team", "Ann", "Cy"), rows(picker));
    }

    @Test
    public void rowAndChipClicksChangeTheSelectionAndTheConfirmedMenuChoiceGetsTheFile() throws Exception {
        SimpleActivity picker = openPicker().get();
        picker.findViewById(R.id.btnShare).performClick();
        // Share with nothing selected only shows this toast.
        assertEquals(picker.getString(R.string.zm_mm_no_chat_selected), ShadowToast.getTextOfLatestToast());

        clickRow(picker, "Cy");
        clickRow(picker, "Ann");
        clickRow(picker, "Bob");
        // A second click on Cy deselects it, so the chips keep only Ann and Bob in the order they
        // were clicked.
        clickRow(picker, "Cy");
        assertEquals(List.of("Ann", "Bob"), chipNames(picker));
        // Clicking a chip removes that chat from the selection.
        chips(picker).getChildAt(1).performClick();
        assertEquals(List.of("Ann"), chipNames(picker));
        clickRow(picker, "Bob");

        picker.findViewById(R.id.btnShare).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // The menu lists the selected chats in chip order, so item 1 is Bob.
        assertEquals("Ann|Bob", menu.getListView().getAdapter().getItem(0) + "|" + menu.getListView().getAdapter().getItem(1));
        menu.getListView().performItemClick(null, 1, 1);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Share plan.pdf to Bob?", ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // The negative button cancels. The share info keeps only g1, and Bob stays selected.
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ChatScreens.idle();
        assertEquals(List.of("g1"), sharees());
        assertEquals(List.of("Ann", "Bob"), chipNames(picker));

        picker.findViewById(R.id.btnShare).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ChatScreens.idle();
        assertEquals(List.of("g1", "bob"), sharees());
        assertEquals(List.of("Ann"), chipNames(picker));
    }
}
