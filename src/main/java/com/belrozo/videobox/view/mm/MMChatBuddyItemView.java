/*
 * Lays out one member cell vertically from the member item layout and lets the grid set its name,
 * owner or deactivated mark, Remove button, and the avatar and Remove click listeners.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;
import com.belrozo.videobox.view.AvatarView;

/**
 * A cell of a chat's members grid: avatar, name, the owner or deactivated mark and, while members
 * are being removed, a Remove button.
 */
public class MMChatBuddyItemView extends LinearLayout {
    private final AvatarView avatarView;
    private final TextView nameView;
    private final TextView statusView;
    private final Button removeButton;

    public MMChatBuddyItemView(@Nullable Context context) {
        super(context);
        setOrientation(VERTICAL);
        // Inflated into this view itself, so the findViewById calls below find the children.
        inflate(context, R.layout.zm_mm_chat_buddy_item, this);
        avatarView = findViewById(R.id.avatarView);
        nameView = findViewById(R.id.txtScreenName);
        statusView = findViewById(R.id.txtStatus);
        removeButton = findViewById(R.id.btnRemove);
    }

    public void setScreenName(@Nullable String name) {
        nameView.setText(name);
    }

    /** Marks the first selected member (the owner) or a deactivated account. */
    public void updateStatusIcons(boolean isFirstSelected, boolean isDeactivated) {
        // Deactivated wins over owner: with both flags true the deactivated label is shown; with
        // neither, the text is left as it was but hidden.
        if (isDeactivated || isFirstSelected) {
            statusView.setText(isDeactivated ? R.string.deactivatedLabel : R.string.zm_mm_group_owner);
        }
        statusView.setVisibility(isDeactivated || isFirstSelected ? VISIBLE : GONE);
    }

    /** The name, in bold for the first selected member. */
    public void updateDisplayName(@Nullable String name, boolean isFirstSelected) {
        nameView.setText(name);
        nameView.setTypeface(null, isFirstSelected ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void setRemoveEnabled(boolean enabled) {
        // GONE rather than INVISIBLE, so a cell outside remove mode keeps no room for the button.
        removeButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setOnButtonRemoveClickListener(@Nullable OnClickListener listener) {
        removeButton.setOnClickListener(listener);
    }

    public void setOnAvatarClickListener(@Nullable OnClickListener listener) {
        avatarView.setOnClickListener(listener);
    }

    public void loadAvatar(@Nullable Context context, BuddyItem item) {
        // The item builds the avatar info from the given context.
        avatarView.show(item.getAvatarInfo(context));
    }
}
