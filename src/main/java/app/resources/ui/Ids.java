package app.resources.ui;

import com.belrozo.videobox.R;

/** View ids of the search screens. */
public final class Ids {
    public static final int avatarView = R.id.avatarView;
    public static final int txtName = R.id.txtName;
    public static final int txtMessage = R.id.txtMessage;
    public static final int txtTime = R.id.txtTime;
    public static final int txtMute = R.id.txtMute;
    public static final int presenceStateView = R.id.presenceStateView;
    public static final int imgBadge = R.id.imgBadge;
}
