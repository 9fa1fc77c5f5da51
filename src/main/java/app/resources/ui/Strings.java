package app.resources.ui;

import com.belrozo.videobox.R;

/** Strings of the search screens. */
public final class Strings {
    public static final int accountStatusOneLabel = R.string.accountStatusOneLabel;
    public static final int accountStatusTwoLabel = R.string.accountStatusTwoLabel;
    public static final int yesterday = R.string.yesterday;
}
