package app.resources.ui;

import com.belrozo.videobox.R;

/** Colour resources of the search screens. */
public final class Colors {
    public static final int searchHighlight = R.color.searchHighlight;
}
