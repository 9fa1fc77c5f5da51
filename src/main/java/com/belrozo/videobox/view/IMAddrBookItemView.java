package com.belrozo.videobox.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * An address book row: the contact's presence and name.
 */
public class IMAddrBookItemView extends LinearLayout {
    private final PresenceStateView presenceStateView;
    private final TextView nameView;
    @Nullable
    private IMAddrBookItem item;

    public IMAddrBookItemView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = Math.round(12 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        presenceStateView = new PresenceStateView(context, null);
        addView(presenceStateView, new LayoutParams(padding, padding));
        nameView = new TextView(context);
        nameView.setPadding(padding, 0, 0, 0);
        addView(nameView);
    }

    public void setItem(@Nullable IMAddrBookItem item) {
        this.item = item;
        refresh();
    }

    /** Shows the contact's name and presence anew. */
    public void refresh() {
        nameView.setText(item == null ? null : item.getScreenName());
        presenceStateView.setState(item);
    }
}
