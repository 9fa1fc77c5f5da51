package res.app.values;

import com.belrozo.videobox.R;

/**
 * View ids read through this holder.
 */
public final class Ids {
    public static final int closeButton = R.id.closeButton;
    public static final int commonEmojiPanel = R.id.commonEmojiPanel;
    public static final int contentLayout = R.id.contentLayout;
    public static final int emojiPanelStub = R.id.emojiPanelStub;
    public static final int layoutRoot = R.id.layoutRoot;
    public static final int overlayView = R.id.overlayView;
    public static final int reactionSampleView = R.id.reactionSampleView;

    private Ids() {
    }
}
