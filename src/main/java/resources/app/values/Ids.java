package resources.app.values;

import com.belrozo.videobox.R;

/**
 * The view ids that the code reads through this holder.
 */
public final class Ids {
    public static final int backButton = R.id.backButton;
    public static final int privateTypeCheckIcon = R.id.privateTypeCheckIcon;
    public static final int privateTypeOption = R.id.privateTypeOption;
    public static final int publicTypeCheckIcon = R.id.publicTypeCheckIcon;
    public static final int publicTypeOption = R.id.publicTypeOption;
    public static final int neverShowAgainCheckBox = R.id.neverShowAgainCheckBox;
}
