package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;

/**
 * A contact's presence mark beside its name: a green dot when online, a grey one when not.
 */
public class PresenceStateView extends View {
    @Nullable
    private IMAddrBookItem item;

    public PresenceStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setState(@Nullable IMAddrBookItem item) {
        this.item = item;
        refresh();
    }

    /** Shows the presence of the contact last set. */
    public void refresh() {
        // Having no contact counts as offline.
        boolean online = item != null && item.isOnline();
        setBackgroundResource(online ? R.drawable.zm_presence_online : R.drawable.zm_presence_offline);
        // The description follows the dot, so screen readers announce the same state that is
        // shown.
        setContentDescription(getContext().getString(online ? R.string.zm_presence_online : R.string.zm_presence_offline));
    }
}
