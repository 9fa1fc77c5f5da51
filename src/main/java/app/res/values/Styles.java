package app.res.values;

import app.res.R;

/**
 * Styles that the code reads through this holder.
 */
public final class Styles {
    public static final int listItemPrimaryText = R.style.listItemPrimaryText;
    public static final int listItemSecondaryText = R.style.listItemSecondaryText;

    private Styles() {
    }
}
