package app.resources.ui;

import com.belrozo.videobox.R;

/** Drawable resources of the search screens. */
public final class Drawables {
    public static final int groupAvatar = R.drawable.group_avatar;
}
