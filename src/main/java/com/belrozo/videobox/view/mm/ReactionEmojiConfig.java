package com.belrozo.videobox.view.mm;

import android.content.Context;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;

import us.zoom.androidlib.utils.UIUtil;

/**
 * What a reaction dialog is built from: the long-pressed message's place on the screen (px), the
 * listener told of the reaction, the message, and the dialog's theme.
 */
public class ReactionEmojiConfig {
    /** The gap kept above the dialog's content, below the status bar. */
    private static final int TOP_SPACE_DP = 56;

    @Nullable
    private final Context context;
    /**
     * Screen position and size of the message in px; all five values are set together by
     * setPosition.
     */
    private int x;
    private int y;
    private int width;
    private int height;
    @Nullable
    private ReactionEmojiDialog.ReactionEmojiListener listener;
    @Nullable
    private Object data;
    @Nullable
    private ReactionEmojiDialog dialog;

    public ReactionEmojiConfig(@Nullable Context context) {
        this.context = context;
    }

    @Nullable
    public Context getContext() {
        return context;
    }

    /**
     * The 56 dp gap in pixels, e.g. 112 px at a density of 2.
     */
    public int getTopSpace() {
        return UIUtil.dip2px(context, TOP_SPACE_DP);
    }

    /** The message's top on the screen. */
    public int getOffsetY() {
        return y;
    }

    /** The height the message list may fill: the display's. */
    public int getMessageHeight() {
        return UIUtil.getDisplayHeight(context);
    }

    /** The long-pressed message's height. */
    public int getItemHeight() {
        return height;
    }

    @Nullable
    public ReactionEmojiDialog.ReactionEmojiListener getListener() {
        return listener;
    }

    @Nullable
    public Object getData() {
        return data;
    }

    /**
     * A reaction dialog built from this config can always be cancelled.
     */
    public boolean isCancelable() {
        return true;
    }

    public int getTheme() {
        return R.style.ZMReactionEmojiDialog;
    }

    /**
     * The listener is replaced together with the position; passing null clears it.
     */
    public void setPosition(int x, int y, int width, int height, @Nullable ReactionEmojiDialog.ReactionEmojiListener listener) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.listener = listener;
    }

    public void setData(@Nullable Object data) {
        this.data = data;
    }

    public void setDialog(@Nullable ReactionEmojiDialog dialog) {
        this.dialog = dialog;
    }
}
