package res.app.values;

import com.belrozo.videobox.R;

/**
 * String resources read through this holder.
 */
public final class Strings {
    public static final int groupActionAnnouncement = R.string.groupActionAnnouncement;
    public static final int groupActionToast = R.string.groupActionToast;
    public static final int roomActionToast = R.string.roomActionToast;

    private Strings() {
    }
}
