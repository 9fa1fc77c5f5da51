package com.belrozo.videobox.view;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

import java.io.Serializable;

/**
 * A contact as the address book shows it.
 */
public class IMAddrBookItem implements Serializable {
    private String jid;
    private String screenName;
    @Nullable
    private String phoneNumber;
    @Nullable
    private String avatarPath;
    private boolean robot;
    private int accountStatus;

    @Nullable
    public static IMAddrBookItem fromZoomBuddy(@Nullable ZoomBuddy buddy) {
        if (buddy == null) {
            return null;
        }
        IMAddrBookItem item = new IMAddrBookItem();
        item.jid = buddy.getJid();
        item.screenName = buddy.getScreenName();
        item.phoneNumber = buddy.getPhoneNumber();
        item.avatarPath = buddy.getLocalPicturePath();
        item.robot = buddy.isRobot();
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
        return options;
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
        return phoneNumber == null || phoneNumber.isEmpty() ? 0 : 1;
    }

    @Nullable
    public String getPhoneNumber(int index) {
        return index == 0 && getPhoneNumberCount() > 0 ? phoneNumber : null;
    }

    /** The label of a phone number; the engine gives none. */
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

    /** 0 active, 1 deactivated, 2 deleted. */
    public int getAccountStatus() {
        return accountStatus;
    }
}
