package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A contact's presence mark beside its name.
 */
public class PresenceStateView extends View {
    @Nullable
    private IMAddrBookItem item;

    public PresenceStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the contact's account state: grey when deactivated or deleted, else green. */
    public void setState(@Nullable IMAddrBookItem item) {
        this.item = item;
    }

    public void refresh() {
        setBackgroundColor(item != null && item.getAccountStatus() == 0 ? 0xFF2E7D32 : 0xFF9E9E9E);
    }
}
