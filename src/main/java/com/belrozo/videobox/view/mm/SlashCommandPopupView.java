/*
 * Shows a completion popup above a chat input for one of three kinds of entries: robot commands
 * after '/', group members after '@' (mode 2) or rooms after '#' (mode 3). The constructor loads
 * every candidate once into allItems and copies it into filteredItems, the list the adapter reads.
 * On each text change the caller passes the input and cursor to setFilter, which takes the text
 * between the trigger character and the cursor and narrows filteredItems. setFilter then resizes
 * the list through updateLayout and shows the window on the next frame through scheduleShow. A row
 * click hands the chosen entry and triggerIndex to the ItemSelectListener and dismisses the
 * window; refreshBuddy and removeRoom patch both lists in place.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.ABContactsCache;
import com.belrozo.videobox.ptapp.ABContactsHelper;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomBuddyGroup;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.IMAddrBookItem;
import com.belrozo.videobox.view.IMAddrBookItemView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.AccessibilityUtils;
import us.zoom.androidlib.utils.KeyboardUtils;
import us.zoom.androidlib.utils.ListUtils;
import us.zoom.androidlib.utils.LocaleUtils;
import us.zoom.androidlib.utils.StringUtilZm;
import us.zoom.androidlib.utils.SystemBarUtil;
import us.zoom.androidlib.utils.UIUtil;

/**
 * A PopupWindow that fills the screen width and is as tall as the space above the anchor. The list
 * takes up the lower part, and a touch above the list's height dismisses the window.
 */
public final class SlashCommandPopupView extends PopupWindow {

    /**
     * Every candidate, loaded once in the constructor and never reloaded. Elements are
     * CommandItem, IMAddrBookItem (mode 2) or GroupInfo (mode 3). In mode 2 a non-empty list
     * always starts with the everyone entry.
     */
    @NonNull
    private List<Object> allItems = new ArrayList<>();

    /**
     * This is the same List instance the adapter holds, so it is only changed in place with
     * clear/addAll/set/remove. Assigning a new list would leave the adapter showing the old one.
     */
    @NonNull
    private List<Object> filteredItems = new ArrayList<>();

    /**
     * Stays null when allItems is empty at construction, so the list has no adapter and setFilter
     * never shows the window.
     */
    @Nullable
    private CommandAdapter adapter;

    /**
     * Only when this is true and sessionId is non-empty does loadBuddies return any members;
     * otherwise the '@' list stays empty.
     */
    private boolean groupMode;

    /**
     * Looks up the chat for robot commands, names the group whose members are listed, and is left
     * out of the room list.
     */
    private String sessionId;

    private View popupView;

    private Context context;

    private View anchorView;

    private ListView listView;

    // 1: slash commands ('/'), 2: buddies ('@'), 3: rooms ('#')
    private int mode;

    /**
     * Pixel height of the visible list content, clamped to maxHeight by updateLayout.
     */
    private int contentHeight;

    /**
     * 250dp converted to pixels; the list never grows taller than this.
     */
    private int maxHeight;

    /**
     * Index in the input text just after the trigger character. It starts at 0, so the first
     * setFilter call only opens the popup when the trigger sits directly before the cursor. It is
     * also passed to the listener with the chosen item.
     */
    private int triggerIndex;

    /**
     * Top of the anchor's visible area, less the status bar height; used as the window height.
     */
    private int anchorTop;

    /**
     * Raw screen Y where the list's top edge sits (anchorTop minus contentHeight). Touches above
     * it dismiss the window.
     */
    private int touchLimitY;

    /**
     * Last filter applied, trimmed and lowercased; null until the first change. In mode 2 a
     * non-empty value hides the everyone row and shifts positions by one.
     */
    private String filter;

    private ItemSelectListener listener;

