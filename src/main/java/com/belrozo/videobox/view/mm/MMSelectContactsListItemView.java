package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.PresenceStateView;

/**
 * A row of the contact picker: avatar, name, a line below it, the presence mark and a check box.
 */
public class MMSelectContactsListItemView extends LinearLayout {
    private final AvatarView avatarView;
    private final TextView nameView;
    private final TextView descView;
    private final PresenceStateView presenceView;
    private final CheckBox checkBox;
    /**
     * Presence shows only while showPresence is set and this is not set. updatePresence also needs
     * a contact whose presence is visible.
     */
    private boolean hidePresencePanel;
    private boolean showPresence;

    public MMSelectContactsListItemView(@Nullable Context context) {
        super(context);
        inflate(context, R.layout.zm_mm_select_contacts_list_item, this);
        avatarView = findViewById(R.id.avatarView);
        nameView = findViewById(R.id.txtScreenName);
        descView = findViewById(R.id.txtDesc);
        presenceView = findViewById(R.id.presenceStateView);
        checkBox = findViewById(R.id.check);
    }

    public void setHidePresencePanel(boolean hide) {
        hidePresencePanel = hide;
        // Presence is cleared, so the mark stays hidden until setContact is called again.
        updatePresence(null);
    }

    public void setShowPresence(boolean show) {
        showPresence = show;
        // This does not check the contact. updatePresence adds that check, so call it afterwards
        // to get the final state.
        presenceView.setVisibility(show && !hidePresencePanel ? VISIBLE : GONE);
    }

    public void setCheckVisible(boolean visible) {
        checkBox.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    /** A contact that may not be checked or unchecked shows its box greyed. */
    public void setCheckDisabled(boolean disabled) {
        checkBox.setEnabled(!disabled);
    }

    public void setContactsDesc(@Nullable String desc) {
        descView.setText(desc);
        // A null or empty line hides the view, so it takes no space.
        descView.setVisibility(desc == null || desc.isEmpty() ? GONE : VISIBLE);
    }

    public void setScreenName(@Nullable String name) {
        nameView.setText(name);
    }

    public void setAvatar(int drawableRes) {
        AvatarView.AvatarOptions options = new AvatarView.AvatarOptions();
        options.setResource(drawableRes, null);
        avatarView.show(options);
    }

    /** Shows the contact, or clears the row for an entry that is none (null). */
    public void setContact(@Nullable ContactListItem item, boolean showPresence) {
        // setShowPresence runs first so that updatePresence, using the new flag and the contact,
        // decides the final visibility.
        setShowPresence(showPresence);
        updatePresence(item);
        // For a null entry, the name and avatar keep what the row last showed.
        if (item != null) {
            setScreenName(item.getDisplayName());
            avatarView.show(item.getAvatarInfo(getContext()));
        }
    }

    /** Shows the contact, with its account status below the name when showStatus is set. */
    public void setContactItem(ContactListItem item, boolean showStatus, boolean showPresence) {
        setContact(item, showPresence);
        setChecked(item.isDisabled());
        int status = item.getAccountStatus();
        // Status 0 shows no line, 1 shows the deactivated label and any other value shows the
        // deleted label. No line is shown at all when showStatus is off.
        setContactsDesc(!showStatus || status == 0 ? null
                : getContext().getString(status == 1 ? R.string.deactivatedLabel : R.string.deletedLabel));
    }

    /** A row offered for a slash command: the name alone, picked by a tap rather than a check. */
    public void setSlashCommand(ContactListItem item) {
        // The check box and the line below the name are hidden. The name, avatar and presence keep
        // what the row last showed.
        setCheckVisible(false);
        setContactsDesc(null);
    }

    /** Shows a row that is no contact (null) or the contact, with a check box when several may be picked. */
    public void bind(@Nullable ContactListItem item, boolean multiSelect) {
        // Presence is always hidden for rows bound here.
        setContact(item, false);
        setCheckVisible(multiSelect);
    }

    private void updatePresence(@Nullable ContactListItem item) {
        presenceView.setState(item == null ? null : item.getAddrBookItem2());
        // The view is refreshed after each state change, including the null state that clears it.
        presenceView.refresh();
        presenceView.setVisibility(showPresence && !hidePresencePanel && item != null && item.isPresenceVisible()
                ? VISIBLE : GONE);
    }
}
