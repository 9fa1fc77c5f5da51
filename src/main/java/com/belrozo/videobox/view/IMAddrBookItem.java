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
    public static IMAddrBookItem fromZoomBuddy(@Nullable ZoomBuddy buddy) {
        if (buddy == null) {
            return null;
        }
        IMAddrBookItem item = new IMAddrBookItem();
        item.jid = buddy.getJid();
        item.screenName = buddy.getScreenName();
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
}
