package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * A contact's presence mark beside its name.
 */
public class PresenceStateView extends View {
    public PresenceStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
