package com.belrozo.videobox.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A contact as the address book shows it.
 */
public class IMAddrBookItem implements Serializable {
    private String jid;
    private String screenName;
    private String phoneNumber;
    private String commandPrefix;
    /** A robot's commands (protocol messages, which are not serializable). */
    private transient List<IMProtos.RobotCommand> robotCommands = new ArrayList<>();

    @Nullable
    public static IMAddrBookItem fromZoomBuddy(@Nullable ZoomBuddy buddy) {
        if (buddy == null) {
            return null;
        }
        IMAddrBookItem item = new IMAddrBookItem();
        item.jid = buddy.getJid();
        item.screenName = buddy.getScreenName();
        item.phoneNumber = buddy.getPhoneNumber();
        if (buddy.isRobot()) {
            item.commandPrefix = buddy.getCommandPrefix();
            item.robotCommands = buddy.getRobotCommands();
        }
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

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    /** A robot's slash title, e.g. "/weather". */
    public String getCommandPrefix() {
        return commandPrefix;
    }

    public List<IMProtos.RobotCommand> getRobotCommands() {
        return robotCommands;
    }

    /** A note to show after the name; this engine's contacts carry none. */
    @Nullable
    public String getExtraText() {
        return null;
    }

    /** This contact's row, reusing convertView when it is one; presence and check mark show as asked. */
    public IMAddrBookItemView getView(Context context, @Nullable View convertView, boolean showPresence, boolean checkable) {
        IMAddrBookItemView view = convertView instanceof IMAddrBookItemView ? (IMAddrBookItemView) convertView
                : (IMAddrBookItemView) View.inflate(context, R.layout.addr_book_item, null);
        ((AvatarView) view.findViewById(R.id.avatarView)).show(getAvatarOptions());
        ((TextView) view.findViewById(R.id.txtScreenName)).setText(screenName);
        view.findViewById(R.id.txtSubtitle).setVisibility(View.GONE);
        view.findViewById(R.id.presenceView).setVisibility(showPresence ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.checkSelectItem).setVisibility(checkable ? View.VISIBLE : View.GONE);
        return view;
    }
}
