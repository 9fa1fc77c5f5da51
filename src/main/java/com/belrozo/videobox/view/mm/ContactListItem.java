/*
 * A contact row model: it extends BuddyItem with selection, pinning, presence and removal flags,
 * copies its fields from an IMAddrBookItem, and binds itself into an MMSelectContactsListItemView.
 * Blocked state is not stored; isBlocked looks it up through the messenger by jid on each call.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.Nullable;

import com.belrozo.videobox.model.SortableContact;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.BitmapCache;
import com.belrozo.videobox.view.IMAddrBookItem;

import us.zoom.androidlib.utils.LocaleUtils;
import us.zoom.androidlib.utils.SortKeyUtils;

public class ContactListItem extends BuddyItem implements SortableContact {
    private static final long serialVersionUID = 6027100775492919094L;
    @Nullable
    protected IMAddrBookItem addrBookItem2;
    /**
     * Backs isDisabled and setDisabled, not isCheckDisabled; SelectContactsAdapter reads it
     * through isDisabled to decide which jids go into its selected list.
     */
    protected boolean checked = false;
    /**
     * Backs isCheckDisabled and is pushed to the row view through setCheckDisabled on every bind.
     */
    protected boolean disabled = false;
    protected boolean enabled = false;
    protected boolean ignored = false;
    private boolean presenceVisible = true;
    private boolean removable = false;
    protected boolean pinned = false;

    public boolean isPinned() {
        return this.pinned;
    }

    /**
     * Gives false when there is no messenger or no buddy with this jid, so an unknown contact
     * never reads as blocked.
     */
    public boolean isBlocked() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return false;
        }
        ZoomBuddy buddyWithJID = zoomMessenger.getBuddyWithJID(this.jid);
        if (buddyWithJID == null) {
            return false;
        }
        return buddyWithJID.isIMBlockedByIB();
    }

    public boolean isCheckDisabled() {
        return this.disabled;
    }

    public boolean isRemovable() {
        return this.removable;
    }

    public boolean isPresenceVisible() {
        return this.presenceVisible;
    }

    public boolean isIgnored() {
        return this.ignored;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public void setPresenceVisible(boolean presenceVisible) {
        this.presenceVisible = presenceVisible;
    }

    public void setCheckDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the checked flag, so a row that is "disabled" here is one counted as selected.
     */
    @Override
    public boolean isDisabled() {
        return this.checked;
    }

    @Override
    public void setDisabled(boolean checked) {
        this.checked = checked;
    }

    @Nullable
    public IMAddrBookItem getAddrBookItem2() {
        return this.addrBookItem2;
    }

    public ContactListItem() {
    }

    /**
     * A null item leaves every inherited field at its default.
     */
    public ContactListItem(@Nullable IMAddrBookItem iMAddrBookItem) {
        this.addrBookItem2 = iMAddrBookItem;
        if (iMAddrBookItem != null) {
            // Only the first phone number is copied, and only when at least one exists.
            if (iMAddrBookItem.getPhoneNumberCount() > 0) {
                this.phoneNumber = iMAddrBookItem.getPhoneNumber(0);
            }
            iMAddrBookItem.getPhoneLabel(0);
            this.jid = iMAddrBookItem.getJid();
            // screenName is set to the jid, and SelectContactsAdapter matches rows by screenName,
            // so the two must stay equal for lookups by jid to work.
            this.screenName = this.jid;
            this.displayName = iMAddrBookItem.getScreenName();
            // extraInfo holds the sort key of the display name under the default locale;
            // BuddyNameComparator and SelectContactsAdapter.getItemSortKey read it before
            // localName.
            this.extraInfo = SortKeyUtils.getSortKey(this.displayName, LocaleUtils.getDefaultLocale());
            this.localName = iMAddrBookItem.getLocalName();
            this.picturePath = iMAddrBookItem.getAvatarPath();
        }
    }

    /**
     * Same as bindView with slashCommand false.
     */
    @Nullable
    public View getView(Context context, View view, boolean checkVisible, boolean z2, BitmapCache<String, Bitmap> bitmapCache, boolean checkable, boolean showStatus, boolean z5) {
        return bindView(context, view, checkVisible, z2, bitmapCache, checkable, false, showStatus, z5);
    }

    @Nullable
    public View bindView(Context context, View view, boolean checkVisible, boolean z2, BitmapCache<String, Bitmap> bitmapCache, boolean checkable, boolean slashCommand, boolean showStatus, boolean z6) {
        // A recycled view is reused only when it is already an MMSelectContactsListItemView; any
        // other view is replaced by a new one.
        MMSelectContactsListItemView mMSelectContactsListItemView = view instanceof MMSelectContactsListItemView ? (MMSelectContactsListItemView) view : new MMSelectContactsListItemView(context);
        mMSelectContactsListItemView.setCheckVisible(checkVisible);
        mMSelectContactsListItemView.setContactItem(this, showStatus, z6);
        mMSelectContactsListItemView.setCheckDisabled(this.disabled);
        mMSelectContactsListItemView.setShowPresence(z2);
        if (slashCommand) {
            mMSelectContactsListItemView.setSlashCommand(this);
        }
        return mMSelectContactsListItemView;
    }

    public boolean hasAddrBookItem() {
        return this.addrBookItem2 != null;
    }
}
