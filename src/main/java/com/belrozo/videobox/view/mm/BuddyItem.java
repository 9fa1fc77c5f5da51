/*
 * Holds one contact's display data (jid, email, phone, picture path, names, account status and
 * flags) in a serializable object, filled from a ZoomBuddy, an IMAddrBookItem or both. When a
 * buddy is given it supplies jid, picture, robot flag and status, while the address book entry
 * supplies the first phone number and is passed to BuddyNameUtil for the display name. With only
 * an address book entry, its screen name fills both email and display name. refreshFromBuddySync
 * later overwrites the same fields from the buddy sync entry found by jid, and getAvatarInfo turns
 * the item into avatar options. Selection, disabled state, screen name, local name and extra info
 * change only through setters.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.view.AvatarView;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.io.Serializable;

public class BuddyItem implements Serializable {
    private static final long serialVersionUID = 1L;
    protected boolean isSelected = false;
    protected boolean isRobot = false;
    protected boolean isDisabled = false;
    protected int accountStatus = 0;
    @Nullable
    protected String jid;
    @Nullable
    protected String email;
    @Nullable
    protected String phoneNumber;
    @Nullable
    protected String picturePath;
    @Nullable
    protected String displayName;
    @Nullable
    protected String screenName;
    @Nullable
    protected String localName;
    @Nullable
    protected String extraInfo;
    @Nullable
    protected IMAddrBookItem addrBookItem;

    public BuddyItem() {
    }

    /**
     * A non-null buddy takes priority, and the address book entry is then only used for phone and
     * name; with both arguments null every field keeps its default. The entry is stored in either
     * case.
     */
    public BuddyItem(@Nullable ZoomBuddy buddy, @Nullable IMAddrBookItem addrBookItem) {
        if (buddy != null) {
            jid = buddy.getJid();
            // The first address book number wins when the entry has any, otherwise the buddy's own
            // number is used; for example an entry holding numbers A and B gives A whatever the
            // buddy holds.
            phoneNumber =
                    addrBookItem != null && addrBookItem.getPhoneNumberCount() > 0
                            ? addrBookItem.getPhoneNumber(0) : buddy.getPhoneNumber();
            buddy.getPhoneNumber();
            displayName = BuddyNameUtil.getBuddyDisplayName(buddy, addrBookItem, false);
            picturePath = buddy.getLocalPicturePath();
            isRobot = buddy.isRobot();
            accountStatus = buddy.getAccountStatus();
        } else if (addrBookItem != null){
            isRobot = addrBookItem.isRobot();
            // Email and display name both come from the entry's screen name, so they start out
            // equal; picturePath stays null on this path.
            email = addrBookItem.getScreenName();
            jid = addrBookItem.getJid();
            if (addrBookItem.getPhoneNumberCount() > 0) {
                phoneNumber = addrBookItem.getPhoneNumber(0);
            }
            addrBookItem.getPhoneLabel(0);
            displayName = addrBookItem.getScreenName();
            accountStatus = addrBookItem.getAccountStatus();
        }
        // Keeping the entry makes getAvatarInfo return the entry's own avatar options instead of
        // building them from the fields.
        this.addrBookItem = addrBookItem;
    }

    /**
     * Unlike the two-argument constructor, this one does not keep the entry, so getAvatarInfo
     * builds options from display name, jid and the null picture path.
     */
    public BuddyItem(@Nullable IMAddrBookItem addrBookItem) {
        if (addrBookItem != null) {
            email = addrBookItem.getScreenName();
            jid = addrBookItem.getJid();
            isRobot = addrBookItem.isRobot();
            if (addrBookItem.getPhoneNumberCount() > 0) {
                phoneNumber = addrBookItem.getPhoneNumber(0);
            }
            addrBookItem.getPhoneLabel(0);
            displayName = addrBookItem.getScreenName();
            picturePath = null;
            accountStatus = addrBookItem.getAccountStatus();
        }
    }

    public int getAccountStatus() {
        return accountStatus;
    }

    @Nullable
    public String getPicturePath() {
        return picturePath;
    }

    /**
     * Uses the stored address book entry's avatar options when there is one; otherwise builds new
     * options from the display name, jid and picture path, any of which may be null.
     */
    public AvatarView.AvatarOptions getAvatarInfo(Context context) {
        AvatarView.AvatarOptions options;
        if (getAddrBookItem() != null) {
            options = getAddrBookItem().getAvatarOptions();
        } else {
            options = new AvatarView.AvatarOptions();
            options.setNameAndJid(getDisplayName(), getJid());
            options.setPicturePath(getPicturePath());
        }
        return options;
    }

    @Nullable
    public String getJid() {
        return jid;
    }

    @Nullable
    public String getEmail() {
        return email;
    }

    @Nullable
    public String getLocalName() {
        return localName;
    }

    @Nullable
    public String getScreenName() {
        return screenName;
    }

    @Nullable
    public IMAddrBookItem getAddrBookItem() {
        return addrBookItem;
    }

    @Nullable
    public String getPhoneNumber() {
        return phoneNumber;
    }

    @Nullable
    public String getDisplayName() {
        return displayName;
    }

    @Nullable
    public String getExtraInfo() {
        return extraInfo;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public boolean isRobot() {
        return isRobot;
    }

    public void setJid(@Nullable String jid) {
        this.jid = jid;
    }

    public void setLocalName(@Nullable String localName) {
        this.localName = localName;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setScreenName(@Nullable String screenName) {
        this.screenName = screenName;
    }

    public void setDisplayName(@Nullable String displayName) {
        this.displayName = displayName;
    }

    public void setExtraInfo(@Nullable String extraInfo) {
        this.extraInfo = extraInfo;
    }

    /**
     * refresh buddy display info from buddy sync by jid
     */
    public void refreshFromBuddySync() {
        // A null or empty jid gives nothing to look up, and a jid unknown to buddy sync leaves
        // every field unchanged.
        if (TextUtils.isEmpty(jid)) {
            return;
        }
        // The lookup result goes into a local that shadows the field, so a refresh does not change
        // the stored addrBookItem or what getAvatarInfo returns.
        IMAddrBookItem addrBookItem = ZMBuddySyncInstance.getInsatance().getBuddyByJid(jid, true);
        if (addrBookItem == null) {
            return;
        }
        isRobot = addrBookItem.isRobot();
        email = addrBookItem.getScreenName();
        jid = addrBookItem.getJid();
        // With no numbers in the entry the previous phone number is kept, whereas picturePath
        // below is always replaced by whatever the entry returns.
        if (addrBookItem.getPhoneNumberCount() > 0) {
            phoneNumber = addrBookItem.getPhoneNumber(0);
        }
        picturePath = addrBookItem.getAvatarPath();
        addrBookItem.getPhoneLabel(0);
        displayName = addrBookItem.getScreenName();
        accountStatus = addrBookItem.getAccountStatus();
    }
}
