/*
 * Robolectric tests for the popup that opens while text is typed in a chat's input after "/", "@"
 * or "#". It lists robot commands, chat members or channels, narrows the list as more is typed,
 * and closes when nothing matches. Choosing an entry replaces the typed token with that entry plus
 * a space. type() inserts at the cursor one character at a time and then idles the main looper, so
 * the popup sees every edit. shown() fails unless the latest popup is showing and reads each
 * adapter item by its type.
 */
package com.belrozo.videobox.view.mm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.view.IMAddrBookItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SlashCommandPopupTest {
    /**
     * Old (accountStatus 1), Me Too (who shares my phone number) and the two robots all belong to
     * Team, yet are absent from the expected @ list. lastRobotCommand makes "/poll new" appear
     * first in the command list.
     */
    private static final String ACCOUNT = """
            {'myself': {'jid': 'me', 'screenName': 'Me', 'phoneNumber': '+1555'},
             'settings': {'phoneNumberRegistered': true},
             'buddies': [{'jid': 'zed', 'screenName': 'Zed'}, {'jid': 'ann', 'screenName': 'Ann'},
                         {'jid': 'bob', 'screenName': 'Bob'}, {'jid': 'old', 'screenName': 'Old', 'accountStatus': 1},
                         {'jid': 'me2', 'screenName': 'Me Too', 'phoneNumber': '+1555'},
                         {'jid': 'wx', 'screenName': 'Weather', 'robot': true, 'commandPrefix': '/weather',
                          'commands': [{'command': '/weather today', 'shortDescription': 'Forecast'},
                                       {'command': '/weather week'}]},
                         {'jid': 'poll', 'screenName': 'Poll', 'robot': true, 'commandPrefix': '/poll',
                          'commands': [{'command': '/poll new'}]}],
             'groups': [{'id': 'g1', 'name': 'Team', 'members': ['me', 'zed', 'ann', 'bob', 'old', 'me2', 'wx', 'poll']},
                        {'id': 'c1', 'name': 'Zoo', 'room': true, 'members': ['me', 'ann', 'bob']},
                        {'id': 'c2', 'name': 'Alpha', 'room': true, 'members': ['me', 'ann', 'bob', 'zed']},
                        {'id': 'c3', 'name': 'Pair', 'room': true, 'members': ['me', 'ann']}],
             'lastRobotCommand': {'jid': 'poll', 'command': '/poll new'},
             'sessions': [{'id': 'g1', 'messages': []}, {'id': 'ann', 'messages': [{'id': 'a1', 'sender': 'ann', 'stamp': 1000, 'body': 'hi'}]}]}""";

    /**
     * Set by open(); type() and the assertions use it.
     */
    private EditText input;

    /** Starts at home and opens the chat's screen from its row. */
    private void open(String title) throws Exception {
        SimpleActivity chat = ChatScreens.open(ACCOUNT, title);
        input = chat.findViewById(R.id.inputView);
    }

    /** Types the text at the cursor, one character at a time. */
    private void type(String text) {
        for (char c : text.toCharArray()) {
            // Inserting at the selection start moves the cursor forward each time, so text is
            // appended where the user would type.
            input.getText().insert(input.getSelectionStart(), String.valueOf(c));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private ListView list() {
        return popup().getContentView().findViewById(R.id.commandList);
    }

    /** What the open popup lists: commands, names or channel names. */
    private List<String> shown() {
        // Makes every read of the list fail once the popup has closed.
        assertTrue(popup().isShowing());
        ListAdapter adapter = list().getAdapter();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            shown.add(item instanceof SlashCommandPopupView.CommandItem
                    ? ((SlashCommandPopupView.CommandItem) item).getRobotCommand().getCommand()
                    : item instanceof IMAddrBookItem ? ((IMAddrBookItem) item).getScreenName() : ((GroupInfo) item).getName());
            // Each row's view is built so that its binding code runs, even though the result is
            // not used.
            adapter.getView(i, null, list());
        }
        return shown;
    }

    private void choose(String shown) {
        int position = shown().indexOf(shown);
        // Finds the entry by its shown text, clicks it with a freshly built row view, then idles
        // so the inserted text is in place.
        list().performItemClick(list().getAdapter().getView(position, null, list()), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void slashListsTheRobotCommandsByNameFilteredAndChoosingOneInsertsIt() throws Exception {
        open("Team");
        type("/");
        // The last-used command comes first and is listed again in its sorted place, followed by
        // the weather commands in order.
        assertEquals(Arrays.asList("/poll new", "/poll new", "/weather today", "/weather week"), shown());
        // The token is now "/weather w", which matches only "/weather week".
        type("weather w");
        assertEquals(Arrays.asList("/weather week"), shown());
        choose("/weather week");
        // The chosen command replaces the typed token and gets a trailing space.
        assertEquals("/weather week ", input.getText().toString());
        assertFalse(popup().isShowing());
    }

    @Test
    public void slashInAOneToOneChatListsEveryRobotsCommands() throws Exception {
        open("Ann");
        type("/po");
        // In a one-to-one chat with Ann, who is not a robot, commands are still offered: both poll
        // entries match "/po".
        assertEquals(Arrays.asList("/poll new", "/poll new"), shown());
        type("x");
        // "/pox" matches nothing, so the popup closes.
        assertFalse(popup().isShowing());
    }

    @Test
    public void atListsEveryoneThenTheMembersByNameAndChoosingInsertsTheName() throws Exception {
        open("Team");
        type("Hi @");
        // "all" comes first, then the members by name. Me, the robots, Old and Me Too are not
        // listed.
        assertEquals(Arrays.asList("all", "Ann", "Bob", "Zed"), shown());
        choose("all");
        assertEquals("Hi @all ", input.getText().toString());

        // A later "@b" opens a new lookup; the lowercase "b" still matches Bob.
        type("and @b");
        assertEquals(Arrays.asList("Bob"), shown());
        choose("Bob");
        assertEquals("Hi @all and @Bob ", input.getText().toString());
    }

    @Test
    public void hashListsTheChannelsByNameAndChoosingInsertsTheChannel() throws Exception {
        open("Team");
        type("see #");
        // Rooms are sorted by name. Pair, a room, and Team, which is not a room, are not listed.
        assertEquals(Arrays.asList("Alpha", "Zoo"), shown());
        type("z");
        assertEquals(Arrays.asList("Zoo"), shown());
        choose("Zoo");
        assertEquals("see #Zoo ", input.getText().toString());
    }

    @Test
    public void anUpdatedMemberAndARemovedChannelShowInTheOpenPopup() throws Exception {
        open("Team");
        type("@");
        // A buddy update while the popup is open shows the new name once the looper has run.
        PTApp.getInstance().getZoomMessenger().onBuddyUpdated("bob", new JSONObject("{\"screenName\": \"Bobby\"}"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("all", "Ann", "Bobby", "Zed"), shown());

        type(" #");
        // Deleting Zoo while "#" is open leaves only Alpha. After that "z" matches nothing and the
        // popup closes.
        PTApp.getInstance().getZoomMessenger().onGroupDeleted("c1");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Alpha"), shown());
        type("z");
        assertFalse(popup().isShowing());
    }
}
