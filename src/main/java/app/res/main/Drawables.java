package app.res.main;

import app.res.R;

/**
 * Drawables of the '/', '@' and '#' popup that the code reads through this holder.
 */
public final class Drawables {
    public static final int everyoneAvatar = R.drawable.everyone_avatar;
    public static final int groupAvatar = R.drawable.group_avatar;

    private Drawables() {
    }
}
