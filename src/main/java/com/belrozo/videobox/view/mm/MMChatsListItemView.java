/*
 * Fills one chats list row from a session item in a single bindSession call.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.R;

/**
 * A row of the chats list: title, the draft or last message, time, unread count, @ label and the
 * muted mark.
 */
public class MMChatsListItemView extends LinearLayout {
    private final TextView titleView;
    private final TextView messageView;
    private final TextView timeView;
    private final TextView unreadView;
    private final TextView atView;
    private final View mutedView;

    public MMChatsListItemView(Context context) {
        super(context);
        inflate(context, R.layout.zm_mm_chats_list_item, this);
        titleView = findViewById(R.id.txtTitle);
        messageView = findViewById(R.id.txtMessage);
        timeView = findViewById(R.id.txtTime);
        unreadView = findViewById(R.id.txtUnread);
        atView = findViewById(R.id.txtAt);
        mutedView = findViewById(R.id.txtMuted);
    }

    public void bindSession(ChatSessionListItem item) {
        titleView.setText(item.getTitle());
        // A draft replaces the last message in the preview.
        messageView.setText(item.hasDraft() ? item.getDraftText() : item.getLastMessageText());
        // The later of the sort and draft times is shown, e.g. 1000 and 2000 give 2000; when both
        // are 0 the label is empty.
        long time = Math.max(item.getSortTime(), item.getDraftTime());
        timeView.setText(time > 0 ? ChatSessionListItem.formatTimeLabel(getContext(), time) : "");
        // The larger of the two unread counts is used: a count of 0 with 1 marked unread shows 1,
        // and a result of 0 hides the badge.
        int unread = Math.max(item.getUnreadCountBySetting(), item.getMarkUnreadCount());
        unreadView.setText(String.valueOf(unread));
        unreadView.setVisibility(unread > 0 ? VISIBLE : GONE);
        atView.setText(item.getAtMeLabel());
        // Hidden for a null or empty label.
        atView.setVisibility(TextUtils.isEmpty(item.getAtMeLabel()) ? GONE : VISIBLE);
        mutedView.setVisibility(item.isMuted() ? VISIBLE : GONE);
    }
}
