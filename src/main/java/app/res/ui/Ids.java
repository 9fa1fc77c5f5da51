package app.res.ui;

import app.res.R;

/**
 * View ids that the code reads through this holder.
 */
public final class Ids {
    public static final int imgIcon = R.id.imgIcon;
    public static final int txtTitle = R.id.txtTitle;
    public static final int txtSubtitle = R.id.txtSubtitle;

    private Ids() {
    }
}
