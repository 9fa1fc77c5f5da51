package app.resources.ui;

import com.belrozo.videobox.R;

/** Layouts of the search screens. */
public final class Layouts {
    public static final int messageItem = R.layout.message_item;
}
