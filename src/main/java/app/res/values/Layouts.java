package app.res.values;

import app.res.R;

/**
 * Layouts that the code reads through this holder.
 */
public final class Layouts {
    public static final int selectSessionListItem = R.layout.select_session_list_item;

    private Layouts() {
    }
}
