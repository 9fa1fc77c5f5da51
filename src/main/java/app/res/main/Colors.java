package app.res.main;

import app.res.R;

/**
 * Colours of the '/', '@' and '#' popup that the code reads through this holder.
 */
public final class Colors {
    public static final int avatarBorder = R.color.avatarBorder;

    private Colors() {
    }
}
