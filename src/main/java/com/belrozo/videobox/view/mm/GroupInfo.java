/*
 * Builds a serializable snapshot of a messenger group for the view layer. fromGroup creates one
 * from a group object, and reloadFromMessenger later refreshes an existing one by looking the
 * group up again by groupId. Both paths copy the room flags, id, display name, member count, owner
 * JID, E2E and broadcast flags. They then resolve the owner's screen name through the messenger
 * and derive formattedName from the name using the default locale. Only fromGroup resolves the
 * first admin's screen name, so a reload keeps the adminName set at creation.
 */
package com.belrozo.videobox.view.mm;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.io.Serializable;

import us.zoom.androidlib.utils.LocaleUtils;
import us.zoom.androidlib.utils.NameFormatUtils;

public class GroupInfo implements Serializable {
    /**
     * Fixed at 1; changing it makes previously serialized instances fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1;
    private boolean broadcast;
    private boolean forceE2EGroup;
    private String groupId;
    private boolean isPrivate;
    private String name;
    private String screenName;
    private boolean publicRoom;
    private boolean room;
    private int memberCount;
    private String jid;
    private int mucType;

    /**
     * Stays empty when the messenger is unavailable, the group lists no admins, or the first admin
     * is not a known buddy.
     */
    private String adminName = "";
    /**
     * Recomputed from name only by fromGroup and reloadFromMessenger; setName alone leaves it
     * matching the old name.
     */
    private String formattedName;


    /**
     * Private so that instances are only obtained through fromGroup.
     */
    private GroupInfo() {
    }

    @NonNull
    public static GroupInfo fromGroup(@NonNull ZoomGroup group) {
        GroupInfo groupInfo = new GroupInfo();

        // The public check wins, so a group reporting both kinds only takes this branch.
        if (group.isPublicRoom()) {
            groupInfo.setPublicRoom(true);
        } else if (group.isPrivateRoom()) {
            groupInfo.setPrivateRoom(true);
        }
        groupInfo.setRoom(group.isRoom());

        groupInfo.setGroupId(group.getGroupID());
        groupInfo.setName(group.getGroupDisplayName(VideoBoxApplication.getNonNullInstance()));
        groupInfo.setMemberCount(group.getBuddyCount());
        groupInfo.setJid(group.getGroupOwner());
        groupInfo.setMucType(group.getMucType());
        groupInfo.setForceE2EGroup(group.isForceE2EGroup());
        groupInfo.setBroadcast(group.isBroadcast());

        // A null messenger skips both buddy lookups: screenName stays null and adminName stays
        // empty, while every field copied above is still filled.
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger != null) {
            // The lookup uses the owner JID just copied, so screenName is the owner's display
            // name, not the group's.
            ZoomBuddy screenNameBuddy = zoomMessenger.getBuddyWithJID(groupInfo.getJid());
            if (screenNameBuddy != null) {
                groupInfo.setScreenName(screenNameBuddy.getScreenName());
            }

            // Only the first entry of the admin list is used; an empty or null list leaves
            // adminName unchanged.
            if (group.getGroupAdmins() != null && group.getGroupAdmins().size() > 0) {
                ZoomBuddy groupAdminBuddy = zoomMessenger.getBuddyWithJID(group.getGroupAdmins().get(0));
                if (groupAdminBuddy != null) {
                    groupInfo.setAdminName(groupAdminBuddy.getScreenName());
                }
            }
        }

        // Runs after setName so it formats the display name just read rather than null.
        groupInfo.formattedName = NameFormatUtils.formatName(groupInfo.getName(), LocaleUtils.getDefaultLocale());

        return groupInfo;
    }

    public void setPrivateRoom(boolean privateRoom) {
    }

    public void setPublicRoom(boolean publicRoom) {
        this.publicRoom = publicRoom;
    }

    public void setRoom(boolean room) {
        this.room = room;
    }

    /**
     * Refreshes this instance in place. It returns without change when the messenger is null,
     * groupId is empty, or the group is no longer found. Unlike fromGroup, it never touches
     * adminName, and screenName keeps its old value if the owner is not a known buddy.
     */
    public void reloadFromMessenger(@Nullable ZoomMessenger zoomMessenger) {
        if (zoomMessenger == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        ZoomGroup group = zoomMessenger.getGroupById(groupId);
        if (group == null) {
            return;
        }
        if (group.isPublicRoom()) {
            setPublicRoom(true);
        } else if (group.isPrivateRoom()) {
            setPrivateRoom(true);
        }
        setRoom(group.isRoom());
        // Overwrites groupId with the id the found group reports, which was looked up by the old
        // groupId.
        setGroupId(group.getGroupID());
        setName(group.getGroupDisplayName(VideoBoxApplication.getNonNullInstance()));
        setMemberCount(group.getBuddyCount());
        setJid(group.getGroupOwner());
        setMucType(group.getMucType());
        setForceE2EGroup(group.isForceE2EGroup());
        setBroadcast(group.isBroadcast());

        ZoomBuddy screenNameBuddy = zoomMessenger.getBuddyWithJID(getJid());
        if (screenNameBuddy != null) {
            setScreenName(screenNameBuddy.getScreenName());
        }

        this.formattedName = NameFormatUtils.formatName(getName(), LocaleUtils.getDefaultLocale());
    }


    public String getAdminName() {
        return adminName;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getName() {
        return name;
    }

    public String getScreenName() {
        return screenName;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public int getMucType() {
        return mucType;
    }

    public String getJid() {
        return jid;
    }

    public String getFormattedName() {
        return formattedName;
    }

    public boolean isBroadcast() {
        return broadcast;
    }

    public boolean isForceE2EGroup() {
        return forceE2EGroup;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public boolean isPublicRoom() {
        return publicRoom;
    }

    public boolean isRoom() {
        return room;
    }

    public void setAdminName(String adminName) {
        this.adminName = adminName;
    }

    public void setBroadcast(boolean broadcast) {
        this.broadcast = broadcast;
    }

    public void setForceE2EGroup(boolean forceE2EGroup) {
        this.forceE2EGroup = forceE2EGroup;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public void setMucType(int mucType) {
    }

    public void setPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    /**
     * Stores the value returned by getMucType.
     */
    public void setMucTypeValue(int mucType) {
        this.mucType = mucType;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }
}