    /**
     * Builds the content view, loads candidates for the mode, wires clicks and computes the first
     * layout. It does not show the window; callers do that through setFilter or scheduleShow.
     */
    public SlashCommandPopupView(@NonNull Context context, View anchorView, int mode, String sessionId, boolean groupMode) {
        this.context = context;
        this.anchorView = anchorView;
        this.mode = mode;
        this.sessionId = sessionId;
        this.groupMode = groupMode;

        this.popupView = View.inflate(context, R.layout.slash_command_popup, null);
        this.listView = popupView.findViewById(R.id.commandList);
        setContentView(popupView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Not focusable and not outside-touchable, so focus and the soft keyboard stay with the
        // input window underneath.
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(false);
        setAnimationStyle(R.style.popupAnimation);

        // Mode 2 loads members with an empty filter, giving the everyone entry plus all members.
        // Modes other than 2 and 3 fall back to robot commands.
        if (mode == 2) {
            allItems.addAll(loadBuddies(""));
        } else if (mode == 3) {
            allItems.addAll(loadRooms());
        } else {
            allItems.addAll(loadRobotCommands());
        }

        // With no candidates there is no adapter and no click listener at all.
        if (!allItems.isEmpty()) {
            filteredItems.addAll(allItems);
            adapter = new CommandAdapter(context, filteredItems, mode);
            listView.setAdapter(adapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (listener != null) {
                        // In mode 2, filteredItems still holds the everyone entry at index 0 while
                        // a filter is active, and the adapter hides that entry. Row p therefore
                        // maps to index p+1; with [everyone, Alice, Alan], row 0 gives Alice.
                        if (mode == 2) {
                            listener.onItemSelected(TextUtils.isEmpty(filter) ? filteredItems.get(position) : filteredItems.get(position + 1), triggerIndex);
                        } else {
                            listener.onItemSelected(filteredItems.get(position), triggerIndex);
                        }


                        // Dismissal is posted to the anchor's queue, so it runs after the listener
                        // returns and the click dispatch finishes. With no listener set, a click
                        // neither reports nor dismisses.
                        anchorView.post(new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        });
                    }
                }
            });
        }

        this.maxHeight = UIUtil.dip2px(this.context, 250.0f);
        updateLayout();

        // Returns false so the list still receives every touch; the listener only watches for taps
        // above the list.
        this.popupView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap above touchLimitY lands in the empty part of the window over the chat. It
                // closes the popup and the keyboard.
                if (event.getRawY() < touchLimitY) {
                    dismiss();
                    if (context != null && anchorView != null) {
                        KeyboardUtils.hideKeyboard(context, anchorView);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Above five rows the height is simply maxHeight, without measuring. Otherwise each row is
     * inflated and measured with unspecified specs (0,0), and the heights are summed; three 56px
     * rows give 168px. Returns early, keeping the old height, when there is no adapter.
     */
    private void measureContentHeight() {
        if (adapter == null || listView == null) {
            return;
        }
        contentHeight = 0;
        int count = adapter.getCount();
        if (count > 5) {
            contentHeight = maxHeight;
        } else {
            for (int i = 0; i < count; i++) {
                View childView = adapter.getView(i, null, null);
                if (childView == null) {
                    continue;
                }
                childView.measure(0, 0);
                contentHeight += childView.getMeasuredHeight();
            }
        }
    }

    @NonNull
    private List<CommandItem> loadRobotCommands() {
        List<CommandItem> commandItems = new ArrayList<>();
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return commandItems;
        }
        ZoomChatSession zoomSession = zoomMessenger.getSessionById(sessionId);
        if (zoomSession == null) {
            return commandItems;
        }
        // getAllRobotBuddies may replace this list with null, which the check below guards
        // against.
        List<String> robotBuddies = new ArrayList<>();
        if (zoomSession.isGroup()) {
            robotBuddies = zoomMessenger.getAllRobotBuddies(sessionId);
        } else {
            // In one-to-one chats, robots come from the robots' buddy group instead of the
            // session's robot list.
            ZoomBuddyGroup group = zoomMessenger.getBuddyGroupByType(ZoomMessenger.BUDDY_GROUP_ROBOTS);
            if (group != null) {
                int sz = group.getBuddyCount();
                for (int i = 0; i < sz; i++) {
                    ZoomBuddy buddy = group.getBuddyAt(i);
                    if (buddy == null) {
                        continue;
                    }
                    String jid = buddy.getJid();
                    if (jid == null) {
                        continue;
                    }
                    robotBuddies.add(jid);
                }
            }
        }
        // When the robot list is null, no robot commands are added, but the last used command can
        // still be prepended below.
        if (robotBuddies != null) {
            ZoomBuddy zoomBuddy = zoomMessenger.getMyself();
            if (zoomBuddy == null) {
                return commandItems;
            }
            String myself = zoomBuddy.getJid();
            int count = robotBuddies.size();
            for (int i = 0; i < count; i++) {
                ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(robotBuddies.get(i));
                if (buddy == null) {
                    ZMLog.error("MMSlashCommandPopupView", "load robot Buddies, robotBuddies.getBudyAt() returns null. index=%d", i);
                    continue;
                }
                if (StringUtilZm.isSameString(buddy.getJid(), myself)) {
                    // skip myself
                    continue;
                }
                if (buddy.isZoomRoom()) {
                    continue;
                }

                if (buddy.isRobot()) {
                    IMAddrBookItem addrBookItem = IMAddrBookItem.fromZoomBuddy(buddy);
                    if (addrBookItem == null) {
                        continue;
                    }
                    List<IMProtos.RobotCommand> commands = addrBookItem.getRobotCommands();
                    if (ListUtils.isEmpty(commands)) {
                        continue;
                    }
                    for (IMProtos.RobotCommand c : commands) {
                        commandItems.add(new CommandItem(addrBookItem, c));
                    }
                }
            }
        }

        // Sorted before the last used command is inserted, so that entry stays first whatever its
        // name.
        if (commandItems.size() > 1) {
            Collections.sort(commandItems, new ItemNameComparator(LocaleUtils.getDefaultLocale()));
        }

        // The last used command is found through its own robot JID and only needs a non-empty
        // command text and JID.
        IMProtos.RobotCommand lastCommand = zoomMessenger.getLastUsedRobotCommand();
        if (lastCommand != null && !TextUtils.isEmpty(lastCommand.getCommand())) {
            String robotJid = lastCommand.getJid();
            if (!TextUtils.isEmpty(robotJid)) {
                ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(robotJid);
                if (buddy != null) {
                    IMAddrBookItem addrBookItem = IMAddrBookItem.fromZoomBuddy(buddy);
                    // fromZoomBuddy may return null here; the CommandItem then has empty name and
                    // JID and a null title.
                    commandItems.add(0, new CommandItem(addrBookItem, lastCommand, CommandItem.TYPE_MY_LAST_COMMAND));
                }
            }
        }
        return commandItems;
    }

    /**
     * Room filtering: a case-insensitive substring match on the room name, using the lowercase
     * filter from setFilter; "dev" matches "Mobile Dev". An empty filter restores every room. A
     * non-empty one drops rooms without a name.
     */
    private void filterByName(@Nullable String filter) {
        if (allItems.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(filter)) {
            filteredItems.clear();
            filteredItems.addAll(allItems);
            return;
        }
        filteredItems.clear();
        for (Object item : allItems) {
            if (item instanceof GroupInfo) {
                GroupInfo groupInfo = (GroupInfo) item;
                if (StringUtilZm.isEmptyOrNull(groupInfo.getName())) {
                    continue;
                }
                if (StringUtilZm.isEmptyOrNull(filter) || groupInfo.getName().toLowerCase(LocaleUtils.getDefaultLocale()).contains(filter)) {
                    filteredItems.add(groupInfo);
                }
            }
        }
    }

    /**
     * Matches command rows against the filter with "/" put in front, compared case-insensitively
     * with each item's title. A filter no longer than the title must be a prefix of it: "/we"
     * matches "/weather".
     */
    private void filterRobotCommands(@Nullable String filter) {
        if (allItems.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(filter)) {
            filteredItems.clear();
            filteredItems.addAll(allItems);
            return;
        }
        filteredItems.clear();
        filter = "/" + filter;
        if (allItems.isEmpty()) {
            return;
        }
        // In this mode allItems only ever holds CommandItem, which makes the unchecked cast hold.
        for (CommandItem item : (List<CommandItem>) (List) allItems) {
            String title = item.getTitle();

            if (TextUtils.isEmpty(title)) {
                continue;
            }
            // A filter longer than the title must start with the title. Any text after it must
            // then prefix the command's body, meaning the command with the title taken out.
            if (filter.length() > title.length()) {
                // Some robot may need further command
                if (!filter.toLowerCase().startsWith(title.toLowerCase())) {
                    continue;
                }

                // Check if we shall add this robot item
                String extraText = filter.substring(title.length()).trim();
                if (!TextUtils.isEmpty(extraText)) {
                    IMProtos.RobotCommand command = item.getRobotCommand();
                    if (command == null) {
                        continue;
                    }

                    String full = command.getCommand();
                    String body;
                    // When command and title are the same (ignoring outer spaces), the body is
                    // empty. Such an item is dropped as soon as any extra text follows the title.
                    if (TextUtils.equals(title.trim(), full.trim())) {
                        body = "";
                    } else if (full.startsWith(title)) {
                        // replace removes every occurrence of the title, not only the leading one,
                        // before trimming.
                        body = full.replace(title, "").trim();
                    } else {
                        body = full;
                    }

                    if (TextUtils.isEmpty(body) || !body.toLowerCase().startsWith(extraText.toLowerCase())) {
                        continue;
                    }
                }

            } else {
                if (!title.toLowerCase().startsWith(filter.toLowerCase())) {
                    continue;
                }
            }
            filteredItems.add(item);
        }
    }

    @NonNull
    private List<GroupInfo> loadRooms() {
        List<GroupInfo> rooms = new ArrayList<>();
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return rooms;
        }
        List<GroupInfo> data = new ArrayList<>();
        for (int i = 0; i < zoomMessenger.getGroupCount(); i++) {
            ZoomGroup zoomGroup = zoomMessenger.getGroupAt(i);
            if (zoomGroup != null && zoomGroup.isRoom() && !TextUtils.equals(zoomGroup.getGroupID(), sessionId)) {
                data.add(GroupInfo.fromGroup(zoomGroup));
            }
        }

        // The member-count pass only runs when fewer than 500 rooms were collected. At 500 or more
        // the result is empty, so the constructor builds no adapter for mode 3.
        if (data.size() < 500) {
            // 过滤掉群成员人数就2个人的群
            for (GroupInfo groupInfo : data) {
                if (groupInfo.getMemberCount() > 2) {
                    rooms.add(groupInfo);
                }
            }
        }

        if (rooms.size() > 1) {
            Collections.sort(rooms, new GroupNameComparator(LocaleUtils.getDefaultLocale()));
        }

        return rooms;
    }

    @NonNull
    private List<IMAddrBookItem> loadBuddies(@NonNull String filter) {
        List<IMAddrBookItem> buddies = new ArrayList<>();
        String myPhoneNumber = null;
        // When a phone number is registered, the address book cache is reloaded if it was never
        // filled. The verified number is read so that entries carrying it can be skipped below.
        if (PTApp.getInstance().isPhoneNumberRegistered()) {
            ABContactsCache contactsCache = ABContactsCache.getInstance();
            if (!contactsCache.isCached()) {
                contactsCache.reloadAllContacts();
            }
            ABContactsHelper abContactsHelper = PTApp.getInstance().getABContactsHelper();
            if (abContactsHelper != null) {
                myPhoneNumber = abContactsHelper.getVerifiedPhoneNumber();
            }
        }

        if (context == null) {
            return buddies;
        }

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return buddies;
        }

        ZoomBuddy zoomBuddy = zoomMessenger.getMyself();
        if (zoomBuddy == null) {
            return buddies;
        }

        if (groupMode && !StringUtilZm.isEmptyOrNull(sessionId)) {
            ZoomGroup zoomGroup = zoomMessenger.getGroupById(sessionId);
            if (zoomGroup == null) {
                return buddies;
            }
            String myself = zoomBuddy.getJid();
            int limit = 500;
            List<String> groupBuddies = zoomGroup.getGroupMembersByFilter(filter, limit);
            if (groupBuddies == null || groupBuddies.size() == 0) {
                return buddies;
            }
            int count = groupBuddies.size();
            for (int i = 0; i < count; i++) {
                ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(groupBuddies.get(i));
                if (buddy == null || buddy.getJid() == null) {
                    ZMLog.error("MMSlashCommandPopupView", "load group Buddies, returns null. index=%d", i);
                    continue;
                }
                if (StringUtilZm.isSameString(buddy.getJid(), myself)) {
                    // skip myself
                    continue;
                }
                if (buddy.isZoomRoom()) {
                    continue;
                }

                if (buddy.getIsRoomDevice()) {
                    continue;
                }
                if (buddy.isRobot()) {
                    // ignore robots
                    continue;
                }
                if (buddy.getAccountStatus() == 1) {
                    continue;
                }
                // The entry comes from the buddy sync cache, not from the ZoomBuddy itself.
                // Members missing there, or without a JID, are skipped.
                IMAddrBookItem addrBookItem = ZMBuddySyncInstance.getInsatance().getBuddyByJid(buddy.getJid());
                if (addrBookItem != null && addrBookItem.getJid() != null) {
                    // Without a verified number every entry is kept; otherwise an entry whose
                    // phone number equals it is left out.
                    if (StringUtilZm.isEmptyOrNull(myPhoneNumber) || !myPhoneNumber.equals(addrBookItem.getPhoneNumber())) {
                        buddies.add(addrBookItem);
                    }
                }
            }
        }

        // An empty result gets no everyone entry, so a group with no other listable members never
        // opens the popup.
        if (buddies.size() == 0) {
            return buddies;
        }

        if (buddies.size() > 1) {
            Collections.sort(buddies, new ContactNameComparator(LocaleUtils.getDefaultLocale()));
        }

        //Add everyone item
        IMAddrBookItem addrBookItem = new IMAddrBookItem();
        addrBookItem.setJid("jid_select_everyone");
        addrBookItem.setScreenName(context.getString(R.string.everyoneName));
        buddies.add(0, addrBookItem);

        return buddies;
    }

    /**
     * call it anytime related to listView size may change.
     */
    public final void updateLayout() {
        if (listView == null) {
            return;
        }

        if (anchorView == null || context == null) {
            return;
        }
        Rect bounds = new Rect();
        anchorView.getGlobalVisibleRect(bounds);
        // get the anchor view's top in screen.
        anchorTop = bounds.top - SystemBarUtil.getStatusBarHeight(context);
        measureContentHeight();
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Once the rows reach the cap, the list gets a fixed height and scrolls. Otherwise it
        // wraps its rows. contentHeight is clamped too so touchLimitY matches the list.
        if (contentHeight >= maxHeight) {
            params.height = maxHeight;
            contentHeight = maxHeight;
        } else {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        listView.setLayoutParams(params);
        touchLimitY = anchorTop - contentHeight;
        // showPopup subtracts this height from the anchor's screen Y, so the window's bottom edge
        // meets the anchor's top.
        setHeight(anchorTop);
    }

    /**
     * Mode 2 only. Builds a fresh entry from the messenger's current buddy for jid and swaps it
     * for the first entry with that JID, first in allItems and, only if found there, in
     * filteredItems. The adapter then redraws.
     */
    public final void refreshBuddy(String jid) {
        if (mode != 2) {
            return;
        }
        if (allItems.isEmpty()) {
            return;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomBuddy zoomBuddy = zoomMessenger.getBuddyWithJID(jid);
        if (zoomBuddy == null) {
            return;
        }
        IMAddrBookItem addrBookItem = IMAddrBookItem.fromZoomBuddy(zoomBuddy);
        if (addrBookItem == null) {
            return;
        }
        boolean needFilter = false;
        for (int i = 0; i < allItems.size(); i++) {
            Object item = allItems.get(i);
            if (!(item instanceof IMAddrBookItem)) {
                continue;
            }
            IMAddrBookItem orgItem = (IMAddrBookItem) item;
            if (!TextUtils.equals(orgItem.getJid(), addrBookItem.getJid())) {
                continue;
            }
            allItems.set(i, addrBookItem);
            needFilter = true;
            break;
        }

        // filteredItems is a copy of allItems, filtered or not, and it is the list the adapter shows.
        if (!needFilter || adapter == null) {
            return;
        }

        for (int i = 0; i < filteredItems.size(); i++) {
            Object item = filteredItems.get(i);
            if (!(item instanceof IMAddrBookItem)) {
                continue;
            }
            IMAddrBookItem filteredItem = (IMAddrBookItem) item;
            if (!TextUtils.equals(filteredItem.getJid(), addrBookItem.getJid())) {
                continue;
            }
            filteredItems.set(i, addrBookItem);
            break;
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * text is the whole input and selectionIndex the cursor. Empty text dismisses, and a cursor at
     * 0 is ignored. The filter is the text between triggerIndex and the cursor. It is trimmed and
     * lowercased, and applied only when it differs from the previous one.
     */
    public final void setFilter(@NonNull String text, int selectionIndex) {
        ZMLog.d("MMSlashCommandPopupView", "setFilter: " + text + ";selectionIndex:" + (selectionIndex - 1 >= 0));
        if (text.length() == 0) {
            dismiss();
            return;
        }

        if (selectionIndex == 0) {
            return;
        }


        String realFilter = "";
        // When the text is shorter than the cursor or triggerIndex, realFilter stays empty and the
        // full list is restored.
        if (text.length() >= selectionIndex && text.length() >= triggerIndex) {
            if (mode == 2) {
                // A trigger directly before the cursor starts a new query there. For "hi @" with
                // the cursor at 4, triggerIndex becomes 4; typing "jo" then gives the filter "jo"
                // from "hi @jo".
                if (selectionIndex - 1 >= 0 && text.charAt(selectionIndex - 1) == '@') {
                    triggerIndex = selectionIndex;
                }
                // The query ends when the character before triggerIndex is no longer the trigger
                // (it was deleted) or the cursor moved before triggerIndex. The marker string then
                // makes the code below dismiss.
                if (triggerIndex - 1 >= 0 && triggerIndex <= selectionIndex && text.charAt(triggerIndex - 1) == '@') {
                    realFilter = text.substring(triggerIndex, selectionIndex);
                } else {
                    realFilter = "command_deleted";
                }
            } else if (mode == 3) {
                if (selectionIndex - 1 >= 0 && text.charAt(selectionIndex - 1) == '#') {
                    triggerIndex = selectionIndex;
                }
                if (triggerIndex - 1 >= 0 && triggerIndex <= selectionIndex && text.charAt(triggerIndex - 1) == '#') {
                    realFilter = text.substring(triggerIndex, selectionIndex);
                } else {
                    realFilter = "command_deleted";
                }
            } else {
                if (selectionIndex - 1 >= 0 && text.charAt(selectionIndex - 1) == '/') {
                    triggerIndex = selectionIndex;
                }
                if (triggerIndex - 1 >= 0 && triggerIndex <= selectionIndex && text.charAt(triggerIndex - 1) == '/') {
                    realFilter = text.substring(triggerIndex, selectionIndex);
                } else {
                    realFilter = "command_deleted";
                }
            }
        }
        if (TextUtils.equals(realFilter, "command_deleted")) {
            dismiss();
            return;
        } else {
            ZMLog.d("MMSlashCommandPopupView", "getRealFilter: " + realFilter);

        }


        realFilter = realFilter.trim();

        realFilter = realFilter.toLowerCase(LocaleUtils.getDefaultLocale());
        // An unchanged filter returns here without relayout or show, so repeated calls for the
        // same text cost nothing.
        if (TextUtils.equals(filter == null ? "" : filter, realFilter)) {
            return;
        }
        // Stored before the lists change because the adapter's count, positions and view types
        // read it.
        filter = realFilter;
        // Mode 2 reloads members from the group with the query instead of filtering in memory, and
        // an empty query restores allItems. If allItems was empty, filteredItems stays empty and
        // the window is dismissed below.
        if (mode == 2) {
            if (!allItems.isEmpty()) {
                if (StringUtilZm.isEmptyOrNull(realFilter)) {
                    filteredItems.clear();
                    filteredItems.addAll(allItems);
                } else {
                    filteredItems.clear();
                    filteredItems.addAll(loadBuddies(realFilter));
                }
            }
        } else if (mode == 3) {
            filterByName(realFilter);
        } else {
            filterRobotCommands(realFilter);
        }

        // When nothing matches, the window closes; a later call with matching text shows it again.
        if (filteredItems.isEmpty()) {
            dismiss();
            return;
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
            updateLayout();
            scheduleShow();
            // In command mode the list jumps to its last row.
            if (mode == 1) {
                listView.setSelection(adapter.getCount() - 1);
            }
        }
    }

    /**
     * Defers showPopup to the anchor's message queue, so it runs after the current call returns
     * and after the layout changes above. Skipped when anchor or context is missing.
     */
    public final void scheduleShow() {
        if (anchorView == null || context == null) {
            return;
        }
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                showPopup();
            }
        });
    }

    /**
     * Mode 3 only. Removes the first room with the given ID from allItems and, only if it was
     * found there, from filteredItems. The adapter then redraws without resizing the window.
     */
    public final void removeRoom(String rid) {
        if (mode != 3) {
            return;
        }
        if (StringUtilZm.isEmptyOrNull(rid)) {
            return;
        }
        if (allItems.isEmpty()) {
            return;
        }
        boolean needFilter = false;
        for (int i = 0; i < allItems.size(); i++) {
            Object item = allItems.get(i);
            if (!(item instanceof GroupInfo)) {
                continue;
            }
            GroupInfo gInfo = (GroupInfo) item;
            if (!StringUtilZm.isSameString(rid, gInfo.getGroupId())) {
                continue;
            }

            needFilter = true;
            allItems.remove(i);
            break;
        }

        // filteredItems is a copy of allItems, filtered or not, and it is the list the adapter shows.
        if (!needFilter || adapter == null) {
            return;
        }
        for (int i = 0; i < filteredItems.size(); i++) {
            Object item = filteredItems.get(i);
            if (!(item instanceof GroupInfo)) {
                continue;
            }
            GroupInfo gInfo = (GroupInfo) item;
            if (!StringUtilZm.isSameString(rid, gInfo.getGroupId())) {
                continue;
            }
            filteredItems.remove(i);
            break;
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing when there are no rows. Otherwise it places the window directly above the
     * anchor, moving it if already showing. With spoken feedback on, it asks for focus on the
     * first row after a 1000ms delay.
     */
    public final void showPopup() {
        if (filteredItems.isEmpty()) {
            return;
        }

        int[] pos = new int[2];
        anchorView.getLocationOnScreen(pos);
        int height = getHeight();
        int y = pos[1] - height;

        if (isShowing()) {
            update(0, y, getWidth(), getHeight());
        } else {
            showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, y);
        }
        if (AccessibilityUtils.isSpokenFeedbackEnabled(context) && listView != null) {
            getContentView().post(new Runnable() {
                @Override
                public void run() {
                    AccessibilityUtils.requestFocusDelayed(listView.getChildAt(0), 1000L);
                }
            });
        }
    }

    /**
     * Without a listener, row clicks are ignored and the window stays open.
     */
    public final void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Reads the shared filteredItems list and the outer filter field. In mode 2 with a filter
     * active, every position is shifted past the everyone entry at index 0.
     */
    private final class CommandAdapter extends BaseAdapter {

        private List<Object> items = new ArrayList<>();

        private Context context;

        private int mode;

        public CommandAdapter(Context context, List<Object> items, int mode) {
            this.items = items;
            this.context = context;
            this.mode = mode;
        }

        @Override
        public int getCount() {
            int count = items.size();

            // While filtering buddies, the everyone item at index 0 is skipped.
            if (!TextUtils.isEmpty(filter) && mode == 2) {
                count--;
            }
            return count;
        }

        @Override
        public int getViewTypeCount() {
            return 5;
        }

        @Override
        public int getItemViewType(int position) {
            if (mode == 1) {
                CommandItem item = (CommandItem) getItem(position);
                if (item.getType() == CommandItem.TYPE_OTHER_COMMAND) {
                    return 3;
                } else {
                    return 4;
                }
            } else if (mode == 2) {
                if (position == 0 && TextUtils.isEmpty(filter)) {
                    return 1;
                }
                return 0;
            } else {
                return 2;
            }
        }

        @Override
        public Object getItem(int position) {
            if (mode == 2
                    && !TextUtils.isEmpty(filter)) {
                position = position + 1;
            }

            if (position >= 0 && position < items.size()) {
                return items.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public @Nullable
        View getView(int position, @Nullable View convertView, ViewGroup parent) {
            // Each mode reuses a recycled view only when it matches, then fills it and sets a
            // content description for screen readers. Member rows return early with their own
            // description.
            if (position < 0 || position > getCount()) {
                return null;
            }
            String contentDescription = "";
            if (mode == 2) {
                if (getItemViewType(position) == 1) {
                    // Everyone hint item
                    if (convertView == null || !"everyone_item".equals(convertView.getTag())) {
                        convertView = View.inflate(context, R.layout.addr_book_item, null);
                        convertView.setTag("everyone_item");
                    }

                    AvatarView avatarView = convertView.findViewById(R.id.avatarView);
                    TextView nameTv = convertView.findViewById(R.id.txtScreenName);
                    TextView jidTv = convertView.findViewById(R.id.txtSubtitle);

                    convertView.findViewById(R.id.presenceView).setVisibility(View.GONE);
                    convertView.findViewById(R.id.checkSelectItem).setVisibility(View.GONE);

                    AvatarView.AvatarOptions options = new AvatarView.AvatarOptions();
                    options.setResource(R.drawable.everyone_avatar, null);
                    avatarView.show(options);

                    nameTv.setText(context.getString(R.string.everyoneLabel));
                    jidTv.setText(context.getString(R.string.everyoneDescription));
                    jidTv.setVisibility(View.VISIBLE);

                    contentDescription = context.getString(R.string.contentDescriptionFormat, nameTv.getText().toString()
                            + jidTv.getText().toString());
                } else {
                    IMAddrBookItem addrBookItem = (IMAddrBookItem) getItem(position);
                    // Member rows are built by the entry itself, with convertView passed for
                    // reuse. Its extra text is shown when present.
                    IMAddrBookItemView itemView = addrBookItem.getView(context, convertView, false, false);

                    if (itemView != null) {
                        if (!TextUtils.isEmpty(addrBookItem.getExtraText())) {
                            itemView.setExtraText(addrBookItem.getExtraText());
                        }
                        itemView.setContentDescription(context.getString(R.string.contentDescriptionFormat, itemView.getDescription()));
                    }
                    return itemView;
                }
            } else if (mode == 3) {
                GroupInfo groupInfo = (GroupInfo) getItem(position);
                // The tag marks views built here for rooms, so a view from another source is not
                // reused.
                if (convertView == null || !"group_item".equals(convertView.getTag())) {
                    convertView = View.inflate(context, R.layout.addr_book_item, null);
                    convertView.setTag("group_item");
                }

                AvatarView avatarView = convertView.findViewById(R.id.avatarView);
                TextView nameTv = convertView.findViewById(R.id.txtScreenName);
                convertView.findViewById(R.id.presenceView);
                TextView jidTv = convertView.findViewById(R.id.txtSubtitle);
                CheckedTextView checkTv = convertView.findViewById(R.id.checkSelectItem);
                checkTv.setVisibility(View.GONE);

                AvatarView.AvatarOptions options = new AvatarView.AvatarOptions();
                options.setResource(R.drawable.group_avatar, null);
                avatarView.show(options);

                nameTv.setText(groupInfo.getName());
                jidTv.setVisibility(View.GONE);
                String desString = context.getResources().getString(R.string.groupDescriptionFormat, nameTv.getText().toString());
                contentDescription = context.getString(R.string.contentDescriptionFormat, desString);
            } else {
                int type = getItemViewType(position);
                // A view is inflated only when none is recycled. The ListView passes back views of
                // the same view type, so type 3 always gets the header layout and type 4 the plain
                // one.
                if (convertView == null) {
                    int layoutId = R.layout.command_item_with_header;
                    if (type == 3) {
                        layoutId = R.layout.command_item_with_header;
                    } else {
                        layoutId = R.layout.command_item;
                    }
                    convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
                }

                CommandItem item = (CommandItem) getItem(position);
                StringBuilder builder = new StringBuilder();
                if (type == 3) {
                    View lineDivider = convertView.findViewById(R.id.commandDivider);
                    AvatarView avatarView = convertView.findViewById(R.id.commandAvatar);
                    LinearLayout headerLayout = convertView.findViewById(R.id.commandHeader);
                    TextView tvName = convertView.findViewById(R.id.commandBotName);
                    TextView tvTitle = convertView.findViewById(R.id.commandTitle);
                    TextView tvCommand = convertView.findViewById(R.id.commandText);
                    TextView tvShortDescription = convertView.findViewById(R.id.commandShortDescription);
                    avatarView.setBorderColor(ContextCompat.getColor(context, R.color.avatarBorder));
                    avatarView.setBorderSize(UIUtil.dip2px(context, 0.5f));

                    // Row 0 of this type always draws a robot header; row 1 draws one itself
                    // when row 0 is a plain row (the last used command), whatever order the
                    // ListView binds the rows in.
                    if (position == 0) {
                        lineDivider.setVisibility(View.GONE);
                        headerLayout.setVisibility(View.VISIBLE);
                        tvName.setText(item.getName());
                        bindAvatar(avatarView, item.getJid());
                        builder.append(avatarView.getContentDescription());
                        builder.append(tvName.getText().toString());
                    } else if (position > 0) {
                        if (position == 1 && getItemViewType(0) != 3) {
                            lineDivider.setVisibility(View.GONE);
                            headerLayout.setVisibility(View.VISIBLE);
                            tvName.setText(item.getName());
                            bindAvatar(avatarView, item.getJid());
                            builder.append(avatarView.getContentDescription());
                            builder.append(tvName.getText().toString());
                        } else {
                            // Later rows of the same robot hide both header and divider. A row
                            // whose robot name differs from the row above shows a divider and a
                            // new header.
                            CommandItem preItem = (CommandItem) getItem(position - 1);
                            if (item.getName().equals(preItem.getName())) {
                                headerLayout.setVisibility(View.GONE);
                                lineDivider.setVisibility(View.GONE);
                            } else {
                                headerLayout.setVisibility(View.VISIBLE);
                                tvName.setText(item.getName());
                                lineDivider.setVisibility(View.VISIBLE);
                                bindAvatar(avatarView, item.getJid());
                                builder.append(avatarView.getContentDescription());
                                builder.append(tvName.getText().toString());
                            }
                        }
                    } else {
                        lineDivider.setVisibility(View.GONE);
                        headerLayout.setVisibility(View.GONE);
                    }

                    tvTitle.setText(item.getTitle());
                    builder.append(tvTitle.getText().toString());
                    // The command line and short description are filled only when a command is
                    // attached; an empty description hides its view.
                    if (item.getRobotCommand() != null) {
                        tvCommand.setText(item.getRobotCommand().getCommand());
                        builder.append(tvCommand.getText().toString());
                        if (TextUtils.isEmpty(item.getRobotCommand().getShortDescription())) {
                            tvShortDescription.setVisibility(View.GONE);
                        } else {
                            tvShortDescription.setVisibility(View.VISIBLE);
                            tvShortDescription.setText(item.getRobotCommand().getShortDescription());
                            builder.append(tvShortDescription.getText().toString());
                        }
                    }
                } else {
                    // Last used command row: when the command does not equal the title, the title
                    // is removed from it. For title "/weather" and command "/weather today" the
                    // second line reads " today", untrimmed here.
                    TextView title = convertView.findViewById(R.id.simpleCommandTitle);
                    TextView command = convertView.findViewById(R.id.simpleCommandText);
                    String titleTxt = item.getTitle();
                    title.setText(titleTxt);
                    builder.append(titleTxt);

                    String full = item.getRobotCommand().getCommand();
                    String commandTxt;
                    if (TextUtils.equals(titleTxt.trim(), full.trim())) {
                        commandTxt = "";
                    } else if (full.startsWith(titleTxt)) {
                        commandTxt = full.replace(titleTxt, "");
                    } else {
                        commandTxt = full;
                    }

                    command.setText(commandTxt);
                    builder.append(commandTxt);
                }
                // The screen reader text is all visible parts run together in order: avatar, robot
                // name, title, command, description.
                contentDescription = context.getString(R.string.contentDescriptionFormat, builder.toString());
            }

            convertView.setContentDescription(contentDescription);
            return convertView;
        }

        /**
         * Loads the avatar for a robot JID through the messenger. It returns quietly, leaving the
         * old image, when the view, JID, messenger or entry is missing.
         */
        private static void bindAvatar(@Nullable AvatarView avatarView, String jid) {
            if (avatarView == null || TextUtils.isEmpty(jid)) {
                return;
            }

            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return;
            }

            ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(jid);
            IMAddrBookItem item = IMAddrBookItem.fromZoomBuddy(buddy);
            if (item == null) {
                return;
            }

            avatarView.show(item.getAvatarOptions());
        }
    }

    /**
     * One robot command together with its robot's screen name, JID and command prefix, used as the
     * title that filtering and rows compare against.
     */
    public final class CommandItem {

        @Nullable
        private String name = "";

        private String jid = "";

        private IMProtos.RobotCommand command;

        private String title;

        private int type = TYPE_OTHER_COMMAND;

        /**
         * Only the difference matters: getItemViewType maps TYPE_OTHER_COMMAND to view type 3 and
         * any other type to 4.
         */
        private static final int TYPE_MY_LAST_COMMAND = 5;

        private static final int TYPE_OTHER_COMMAND = 4;

        public CommandItem(IMAddrBookItem item, IMProtos.RobotCommand command) {
            this(item, command, TYPE_OTHER_COMMAND);
        }

        /**
         * With a null item, name and JID stay empty and the title stays null. Such an item is
         * dropped as soon as a command filter is typed.
         */
        public CommandItem(@Nullable IMAddrBookItem item, IMProtos.RobotCommand command, int type) {
            this.command = command;
            this.type = type;
            if (item != null) {
                this.name = item.getScreenName();
                this.jid = item.getJid();
                this.title = item.getCommandPrefix();
            }
        }

        public final String getJid() {
            return jid;
        }

        public final @Nullable
        String getName() {
            return name;
        }

        public final int getType() {
            return type;
        }

        public final IMProtos.RobotCommand getRobotCommand() {
            return command;
        }

        public final String getTitle() {
            return title;
        }
    }

    /**
     * item is the clicked element of filteredItems: a CommandItem, IMAddrBookItem or GroupInfo
     * depending on mode. index is triggerIndex, the text position just after the trigger
     * character.
     */
    public interface ItemSelectListener {

        void onItemSelected(Object item, int index);
    }

}
