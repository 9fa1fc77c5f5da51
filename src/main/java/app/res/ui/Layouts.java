package app.res.ui;

import app.res.R;

/**
 * Layouts that the code reads through this holder.
 */
public final class Layouts {
    public static final int actionListItem = R.layout.action_list_item;

    private Layouts() {
    }
}
