/*
 * Tests the chat screen's message list and input, each screen reached from home through
 * ChatScreens.open with ACCOUNT. rows() turns the list's children into strings, so each test can
 * compare the whole list at once. A message reads "Sender: body" with any reply count in brackets,
 * a new-messages divider reads "[text]" and any other row reads "--"; row() finds a child by that
 * string. send() types and taps Send, and the looper must then be idled before the engine's answer
 * shows.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.GroupAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatScreenTest {
    /**
     * Ann's chat has one unread message, which puts the "[1 new message]" divider before "great".
     * a3 belongs to a2's thread, so it stays hidden behind "(1 reply)" until that thread is
     * expanded. Desk is a room with an empty session, which leaves the list empty.
     */
    private static final String ACCOUNT = """
            {'myself': {'jid': 'me', 'screenName': 'Me'},
             'buddies': [{'jid': 'ann', 'screenName': 'Ann'}],
             'groups': [{'id': 'g1', 'name': 'Team', 'members': ['me', 'ann']},
                        {'id': 'g2', 'name': 'Desk', 'room': true, 'members': ['ann']}],
             'sessions': [
               {'id': 'ann', 'unread': 1, 'messages': [
                 {'id': 'a1', 'sender': 'me', 'stamp': 1000, 'body': 'hello'},
                 {'id': 'a2', 'sender': 'ann', 'stamp': 2000, 'body': 'lunch?'},
                 {'id': 'a3', 'sender': 'me', 'stamp': 2500, 'body': 'yes', 'threadId': 'a2'},
                 {'id': 'a4', 'sender': 'ann', 'stamp': 3000, 'body': 'great'}]},
               {'id': 'g1', 'messages': [{'id': 'g', 'sender': 'ann', 'stamp': 1000, 'body': 'hi team'}]},
               {'id': 'g2', 'messages': []}]}""";

    /**
     * Set by open(). The fragment holds the title and the wait dialog; the panel holds the message
     * list and the input.
     */
    private MessageFragment fragment;
    private ChatPanelView panel;

    /** Starts at home, clicks the chat's row and shows the chat screen it opens. */
    private void open(String title) throws Exception {
        SimpleActivity chat = ChatScreens.open(ACCOUNT, title);
        fragment = ChatScreens.fragment(chat);
        panel = ChatScreens.panel(chat);
        // Fails at once if the screen shows another title.
        assertEquals(title, ((TextView) fragment.contentView.findViewById(R.id.txtTitle)).getText().toString());
    }

    /**
     * Runs posted work, then measures with unspecified size and lays the list out at 1080 by 4000
     * so its rows are bound as children. A row with neither a body nor a divider mark reads as
     * "--".
     */
    private List<String> rows() {
        shadowOf(Looper.getMainLooper()).idle();
        panel.messageListView.measure(0, 0);
        panel.messageListView.layout(0, 0, 1080, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < panel.messageListView.getChildCount(); i++) {
            View row = panel.messageListView.getChildAt(i);
            TextView body = row.findViewById(R.id.txtBody);
            TextView mark = row.findViewById(R.id.txtNewMark);
            View more = row.findViewById(R.id.btnMoreReply);
            rows.add(body != null ? ((TextView) row.findViewById(R.id.txtSender)).getText() + ": " + body.getText()
                    + (more.getVisibility() == View.VISIBLE ? " (" + ((TextView) more).getText() + ")" : "")
                    : mark != null ? "[" + mark.getText() + "]" : "--");
        }
        return rows;
    }

    private View row(String text) {
        // The index in the rows() strings is the child index. A text that is not shown gives -1,
        // and getChildAt then returns null.
        return panel.messageListView.getChildAt(rows().indexOf(text));
    }

    private void send(String text) {
        panel.inputView.setText(text);
        panel.getView().findViewById(R.id.btnSend).performClick();
        // Sending disables the input at once. It comes back only when the engine reports the
        // message sent, and after Desk's refused send it stays off.
        assertFalse(panel.inputView.isEnabled());
    }

    @Test
    public void openingShowsMessagesAndSendingShowsAndScrollsToTheText() throws Exception {
        open("Ann");
        // The first row, "--", is neither a message nor a divider. Each of the twelve sends gets a
        // second of clock, so its answer arrives before the next send.
        assertEquals(List.of("--", "Me: hello", "Ann: lunch? (1 reply)", "[1 new message]", "Ann: great"), rows());
        for (int i = 0; i < 12; i++) {
            send("note " + i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(panel.inputView.isEnabled());
        assertEquals("", panel.inputView.getText().toString());
        // At 600 pixels the list must scroll. Its last visible position has to be the last item,
        // which shows that the list keeps the newest message in view.
        panel.messageListView.layout(0, 0, 1080, 600);
        shadowOf(Looper.getMainLooper()).idle();
        LinearLayoutManager layout = (LinearLayoutManager) panel.messageListView.getLayoutManager();
        assertEquals(panel.messageListView.adapter.getItemCount() - 1, layout.findLastVisibleItemPosition());
        assertEquals("Me: note 11", rows().get(rows().size() - 1));
    }

    @Test
    public void refusedSendKeepsTheInputOffAndToastsTheCode() throws Exception {
        open("Desk");
        // Desk has no messages, so the empty view shows. The refused send leaves the input off,
        // toasts the engine's code 1 and adds no row.
        assertEquals(View.VISIBLE, panel.getView().findViewById(R.id.txtEmpty).getVisibility());
        send("anyone?");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(panel.inputView.isEnabled());
        assertEquals("The message could not be sent (error 1)", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of(), rows());
    }

    @Test
    public void menuListsEntriesCopiesAndRevokesOnlyWhileAllowed() throws Exception {
        open("Ann");
        // Another member's message has no Revoke entry, while the user's own "hello" adds Revoke
        // after Copy. Revoking "hello" only opens the RevokeMessage dialog. Revoking the just-sent
        // "oops" replaces its body with the revoked text once a second of clock has run.
        assertEquals(List.of("Copy", "Add reaction", "More actions…"), ChatScreens.menuEntries(row("Ann: great")));
        ChatScreens.chooseMenuEntry("Copy");
        ClipboardManager clipboard = (ClipboardManager) panel.requireContext().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("great", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        assertEquals(List.of("Copy", "Revoke", "Add reaction", "More actions…"), ChatScreens.menuEntries(row("Me: hello")));
        ChatScreens.chooseMenuEntry("Revoke");
        assertNotNull(panel.getFragmentManager().findFragmentByTag("RevokeMessage"));

        send("oops");
        shadowOf(Looper.getMainLooper()).idle();
        ChatScreens.menuEntries(row("Me: oops"));
        ChatScreens.chooseMenuEntry("Revoke");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Me: This message was revoked", rows().get(rows().size() - 1));
    }

    @Test
    public void closeAddReplyAndMoreRepliesReachTheListenersWithTheirItem() throws Exception {
        open("Ann");
        // A holder created without binding has no item. Its Add reply and More reply clicks must
        // do nothing, and replyItem stays null.
        MMMessageAdapter.MessageViewHolder unbound = panel.messageListView.adapter.onCreateViewHolder(panel.messageListView, 0);
        unbound.itemView.findViewById(R.id.btnAddReply).performClick();
        unbound.itemView.findViewById(R.id.btnMoreReply).performClick();
        assertNull(panel.replyItem);

        // More replies expands the thread of "lunch?" and puts "Me: yes" under it. Close on the
        // divider then removes "[1 new message]".
        row("Ann: lunch? (1 reply)").findViewById(R.id.btnMoreReply).performClick();
        assertEquals(List.of("--", "Me: hello", "Ann: lunch? (1 reply)", "Me: yes", "[1 new message]", "Ann: great"), rows());
        row("[1 new message]").findViewById(R.id.btnClose).performClick();
        // Add reply puts the sender's name in the input hint. The next send goes into the thread,
        // raising the count to 2 replies, and the hint returns to "Message". A second tap on More
        // replies collapses the thread.
        row("Ann: lunch? (1 reply)").findViewById(R.id.btnAddReply).performClick();
        assertEquals("Reply to Ann", panel.inputView.getHint().toString());
        send("see you");
        assertEquals(List.of("--", "Me: hello", "Ann: lunch? (2 replies)", "Me: yes", "Me: see you", "Ann: great"), rows());
        assertEquals("Message", panel.inputView.getHint().toString());
        row("Ann: lunch? (2 replies)").findViewById(R.id.btnMoreReply).performClick();
        assertEquals(List.of("--", "Me: hello", "Ann: lunch? (2 replies)", "Ann: great"), rows());
    }

    @Test
    public void groupActionClosesTheWaitDialogThenAnnouncesOrToastsTheCode() throws Exception {
        open("Team");
        // With touch exploration on, a successful group action is announced through an
        // accessibility event instead of a toast.
        AccessibilityManager accessibility = (AccessibilityManager) fragment.requireContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
        shadowOf(accessibility).setEnabled(true);
        shadowOf(accessibility).setTouchExplorationEnabled(true);
        // Shows a DialogFragment under WAIT_DIALOG_TAG so the test can see the group action close
        // it.
        new DialogFragment().show(fragment.getChildFragmentManager(), MessageFragment.WAIT_DIALOG_TAG);
        shadowOf(Looper.getMainLooper()).idle();
        // Result 0 for g1, the open group, closes the wait dialog and sends the change text as the
        // last accessibility event, with no toast.
        ZoomMessengerUI.getInstance().onGroupAction(0, GroupAction.loadFromString("{\"action\": 5, \"groupId\": \"g1\"}"), "r1");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragment.getChildFragmentManager().findFragmentByTag(MessageFragment.WAIT_DIALOG_TAG));
        List<AccessibilityEvent> events = shadowOf(accessibility).getSentAccessibilityEvents();
        assertEquals("[The group was changed]", events.get(events.size() - 1).getText().toString());
        assertNull(ShadowToast.getLatestToast());

        // Code 3 for g2, a group not open here, adds no toast. The same code for g1 gives exactly
        // one toast that names the code.
        ZoomMessengerUI.getInstance().onGroupAction(3, GroupAction.loadFromString("{\"action\": 5, \"groupId\": \"g2\"}"), "r2");
        ZoomMessengerUI.getInstance().onGroupAction(3, GroupAction.loadFromString("{\"action\": 5, \"groupId\": \"g1\"}"), "r3");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("The group could not be changed (error 3)", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
