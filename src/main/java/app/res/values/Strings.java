package app.res.values;

import app.res.R;

/**
 * Strings that the code reads through this holder.
 */
public final class Strings {
    public static final int resendCountdown = R.string.resendCountdown;
    public static final int revokeMessageNotice = R.string.revokeMessageNotice;

    private Strings() {
    }
}
