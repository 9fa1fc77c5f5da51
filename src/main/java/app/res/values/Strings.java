package app.res.values;

import com.belrozo.videobox.R;

/**
 * String resources read through this holder.
 */
public final class Strings {
    public static final int revokeMessageNotice = R.string.revokeMessageNotice;

    private Strings() {
    }
}
