/*
 * Tests the action dialog reached from a group message's long-press menu through "More actions…".
 * open starts at home, opens the chat from its row and keeps the activity controller and chat
 * panel in fields that openActions and rows use, so it must run first. Each action asks a question
 * before acting. The tests check what a confirmed or a cancelled answer does to the messages and
 * the group, and that a finished group action turns its button into a disabled result label only
 * once the dialog is resumed. They also check the retry notice shown when a group action is
 * refused.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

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
public class MessageActionDialogTest {
    /**
     * Ann posts one message in each group; g1 is owned by me and g2 by ann, and only the g2 test
     * sees a group action refused.
     */
    private static final String ACCOUNT = """
            {'myself': {'jid': 'me', 'screenName': 'Me'},
             'buddies': [{'jid': 'ann', 'screenName': 'Ann'}],
             'groups': [{'id': 'g1', 'name': 'Team', 'owner': 'me', 'members': ['me', 'ann']},
                        {'id': 'g2', 'name': 'Desk', 'owner': 'ann', 'members': ['me', 'ann']}],
             'sessions': [
               {'id': 'g1', 'messages': [{'id': 'm1', 'sender': 'ann', 'stamp': 1000, 'body': 'hi team'}]},
               {'id': 'g2', 'messages': [{'id': 'm2', 'sender': 'ann', 'stamp': 1000, 'body': 'desk news'}]}]}""";

    private ActivityController<SimpleActivity> chat;
    private ChatPanelView panel;

    /** Starts at home, opens the chat by its row and the action dialog from a message's menu. */
    private MessageActionDialog open(String title, String body) throws Exception {
        ChatScreens.clickChat(ACCOUNT, title);
        // The chat activity is built from the intent the home click started, so it opens on that
        // chat; its controller is kept so tests can pause and resume it.
        chat = Robolectric.buildActivity(SimpleActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        panel = ChatScreens.panel(chat.get());
        return openActions(body);
    }

    private MessageActionDialog openActions(String body) {
        // rows() idles and lays the list out first, so the index of the body is the child position
        // to long-press.
        panel.messageListView.getChildAt(rows().indexOf(body)).performLongClick();
        ChatScreens.chooseMenuEntry("More actions…");
        return (MessageActionDialog) panel.getChildFragmentManager().findFragmentByTag(MessageActionDialog.class.getName());
    }

    private List<String> rows() {
        shadowOf(Looper.getMainLooper()).idle();
        // A zero spec is UNSPECIFIED in both directions; the layout that follows gives the list
        // 1080×4000 so every message row exists as a child.
        panel.messageListView.measure(0, 0);
        panel.messageListView.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < panel.messageListView.getChildCount(); i++) {
            TextView body = panel.messageListView.getChildAt(i).findViewById(R.id.txtBody);
            // Rows without a txtBody view read as "--".
            rows.add(body == null ? "--" : body.getText().toString());
        }
        return rows;
    }

    private static List<String> labels(MessageActionDialog dialog) {
        List<String> labels = new ArrayList<>();
        for (Button button : dialog.buttons) {
            // Disabled buttons get an " (off)" suffix, so one string shows both the text and the
            // state.
            labels.add(button.getText() + (button.isEnabled() ? "" : " (off)"));
        }
        return labels;
    }

    /** Clicks the action's button and answers its question with the given button. */
    private void confirm(Button action, int answer) {
        action.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(answer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static ZoomMessenger messenger() {
        return PTApp.getInstance().getZoomMessenger();
    }

    @Test
    public void eachButtonRunsItsStepOnceConfirmedAndCancelOnlyCloses() throws Exception {
        MessageActionDialog dialog = open("Team", "hi team");
        assertEquals(List.of("Delete", "Send again", "Make it the group description", "Leave the group"), labels(dialog));
        // Cancelling the delete question leaves the list as it was and the action dialog still
        // showing.
        confirm(dialog.buttons.get(0), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(List.of("--", "hi team"), rows());
        assertTrue(dialog.getDialog().isShowing());

        // A confirmed send again appends a second copy of the message and dismisses the action
        // dialog, so getDialog is null.
        confirm(dialog.buttons.get(1), DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("--", "hi team", "--", "hi team"), rows());
        assertNull(dialog.getDialog());

        // A fresh action dialog is opened on the first "hi team" row.
        dialog = openActions("hi team");
        confirm(dialog.buttons.get(2), DialogInterface.BUTTON_POSITIVE);
        assertEquals("hi team", messenger().getGroupById("g1").getGroupDesc());
        // Each confirmed group action disables its button and replaces its text with the outcome,
        // written as done by Me.
        confirm(dialog.buttons.get(3), DialogInterface.BUTTON_POSITIVE);
        assertFalse(messenger().isBuddyWithJIDInGroup("me", "g1"));
        assertEquals(List.of("Delete", "Send again", "Me changed the group settings (off)", "Me left the group (off)"),
                labels(dialog));

        // Delete stays enabled after leaving the group and removes one of the two copies, leaving
        // one stored message.
        confirm(dialog.buttons.get(0), DialogInterface.BUTTON_POSITIVE);
        assertEquals(List.of("--", "hi team"), rows());
        assertEquals(1, messenger().getSessionById("g1").getMessages().size());
    }

    @Test
    public void groupActionResultWaitsUntilTheDialogIsResumed() throws Exception {
        MessageActionDialog dialog = open("Team", "hi team");
        // The leave is confirmed and the chat paused before the looper runs: the membership
        // changes, but the button keeps its old text until resuming delivers the result.
        dialog.buttons.get(3).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        chat.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(messenger().isBuddyWithJIDInGroup("me", "g1"));
        assertEquals("Leave the group (off)", labels(dialog).get(3));
        chat.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Me left the group (off)", labels(dialog).get(3));
    }

    @Test
    public void refusedGroupActionShowsTheOneButtonDialogWhoseButtonRetriesThatAction() throws Exception {
        MessageActionDialog dialog = open("Desk", "desk news");
        // In g2 the description change is refused: its button keeps its text and stays enabled,
        // and a notice built from that text offers only a Try again button.
        confirm(dialog.buttons.get(2), DialogInterface.BUTTON_POSITIVE);
        assertEquals("Make it the group description", labels(dialog).get(2));
        AlertDialog notice = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Make it the group description did not succeed.",
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Try again", notice.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, notice.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());

        // The test expects Try again to close the notice and repeat the action: afterwards a
        // different dialog is showing, two toasts have been shown, me is still a member and the
        // description is still empty.
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(notice.isShowing());
        assertNotSame(notice, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, ShadowToast.shownToastCount());
        assertTrue(messenger().isBuddyWithJIDInGroup("me", "g2"));
        assertEquals("", messenger().getGroupById("g2").getGroupDesc());
    }
}
