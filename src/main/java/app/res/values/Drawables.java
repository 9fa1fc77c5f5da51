package app.res.values;

import app.res.R;

/**
 * Drawables that the code reads through this holder.
 */
public final class Drawables {
    public static final int contacts_header_avatar = R.drawable.contacts_header_avatar;
    public static final int groupAvatar = R.drawable.group_avatar;

    private Drawables() {
    }
}
