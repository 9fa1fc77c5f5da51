package resources.app.values;

import com.belrozo.videobox.R;

/**
 * The strings that the code reads through this holder.
 */
public final class Strings {
    public static final int channelTypeChangeFailed = R.string.channelTypeChangeFailed;
    public static final int channelTypeGenericError = R.string.channelTypeGenericError;
    public static final int waitingMessage = R.string.waitingMessage;
    public static final int unsupportedEmojiDialogCancel = R.string.unsupportedEmojiDialogCancel;
    public static final int unsupportedEmojiDialogConfirm = R.string.unsupportedEmojiDialogConfirm;
}
