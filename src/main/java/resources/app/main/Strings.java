package resources.app.main;

import com.belrozo.videobox.R;

/**
 * The strings that the code reads through this holder.
 */
public final class Strings {
    public static final int pinned_message_text = R.string.pinned_message_text;

    private Strings() {
    }
}
