/*
 * Lists chat sessions in a RecyclerView whose adapter also gets this view as its click listener.
 * reloadAllItems rebuilds the adapter's rows from the messenger; clicks look the row up by
 * position and open its chat, and a long click's single menu entry queues a meeting info task on
 * the activity's event task manager.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.MeetingInfoItem;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.widget.recyclerview.OnRecyclerViewListener;

/**
 * The chats list: a row for every session of the messenger, in the adapter's order. A click opens
 * the chat, a long click offers the chat's menu.
 */
public class MMChatsListView extends RecyclerView implements OnRecyclerViewListener {
    private final MMChatsListAdapter adapter;

    public MMChatsListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new MMChatsListAdapter(context);
        adapter.setItemClickListener(this);
        setAdapter(adapter);
    }

    /** Builds a row for every session of the messenger and shows them sorted. */
    public void reloadAllItems() {
        adapter.clearSessions();
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        // The messenger is checked on each pass; with none, the list stays empty after
        // clearSessions.
        for (int i = 0; zoomMessenger != null && i < zoomMessenger.getChatSessionCount(); i++) {
            ZoomChatSession session = zoomMessenger.getChatSessionAt(i);
            // Null sessions, and sessions for which createFromSession returns null, get no row.
            ChatSessionListItem item = session == null ? null
                    : ChatSessionListItem.createFromSession(session, zoomMessenger, getContext());
            if (item != null) {
                adapter.addOrUpdateSession(item);
            }
        }
        // Visible ids are cleared before the full redraw.
        adapter.clearVisibleIds();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        ChatSessionListItem item = adapter.getSessionAt(position);
        if (item != null) {
            MessageFragment.show(item.getSessionId());
        }
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        ChatSessionListItem item = adapter.getSessionAt(position);
        // Returning false for a position with no item leaves the long click unconsumed.
        if (item == null) {
            return false;
        }
        // The menu holds one entry, so any pick shows meeting info.
        String[] menu = {getContext().getString(R.string.zm_mm_lbl_meeting_info)};
        new AlertDialog.Builder(getContext()).setTitle(item.getTitle())
                .setItems(menu, (dialog, which) -> showMeetingInfo(item))
                .show();
        // True marks the long click as consumed.
        return true;
    }

    private void showMeetingInfo(ChatSessionListItem item) {
        // The view's context must be a ZMActivity for this cast to work.
        EventTaskManager eventTaskManager = ((ZMActivity) getContext()).getEventTaskManager();
        if (eventTaskManager != null) {
            MeetingInfoItem meeting = new MeetingInfoItem(item.getTitle(), item.getSessionId());
            // Queued under the name "showMeetingInfo", with this view and the row's title and
            // session id.
            eventTaskManager.push("showMeetingInfo", new ShowMeetingInfoAction(this, "showMeetingInfo", meeting));
        }
    }
}
