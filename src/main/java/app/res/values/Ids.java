package app.res.values;

import app.res.R;

/**
 * View ids that the code reads through this holder.
 */
public final class Ids {
    public static final int firstCloudButton = R.id.firstCloudButton;
    public static final int secondCloudButton = R.id.secondCloudButton;

    private Ids() {
    }
}
