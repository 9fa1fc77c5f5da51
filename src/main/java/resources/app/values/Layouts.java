package resources.app.values;

import com.belrozo.videobox.R;

/**
 * The layouts that the code reads through this holder.
 */
public final class Layouts {
    public static final int channelTypeFragment = R.layout.channel_type_fragment;
    public static final int unsupportedEmojiDialog = R.layout.unsupported_emoji_dialog;
}
