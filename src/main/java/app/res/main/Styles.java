package app.res.main;

import app.res.R;

/**
 * Styles of the '/', '@' and '#' popup that the code reads through this holder.
 */
public final class Styles {
    public static final int popupAnimation = R.style.popupAnimation;

    private Styles() {
    }
}
