package com.belrozo.videobox.view.mm;

import android.content.Context;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.ptapp.mm.ZoomShareAction;

import java.io.Serializable;

import us.zoom.androidlib.utils.StringUtilZm;

/**
 * Target and time of a single share, with lookups of the share target
 */
public class ShareInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    private long shareTime;
    private String sharee;
    private boolean groupMatched;
    private boolean channel;
    private boolean sharedFlag;

    /**
     * Returns null for a null action and also when the messenger is unavailable, even though the
     * fields were already filled in.
     */
    @Nullable
    public static ShareInfo fromShareAction(@Nullable ZoomShareAction shareAction) {
        if (shareAction == null) {
            return null;
        }

        ShareInfo shareInfo = new ShareInfo();
        shareInfo.setSharee(shareAction.getSharee());
        shareInfo.setShareTime(shareAction.getShareTime());
        // This setter stores nothing, so the web file id is dropped.
        shareInfo.setWebFileId(shareAction.getWebFileID());

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return null;
        }
        // Only a sharee that resolves to a known group sets the group flags; for a peer both stay
        // false.
        ZoomGroup group = zoomMessenger.getGroupById(shareAction.getSharee());
        if (group != null) {
            shareInfo.setGroupMatched(true);
            // Channel is set for groups that are not rooms, so it means the opposite of isRoom().
            shareInfo.setChannel(!group.isRoom());
        }
        return shareInfo;
    }

    /**
     * Share time
     *
     * @return the share time
     */
    public long getShareTime() {
        return shareTime;
    }

    public void setShareTime(long shareTime) {
        this.shareTime = shareTime;
    }

    /**
     * JID of group or peer to share
     *
     * @return the JID of group or peer
     */
    public String getSharee() {
        return sharee;
    }

    public void setSharee(String sharee) {
        this.sharee = sharee;
    }

    /** The receiver of the share: the sharee. */
    public String getReceiverId() {
        return sharee;
    }

    /**
     * Peer name or group name to share
     *
     * @param context Context
     * @return the name of peer or group name
     */
    @Nullable
    public String getDisplayName(@Nullable Context context) {
        // Each lookup below returns the empty value when the sharee is empty, the context is null
        // or the messenger is unavailable.
        if (StringUtilZm.isEmptyOrNull(sharee)) {
            return null;
        }
        if (context == null) {
            return null;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return null;
        }
        // A buddy match wins over a group match when both exist for the same JID.
        ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(sharee);
        if (buddy != null) {
            return buddy.getScreenName();
        }
        ZoomGroup group = zoomMessenger.getGroupById(sharee);
        if (group != null) {
            return group.getGroupDisplayName(context);
        }

        return null;
    }

    /**
     * Blocked sharing user
     *
     * @param context Context
     * @return true : represents a blocked buddy, false : represents other
     */
    public boolean isBlockedByIb(@Nullable Context context) {
        if (StringUtilZm.isEmptyOrNull(sharee)) {
            return false;
        }
        if (context == null) {
            return false;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return false;
        }
        // Only a known buddy can be blocked; group sharees always give false.
        ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(sharee);
        if (buddy != null) {
            return buddy.isIMBlockedByIB();
        }
        return false;
    }

    /**
     * The shared object is a buddy
     *
     * @param context Context
     * @return true means the shared object is a buddy, other false
     */
    public boolean isBuddy(@Nullable Context context) {
        if (StringUtilZm.isEmptyOrNull(sharee)) {
            return false;
        }
        if (context == null) {
            return false;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return false;
        }
        // Checks buddies only, so a group sharee gives false.
        return zoomMessenger.getBuddyWithJID(sharee) != null;
    }

    /**
     * Whether the sharee is a known group
     *
     * @return true if the sharee is a known group
     */
    public boolean getGroupMatched() {
        return groupMatched;
    }

    /**
     * has group management permissions
     *
     * @param context Context
     * @return 有群管理权限
     */
    public boolean canManageGroup(@Nullable Context context) {
        if (StringUtilZm.isEmptyOrNull(sharee)) {
            return false;
        }
        if (context == null) {
            return false;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return false;
        }
        ZoomGroup group = zoomMessenger.getGroupById(sharee);

        if (group == null) {
            return false;
        }

        // Management is refused for forced end-to-end groups or when the messenger's own
        // end-to-end option is 2, whatever the group's operator permission.
        boolean endToEnd = group.isForceE2EGroup() || zoomMessenger.e2eGetMyOption() == 2;
        return group.isGroupOperatorable() && !endToEnd;
    }

    public boolean getChannel() {
        return channel;
    }

    public boolean getSharedFlag() {
        return sharedFlag;
    }

    public void setGroupMatched(boolean groupMatched) {
        this.groupMatched = groupMatched;
    }

    public void setChannel(boolean channel) {
        this.channel = channel;
    }

    public void setSharedFlag(boolean sharedFlag) {
        this.sharedFlag = sharedFlag;
    }


    /**
     * Accepts the id but keeps no field for it.
     */
    public void setWebFileId(String webfileId) {
    }

}
