/*
 * Registers a messenger UI listener while attached to a window and removes it on detach. Each
 * group action or message-sent confirmation posts a RecentSessionRefresher that holds this view.
 * reloadAllItems rebuilds the adapter's items from the chat sessions, then adds the buddies that
 * have no session, making each one a SelectSessionListItem through groupItem or buddyItem.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

/**
 * The session picker: the recent chats newest first, then the buddies with no chat yet, filtered by
 * name. A tap on a row picks or drops that chat in the selection manager. After the engine reports
 * a change the list reloads, but only while its fragment is resumed.
 */
public class MMSelectRecentSessionAndBuddyListView extends ListView {
    final SearchableListAdapter listAdapter;
    Fragment parentFragment;
    @Nullable
    private SelectionManager selectionManager;
    private final ZoomMessengerUI.IZoomMessengerUIListener messengerListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onGroupAction(int result, GroupAction action, String reqId) {
            // post runs the refresher later on this view's UI thread, whichever thread delivers
            // the callback.
            post(new RecentSessionRefresher(MMSelectRecentSessionAndBuddyListView.this));
        }

        @Override
        public void onConfirmMessageSent(String sessionId, String messageId, int result) {
            post(new RecentSessionRefresher(MMSelectRecentSessionAndBuddyListView.this));
        }
    };

    public MMSelectRecentSessionAndBuddyListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        listAdapter = new SearchableListAdapter(context);
        setAdapter(listAdapter);
        setOnItemClickListener((parent, view, position, id) -> {
            if (selectionManager != null) {
                // The cast expects every adapter row to be a SelectSessionListItem; a tap before a
                // manager is set is ignored.
                selectionManager.onItemChanged((SelectSessionListItem) listAdapter.getItem(position));
            }
        });
    }

    public void setParentFragment(Fragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    void setSelectionManager(@Nullable SelectionManager selectionManager) {
        this.selectionManager = selectionManager;
    }

    public void setFilter(@Nullable String filter) {
        listAdapter.setFilter(filter);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ZoomMessengerUI.getInstance().addListener(messengerListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered on detach so the singleton stops holding the listener, which holds this
        // view.
        ZoomMessengerUI.getInstance().removeListener(messengerListener);
        super.onDetachedFromWindow();
    }

    /** Reads the chats and buddies anew; the caller then tells the adapter, which sorts them. */
    void reloadAllItems() {
        // Cleared first, so with no messenger the list ends up empty.
        listAdapter.clearItems();
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        if (messenger == null) {
            return;
        }
        for (int i = 0; i < messenger.getChatSessionCount(); i++) {
            ZoomChatSession session = messenger.getChatSessionAt(i);
            ZoomGroup group = session == null ? null : session.getSessionGroup();
            ZoomBuddy buddy = session == null ? null : session.getSessionBuddy();
            // A null session also lands here, since both lookups are then null, so getLastMessage
            // below never sees a null session.
            if (group == null && buddy == null) {
                continue;
            }
            ZoomMessage last = session.getLastMessage();
            SelectSessionListItem item = group != null ? groupItem(group) : buddyItem(buddy);
            // The sort time is the later of the last message's stamp and the last search-and-open
            // time: stamps 100 and 250 give 250. A session with no message counts its stamp as 0.
            item.setTimestamp(Math.max(last == null ? 0 : last.getStamp(), session.getLastSearchAndOpenSessionTime()));
            listAdapter.addItem(item);
        }
        for (int i = 0; i < messenger.getBuddyCount(); i++) {
            ZoomBuddy buddy = messenger.getBuddyAt(i);
            // Only buddies without a session under their jid are added, so a buddy with a chat
            // appears once, from the first loop; these rows get no timestamp.
            if (buddy != null && buddy != messenger.getMyself() && messenger.getSessionById(buddy.getJid()) == null) {
                listAdapter.addItem(buddyItem(buddy));
            }
        }
    }

    private SelectSessionListItem groupItem(ZoomGroup group) {
        SelectSessionListItem item = new SelectSessionListItem();
        item.setGroup(true);
        item.setGroupId(group.getGroupID());
        item.setName(group.getGroupDisplayName(getContext()));
        return item;
    }

    private SelectSessionListItem buddyItem(ZoomBuddy buddy) {
        SelectSessionListItem item = new SelectSessionListItem();
        // A buddy row stores the buddy's jid in the same group id field that a group row uses for
        // its group id.
        item.setGroupId(buddy.getJid());
        item.setAddrBookItem(IMAddrBookItem.fromZoomBuddy(buddy));
        item.setName(BuddyNameUtil.getBuddyDisplayName(buddy, null));
        return item;
    }
}
