package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.R;
import com.belrozo.videobox.fragment.ChatBuddyLimits;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The members of a group chat as a grid, sorted by name, up to ChatBuddyLimits.maxBuddyCount cells.
 * Its owner or an admin also gets an Add cell (pick contacts and add them) and a Remove cell (after
 * which each member but the owner, yourself and bots has a Remove button). A tap on a member's
 * avatar opens the chat with that member. The grid shows the group anew when the engine reports a
 * change to it.
 */
public class MMChatBuddiesGridView extends GridView {
    /**
     * MMChatMembersFragment matches this request code in onActivityResult to route the picked
     * contacts to onContactsPicked.
     */
    static final int REQUEST_ADD_MEMBERS = 1;
    private final MMChatBuddiesGridAdapter adapter;
    @Nullable
    private Fragment parentFragment;
    @Nullable
    private String groupId;
    private final ZoomMessengerUI.IZoomMessengerUIListener messengerListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onGroupAction(int result, GroupAction action, String reqId) {
            // Before setGroup groupId is null, so equals is false and no reload happens.
            if (action != null && action.getGroupId().equals(groupId)) {
                reload();
            }
        }
    };

    public MMChatBuddiesGridView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        adapter = new MMChatBuddiesGridAdapter(context, this);
        setAdapter(adapter);
    }

    /** Shows the group's members; the fragment receives the contact picker's result. */
    public void setGroup(Fragment parentFragment, String groupId) {
        this.parentFragment = parentFragment;
        this.groupId = groupId;
        ZoomGroup group = getGroup();
        // Chosen once per setGroup: an unknown group, or one the user may not manage, gets a
        // locked grid, and a later reload does not change that.
        if (group != null && group.isGroupOperatorable()) {
            adapter.setShowAddButton(true);
        } else {
            adapter.lock();
        }
        reload();
    }

    @Nullable
    private ZoomGroup getGroup() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        return messenger == null ? null : messenger.getGroupById(groupId);
    }

    private void reload() {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        ZoomGroup group = getGroup();
        // Cleared first, so a missing messenger or group shows an empty grid rather than old
        // members.
        adapter.clearItems();
        if (messenger == null || group == null) {
            adapter.notifyDataSetChanged();
            return;
        }
        String myJid = messenger.getMyself().getJid();
        for (int i = 0; i < group.getBuddyCount(); i++) {
            ZoomBuddy buddy = group.getBuddyAt(i);
            // Members that come back null are skipped.
            if (buddy != null) {
                BuddyItem item = new BuddyItem(buddy, IMAddrBookItem.fromZoomBuddy(buddy));
                // The owner and yourself are never offered for removal.
                item.setSelected(buddy.getJid().equals(group.getGroupOwner()) || buddy.getJid().equals(myJid));
                adapter.addItem(item);
            }
        }
        adapter.setLimit(ChatBuddyLimits.maxBuddyCount);
        // Only the owner's jid is passed as a selected name.
        adapter.setSelectedNames(Collections.singletonList(group.getGroupOwner()));
        // Sorted after all members are added and before the grid is told to redraw.
        adapter.sortItems();
        adapter.notifyDataSetChanged();
    }

    /** A member's avatar: opens the chat with that member. */
    void onAvatarClick(BuddyItem item) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // No chat opens for a member without a jid or for yourself.
        if (messenger != null && item.getJid() != null && !item.getJid().equals(messenger.getMyself().getJid())) {
            MessageFragment.show(item.getJid());
        }
    }

    /** The Add cell: picks contacts to add, the members checked already. */
    void onAddMembersClick() {
        // Without a parent fragment nothing opens, since the picker's result must come back to a
        // fragment.
        if (parentFragment == null) {
            return;
        }
        MMSelectContactsActivity.SelectContactsParams params = new MMSelectContactsActivity.SelectContactsParams();
        params.title = getContext().getString(R.string.zm_btn_add_member);
        params.isMultiSelect = true;
        // The current members are handed to the picker as already checked.
        params.preSelectedItems = new ArrayList<>();
        for (BuddyItem item : adapter.getItems()) {
            params.preSelectedItems.add(item.getJid());
        }
        MMSelectContactsActivity.show(parentFragment, params, REQUEST_ADD_MEMBERS, null);
    }

    /** The contacts picked after the Add cell: those not yet members are added. */
    void onContactsPicked(@Nullable List<IMAddrBookItem> items) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // A null list means no contacts came back, and nothing is sent.
        if (messenger == null || items == null) {
            return;
        }
        List<String> jids = new ArrayList<>();
        for (IMAddrBookItem item : items) {
            jids.add(item.getJid());
        }
        // The grid is not changed here; it reloads when the messenger reports the group action for
        // this group.
        messenger.addBuddyToGroup(groupId, jids);
    }

    /** The Remove cell: each member that may be removed gets its Remove button. */
    void onRemoveModeClick() {
        // Set before the redraw, so every cell is bound again in remove mode.
        adapter.setEditable(true);
        adapter.notifyDataSetChanged();
    }

    /** A member's Remove button: removes that member from the group. */
    void onRemoveMemberClick(BuddyItem item) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        if (messenger != null) {
            // The member stays in the grid until the messenger reports the group action and reload
            // runs.
            messenger.removeBuddyFromGroup(groupId, item.getJid());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Group changes are heard only while the grid is attached; the listener is removed on
        // detach.
        ZoomMessengerUI.getInstance().addListener(messengerListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        ZoomMessengerUI.getInstance().removeListener(messengerListener);
        super.onDetachedFromWindow();
    }
}
