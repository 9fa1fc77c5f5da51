/*
 * Checks the members grid of a group chat, reached the way a user gets there: a home chat row
 * opens the chat and its Members button opens the grid screen. Each test writes ACCOUNT through
 * ChatScreens, lays out the grid and compares its cells as strings built by cells(). The add and
 * remove tests also read the group's member order back from the engine through group() and
 * members(). The three groups cover a group the user owns, one owned by someone else and one with
 * eleven members.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatMembersTest {
    /**
     * Single quotes are swapped for double quotes by TestAccount.write before the file is written.
     * Cy's accountStatus of 1 shows in the grid as "(deactivated)".
     */
    static final String ACCOUNT = """
            {'myself': {'jid': 'me', 'screenName': 'Me'},
             'buddies': [{'jid': 'zed', 'screenName': 'zed'}, {'jid': 'ann', 'screenName': 'Ann'},
                         {'jid': 'bob', 'screenName': 'Bob'}, {'jid': 'cy', 'screenName': 'Cy', 'accountStatus': 1},
                         {'jid': 'bot', 'screenName': 'Helper', 'robot': true},
                         {'jid': 'm1', 'screenName': 'M1'}, {'jid': 'm2', 'screenName': 'M2'}, {'jid': 'm3', 'screenName': 'M3'},
                         {'jid': 'm4', 'screenName': 'M4'}, {'jid': 'm5', 'screenName': 'M5'}, {'jid': 'm6', 'screenName': 'M6'},
                         {'jid': 'm7', 'screenName': 'M7'}, {'jid': 'm8', 'screenName': 'M8'}, {'jid': 'm9', 'screenName': 'M9'},
                         {'jid': 'm10', 'screenName': 'M10'}],
             'groups': [{'id': 'g1', 'name': 'Team', 'members': ['zed', 'me', 'ann', 'cy'], 'owner': 'me'},
                        {'id': 'g2', 'name': 'Club', 'members': ['me', 'ann', 'bob'], 'owner': 'ann'},
                        {'id': 'g3', 'name': 'Crowd', 'owner': 'me', 'members':
                          ['me', 'm1', 'm2', 'm3', 'm4', 'm5', 'm6', 'm7', 'm8', 'm9', 'm10']}],
             'sessions': [{'id': 'g1', 'messages': [{'id': 'a', 'sender': 'ann', 'stamp': 3000, 'body': 'hi'}]},
                          {'id': 'g2', 'messages': [{'id': 'b', 'sender': 'ann', 'stamp': 2000, 'body': 'yo'}]},
                          {'id': 'g3', 'messages': [{'id': 'c', 'sender': 'me', 'stamp': 1000, 'body': 'all'}]}]}""";

    /** From the app's start: the group chat's row, then its Members button. */
    static SimpleActivity openMembers(String account, String title) throws Exception {
        // The title must match a home chats-list row, because ChatScreens.next builds the members
        // screen from the intent that the click started.
        ChatScreens.open(account, title).findViewById(R.id.btnMembers).performClick();
        return ChatScreens.next();
    }

    static MMChatBuddiesGridView grid(Activity activity) {
        MMChatBuddiesGridView grid = activity.findViewById(R.id.buddiesGridView);
        // Lays the grid out at 1080 by 4000 pixels, tall enough that every cell is a laid-out
        // child when cells() reads it.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 4000);
        return grid;
    }

    /** Each cell: a member's name with its mark and, when shown, "-" for its Remove button; or the action cell's text. */
    static List<String> cells(MMChatBuddiesGridView grid) {
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            // A member cell adds its status only when visible and " -" when its Remove button
            // shows. Any other child is read as an action cell, through its btn_inviteMessage
            // text.
            if (cell instanceof MMChatBuddyItemView) {
                TextView status = cell.findViewById(R.id.txtStatus);
                cells.add(((TextView) cell.findViewById(R.id.txtScreenName)).getText()
                        + (status.getVisibility() == View.VISIBLE ? " " + status.getText() : "")
                        + (cell.findViewById(R.id.btnRemove).getVisibility() == View.VISIBLE ? " -" : ""));
            } else {
                cells.add(((TextView) cell.findViewById(R.id.btn_inviteMessage)).getText().toString());
            }
        }
        return cells;
    }

    private static ZoomGroup group(String id) {
        return PTApp.getInstance().getZoomMessenger().getGroupById(id);
    }

    @Test
    public void gridShowsMembersByNameUpToTheLimitWithActionCellsForItsAdmin() throws Exception {
        // Cells are sorted by name and the owner is marked. Being Team's owner, "me" also gets the
        // Add and Remove cells after the members. In Crowd the sort gives M1, M10, M2 … M9, Me,
        // and the first eight end at M7, so M8, M9 and Me get no cell.
        assertEquals(List.of("Ann", "Cy (deactivated)", "Me Owner", "zed", "Add", "Remove"),
                cells(grid(openMembers(ACCOUNT, "Team"))));
        // Not its admin: the members alone.
        assertEquals(List.of("Ann Owner", "Bob", "Me"), cells(grid(openMembers(ACCOUNT, "Club"))));
        // Eleven members: eight cells of members, then Add and Remove.
        assertEquals(List.of("M1", "M10", "M2", "M3", "M4", "M5", "M6", "M7", "Add", "Remove"),
                cells(grid(openMembers(ACCOUNT, "Crowd"))));
    }

    @Test
    public void addCellAddsThePickedContacts() throws Exception {
        SimpleActivity members = openMembers(ACCOUNT, "Team");
        MMChatBuddiesGridView grid = grid(members);
        // Team's four members fill cells 0 to 3, so child 4 is the Add cell.
        grid.getChildAt(4).findViewById(R.id.btn_inviteMessage).performClick();
        Intent picker = shadowOf(members).getNextStartedActivityForResult().intent;
        assertEquals(MMSelectContactsActivity.class.getName(), picker.getComponent().getClassName());

        MMSelectContactsActivity select = Robolectric.buildActivity(MMSelectContactsActivity.class, picker).setup().get();
        SelectContactsTest.clickRow(select, "Bob");
        select.findViewById(R.id.btnOK).performClick();
        // Hands the picker's result back as Android would on return, and ChatScreens.idle runs the
        // add it posts. The engine appends Bob to the member order, while the grid sorts him
        // between Ann and Cy.
        shadowOf(members).receiveResult(picker, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        ChatScreens.idle();
        assertEquals(List.of("zed", "me", "ann", "cy", "bob"), members(group("g1")));
        assertEquals(List.of("Ann", "Bob", "Cy (deactivated)", "Me Owner", "zed", "Add", "Remove"), cells(grid(members)));
    }

    @Test
    public void removeCellThenAMembersButtonRemovesThatMember() throws Exception {
        SimpleActivity members = openMembers(ACCOUNT, "Team");
        MMChatBuddiesGridView grid = grid(members);
        // Child 5 is Remove. It puts the grid into remove mode, where every member but "Me", the
        // owner, shows a Remove button.
        grid.getChildAt(5).findViewById(R.id.btn_inviteMessage).performClick();
        assertEquals(List.of("Ann -", "Cy (deactivated) -", "Me Owner", "zed -"), cells(grid(members)));

        // Child 3 is zed, last by name, who is first in the engine's order. Removing him shortens
        // that order and leaves the grid in remove mode.
        grid.getChildAt(3).findViewById(R.id.btnRemove).performClick();
        ChatScreens.idle();
        assertEquals(List.of("me", "ann", "cy"), members(group("g1")));
        assertEquals(List.of("Ann -", "Cy (deactivated) -", "Me Owner"), cells(grid(members)));
    }

    @Test
    public void avatarTapOpensThatMembersChat() throws Exception {
        MMChatBuddiesGridView grid = grid(openMembers(ACCOUNT, "Team"));
        // Child 2 is the user's own cell, and its avatar starts nothing. Child 0 is Ann, whose
        // avatar opens a chat titled Ann with no visible Members button.
        grid.getChildAt(2).findViewById(R.id.avatarView).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        grid.getChildAt(0).findViewById(R.id.avatarView).performClick();
        SimpleActivity chat = ChatScreens.next();
        assertEquals("Ann", ((TextView) chat.findViewById(R.id.txtTitle)).getText().toString());
        assertFalse(chat.findViewById(R.id.btnMembers).getVisibility() == View.VISIBLE);
    }

    /**
     * Returns the member jids in the engine's own order, which differs from the grid's sorted
     * order.
     */
    private static List<String> members(ZoomGroup group) {
        List<String> jids = new ArrayList<>();
        for (int i = 0; i < group.getBuddyCount(); i++) {
            jids.add(group.getBuddyAt(i).getJid());
        }
        return jids;
    }
}
