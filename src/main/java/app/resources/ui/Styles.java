package app.resources.ui;

import com.belrozo.videobox.R;

/** Styles of the search screens. */
public final class Styles {
    public static final int messageSearchText = R.style.messageSearchText;
}
