package app.res.values;

import app.res.R;

/**
 * View ids that the code reads through this holder.
 */
public final class Ids {
    public static final int firstCloudButton = R.id.firstCloudButton;
    public static final int secondCloudButton = R.id.secondCloudButton;
    public static final int avatarView = R.id.avatarView;
    public static final int txtScreenName = R.id.txtScreenName;
    public static final int presenceStateView = R.id.presenceStateView;

    private Ids() {
    }
}
