package res.app.values;

import com.belrozo.videobox.R;

/**
 * Animation resources read through this holder.
 */
public final class Anim {
    public static final int emojiPanelShow = R.anim.emoji_panel_show;

    private Anim() {
    }
}
