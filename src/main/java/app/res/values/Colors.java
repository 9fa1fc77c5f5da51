package app.res.values;

import app.res.R;

/**
 * Colours that the code reads through this holder.
 */
public final class Colors {
    public static final int resendEnabled = R.color.resendEnabled;
    public static final int resendDisabled = R.color.resendDisabled;

    private Colors() {
    }
}
