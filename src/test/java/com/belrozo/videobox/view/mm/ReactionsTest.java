/*
 * Tests emoji reactions in a one-to-one chat. It covers the labels under a message and the picker
 * opened from its menu, which has a sample bar and a full panel that either opens below the
 * message or shifts the dialog up. It also covers the details dialog with a tab per emoji, and the
 * notice for an emoji the device cannot draw. open starts at home and fills the chat and panel
 * fields that the helpers read, so every test calls it first. row idles the main looper and finds
 * a message row by its body, and the other helpers find labels and samples by their text.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;
import androidx.viewpager.widget.ViewPager;

import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ReactionsTest {
    /**
     * hello carries two reactions, stored in this order: 😀 by bob with the later time, 300, and 👍
     * by ann and me with the earlier time, 100, so the 👍 label is mine.
     */
    private static final String ACCOUNT = """
            {'myself': {'jid': 'me', 'screenName': 'Me'},
             'buddies': [{'jid': 'ann', 'screenName': 'Ann'}, {'jid': 'bob', 'screenName': 'Bob'}],
             'sessions': [{'id': 'ann', 'messages': [
                 {'id': 'a1', 'sender': 'ann', 'stamp': 1000, 'body': 'hello', 'reactions': [
                   {'emoji': '😀', 'jids': ['bob'], 'time': 300}, {'emoji': '👍', 'jids': ['ann', 'me'], 'time': 100}]},
                 {'id': 'a2', 'sender': 'me', 'stamp': 2000, 'body': 'hi'}]}]}""";

    private SimpleActivity chat;
    private ChatPanelView panel;

    /** Starts at home, clicks the chat's row and shows the chat screen it opens. */
    private void open() throws Exception {
        open(ACCOUNT, "Ann");
    }

    private void open(String account, String title) throws Exception {
        chat = ChatScreens.open(account, title);
        panel = ChatScreens.panel(chat);
    }

    private View row(String body) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < panel.messageListView.getChildCount(); i++) {
            TextView text = panel.messageListView.getChildAt(i).findViewById(R.id.txtBody);
            if (text != null && body.equals(text.getText().toString())) {
                return panel.messageListView.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + body);
    }

    private List<String> labels(String body) {
        LinearLayout reactions = row(body).findViewById(R.id.reactionsPanel);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < reactions.getChildCount(); i++) {
            // A label counts as mine when its view is selected.
            labels.add(((TextView) reactions.getChildAt(i)).getText() + (reactions.getChildAt(i).isSelected() ? " (mine)" : ""));
        }
        return labels;
    }

    /** Long-presses the message's row and chooses "Add reaction" in its menu. */
    private ReactionEmojiDialog react(String body) {
        row(body).performLongClick();
        ChatScreens.chooseMenuEntry("Add reaction");
        // The picker is a plain Dialog, so it is taken as the latest dialog rather than looked up
        // as a fragment.
        ReactionEmojiDialog dialog = (ReactionEmojiDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static View sample(Dialog dialog, String text) {
        LinearLayout bar = dialog.findViewById(R.id.reactionSampleView);
        for (int i = 0; i < bar.getChildCount(); i++) {
            if (text.equals(((TextView) bar.getChildAt(i)).getText().toString())) {
                return bar.getChildAt(i);
            }
        }
        throw new AssertionError("no sample " + text);
    }

    @Test
    public void pickerShowsTheMessageAndReactsWithASampleOrAPanelEmoji() throws Exception {
        open();
        assertEquals(List.of("😀 1", "👍 2 (mine)"), labels("hello"));
        ReactionEmojiDialog dialog = react("hello");
        TextView preview = dialog.findViewById(R.id.contentLayout).findViewById(R.id.txtBody);
        assertEquals("hello", preview.getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.reactionSampleView).getVisibility());
        // Tapping a new sample adds a label with count 1, marked mine, after the existing ones,
        // and closes the picker.
        sample(dialog, "😂").performClick();
        assertEquals(List.of("😀 1", "👍 2 (mine)", "😂 1 (mine)"), labels("hello"));
        assertTrue(!dialog.isShowing());
        // A sample you already reacted with takes your reaction back.
        sample(react("hello"), "👍").performClick();
        assertEquals(List.of("😀 1", "👍 1", "😂 1 (mine)"), labels("hello"));

    }

    /** On a screen with room below the message, the full panel opens in place of the sample bar. */
    @Test
    @Config(qualifiers = "h1000dp")
    public void moreOpensThePanelOnceInPlaceAndAPanelTapReacts() throws Exception {
        open();
        ReactionEmojiDialog dialog = react("hi");
        View more = dialog.findViewById(R.id.btnMoreEmoji);
        // Clicking More twice must still inflate the panel once; the stub is gone afterwards
        // because an inflated ViewStub removes itself from the hierarchy.
        more.performClick();
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialog.findViewById(R.id.emojiPanelStub));
        // With room below, the panel opens under the message, the overlay shows and the sample bar
        // hides.
        assertTrue(dialog.showBelow);
        assertEquals(View.VISIBLE, dialog.overlayView.getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.reactionSampleView).getVisibility());
        GridView grid = dialog.findViewById(R.id.commonEmojiPanel);
        for (int i = 0; i < grid.getCount(); i++) {
            // The grid is searched for 🚀 by item value rather than by a fixed position.
            if ("🚀".equals(grid.getItemAtPosition(i))) {
                grid.performItemClick(null, i, 0);
            }
        }
        assertEquals(List.of("🚀 1 (mine)"), labels("hi"));
    }

    /** With no room below the message for the panel, the dialog moves up and the list follows it. */
    @Test
    public void withNoRoomBelowThePanelShiftsTheDialogUpAndTellsTheList() throws Exception {
        open();
        ReactionEmojiDialog dialog = react("hi");
        View content = dialog.findViewById(R.id.contentLayout);
        // The content's top margin is read before the panel opens, so the test can see it shrink.
        int top = ((LinearLayout.LayoutParams) content.getLayoutParams()).topMargin;
        dialog.findViewById(R.id.btnMoreEmoji).performClick();
        // Advancing the clock by a second runs work posted with a delay within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(((LinearLayout.LayoutParams) content.getLayoutParams()).topMargin < top);
        // The list gains bottom padding to follow the raised dialog, and in this layout the
        // overlay stays gone.
        assertTrue(panel.messageListView.getPaddingBottom() > 0);
        assertEquals(View.GONE, dialog.overlayView.getVisibility());
        dialog.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing the picker gives the list its padding back.
        assertEquals(0, panel.messageListView.getPaddingBottom());
    }

    @Test
    public void aLabelOpensTheDetailsWithATabPerEmojiInOrderOfFirstUse() throws Exception {
        open();
        LinearLayout reactions = row("hello").findViewById(R.id.reactionsPanel);
        // Child 0 is the 😀 label.
        reactions.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ReactionEmojiDetailDialog details = (ReactionEmojiDetailDialog) panel.getChildFragmentManager()
                .findFragmentByTag("ReactionEmojiDetailDialog");
        TabLayout tabs = details.getView().findViewById(R.id.tabLayout);
        // Tabs follow each emoji's first reaction time, so 👍 at 100 comes before 😀 at 300, the
        // reverse of the label order. The tapped 😀 is tab 1, selected together with pager page 1.
        assertEquals(2, tabs.getTabCount());
        assertEquals("👍 2", tabs.getTabAt(0).getText().toString());
        assertEquals("😀 1", tabs.getTabAt(1).getText().toString());
        assertEquals("grinning face, 1 reaction", tabs.getTabAt(1).getContentDescription());
        assertEquals(1, tabs.getSelectedTabPosition());
        ViewPager pager = details.getView().findViewById(R.id.viewPager);
        assertEquals(1, pager.getCurrentItem());
        List<String> reactors = new ArrayList<>();
        // Each page is a ListFragment whose arguments carry its emoji and whose adapter lists who
        // reacted; the pairs are sorted so the check does not depend on page order.
        for (Fragment page : details.getChildFragmentManager().getFragments()) {
            ListAdapter names = ((ListFragment) page).getListAdapter();
            for (int i = 0; i < names.getCount(); i++) {
                reactors.add(page.requireArguments().getString("emoji") + " " + names.getItem(i));
            }
        }
        reactors.sort(null);
        assertEquals(List.of("👍 Ann", "👍 Me", "😀 Bob"), reactors);

        // Recreated by the system, the details have lost their message: they close.
        chat.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * The test expects ann's emojis to be drawable, while bob's message holds the one that brings
     * up the notice under native graphics.
     */
    private static final String EMOJI_ACCOUNT = """
            {'myself': {'jid': 'me', 'screenName': 'Me'},
             'buddies': [{'jid': 'ann', 'screenName': 'Ann'}, {'jid': 'bob', 'screenName': 'Bob'}],
             'sessions': [{'id': 'ann', 'messages': [{'id': 'a1', 'sender': 'ann', 'stamp': 1000, 'body': 'ok 👍 ❤️'}]},
                          {'id': 'bob', 'messages': [{'id': 'b1', 'sender': 'bob', 'stamp': 2000, 'body': 'push 🫸'}]}]}""";

    /** The unsupported-emoji notice on opening the chat, null when none shows. */
    @Nullable
    private AlertDialog notice(String title) throws Exception {
        open(EMOJI_ACCOUNT, title);
        // The notice is a dialog fragment on the activity, found by its class-name tag.
        UnsupportedEmojiDialog notice = (UnsupportedEmojiDialog) chat.getSupportFragmentManager()
                .findFragmentByTag(UnsupportedEmojiDialog.class.getName());
        return notice == null ? null : (AlertDialog) notice.getDialog();
    }

    private static void press(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Native graphics mode gives Robolectric real font rendering, which the check for drawable
     * emoji needs here.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void noticeShowsForAnEmojiTheDeviceCannotDrawUntilNeverShowAgain() throws Exception {
        assertNull(notice("Ann"));
        AlertDialog dialog = notice("Bob");
        // The first notice has no checkbox, and dismissing it with the negative button leaves the
        // notice on.
        assertEquals(View.GONE, dialog.findViewById(R.id.neverShowAgainCheckBox).getVisibility());
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        dialog = notice("Bob");
        // From the second showing the checkbox appears and the positive button reads Never show
        // again; pressing it stops the notice on later openings.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.neverShowAgainCheckBox).getVisibility());
        assertEquals("Never show again", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertNull(notice("Bob"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void noticeTickedDontShowAgainTurnsItOffOnClose() throws Exception {
        press(notice("Bob"), DialogInterface.BUTTON_NEGATIVE);
        AlertDialog dialog = notice("Bob");
        ((CheckBox) dialog.findViewById(R.id.neverShowAgainCheckBox)).setChecked(true);
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertNull(notice("Bob"));
    }
}
