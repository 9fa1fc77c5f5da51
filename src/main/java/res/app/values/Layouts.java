package res.app.values;

import com.belrozo.videobox.R;

/**
 * Layout resources read through this holder.
 */
public final class Layouts {
    public static final int reactionEmojiDialog = R.layout.reaction_emoji_dialog;

    private Layouts() {
    }
}
