package app.res.values;

import app.res.R;

/**
 * Strings that the code reads through this holder.
 */
public final class Strings {
    public static final int resendCountdown = R.string.resendCountdown;
    public static final int revokeMessageNotice = R.string.revokeMessageNotice;
    public static final int contacts_header_desc = R.string.contacts_header_desc;
    public static final int contacts_header_title = R.string.contacts_header_title;
    public static final int deactivatedLabel = R.string.deactivatedLabel;
    public static final int deletedLabel = R.string.deletedLabel;

    private Strings() {
    }
}
