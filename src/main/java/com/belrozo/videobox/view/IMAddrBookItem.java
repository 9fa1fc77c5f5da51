package com.belrozo.videobox.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.utils.LocaleUtils;
import us.zoom.androidlib.utils.SortKeyUtils;

/**
 * A contact as the address book shows it.
 */
public class IMAddrBookItem implements Serializable {
    private String jid;
    private String screenName;
    private String commandPrefix;
    /** A robot's commands (protocol messages, which are not serializable). */
    private transient List<IMProtos.RobotCommand> robotCommands = new ArrayList<>();
    private final List<String> phoneNumbers = new ArrayList<>();
    @Nullable
    private String avatarPath;
    private boolean robot;
    private boolean online;
    private int accountStatus;

    /**
     * Copies the buddy's values once, so later changes to the buddy are not seen. A null buddy
     * gives null.
     */
    @Nullable
    public static IMAddrBookItem fromZoomBuddy(@Nullable ZoomBuddy buddy) {
        if (buddy == null) {
            return null;
        }
        IMAddrBookItem item = new IMAddrBookItem();
        item.jid = buddy.getJid();
        item.screenName = buddy.getScreenName();
        if (buddy.isRobot()) {
            // Only robots get a prefix and commands; other buddies keep a null prefix and an empty
            // list.
            item.commandPrefix = buddy.getCommandPrefix();
            item.robotCommands = buddy.getRobotCommands();
        }
        // The list holds at most the buddy's one number.
        if (buddy.getPhoneNumber() != null) {
            item.phoneNumbers.add(buddy.getPhoneNumber());
        }
        item.avatarPath = buddy.getLocalPicturePath();
        item.robot = buddy.isRobot();
        item.online = buddy.isOnline();
        item.accountStatus = buddy.getAccountStatus();
        return item;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getScreenName() {
        return screenName;
    }

    public AvatarView.AvatarOptions getAvatarOptions() {
        AvatarView.AvatarOptions options = new AvatarView.AvatarOptions();
        options.setNameAndId(screenName, jid);
        options.setPicturePath(avatarPath);
        return options;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /**
     * Null when the contact has no number.
     */
    public String getPhoneNumber() {
        return getPhoneNumber(0);
    }

    /** A robot's slash title, e.g. "/weather". */
    public String getCommandPrefix() {
        return commandPrefix;
    }

    /**
     * Null after this item is deserialized, because the field is transient and its initializer
     * does not run then.
     */
    public List<IMProtos.RobotCommand> getRobotCommands() {
        return robotCommands;
    }

    /** A note to show after the name; this engine's contacts carry none. */
    @Nullable
    public String getExtraText() {
        return null;
    }

    /** The buddy's jid; an address book entry is always a buddy's here. */
    public String getBuddyJid() {
        return jid;
    }

    /** The name the phone's own address book gives; that book is not read, so none. */
    @Nullable
    public String getLocalName() {
        return null;
    }

    public int getPhoneNumberCount() {
        return phoneNumbers.size();
    }

    @Nullable
    public String getPhoneNumber(int index) {
        // An index out of range gives null instead of throwing.
        return index >= 0 && index < phoneNumbers.size() ? phoneNumbers.get(index) : null;
    }

    /** The label of the number at index (home, work, ...): the engine's buddies give none. */
    @Nullable
    public String getPhoneLabel(int index) {
        return null;
    }

    @Nullable
    public String getAvatarPath() {
        return avatarPath;
    }

    public boolean isRobot() {
        return robot;
    }

    public boolean isOnline() {
        return online;
    }

    /** 0 active, 1 deactivated, 2 deleted. */
    public int getAccountStatus() {
        return accountStatus;
    }

    /** The key the contact is sorted by: its screen name's. */
    public String getSortKey() {
        // Computed anew on each call from the current screen name and the default locale.
        return SortKeyUtils.getSortKey(screenName, LocaleUtils.getDefaultLocale());
    }

    /** The line shown under the name: the first phone number. */
    @Nullable
    public String getExtraInfo() {
        return getPhoneNumber(0);
    }

    /**
     * The contact's row, reusing convertView when it is one; the check box shows when checkable. No
     * list here asks for an index letter.
     */
    public IMAddrBookItemView getView(Context context, @Nullable View convertView, boolean showIndex, boolean checkable) {
        // A recycled view of any other type is not reused; a new row is built instead.
        IMAddrBookItemView view = convertView instanceof IMAddrBookItemView
                ? (IMAddrBookItemView) convertView : new IMAddrBookItemView(context);
        view.setItem(this);
        // Hidden on every bind, so a subtitle set for an earlier contact on a reused row does not
        // carry over. showIndex is never read.
        view.findViewById(R.id.txtSubtitle).setVisibility(View.GONE);
        view.findViewById(R.id.checkSelectItem).setVisibility(checkable ? View.VISIBLE : View.GONE);
        return view;
    }
}
