/*
 * Shows a dialog that places a view of the chat message held in the config data at a top margin
 * derived from the message's screen position, with a reaction sample bar under it. The dialog is
 * built through EmojiDialogBuilder, which fills a shared config with position, data and listener.
 * After onCreate sets up the views, a one-shot global layout pass calls updateLayout(true) to set
 * the margin from measured heights. When the sample bar reports ready, the emoji stub is inflated
 * and the panel either appears in place or updateLayout(false) moves the content up. Typed text,
 * emoji picks and panel state changes go to the config's listener.
 */
package com.belrozo.videobox.view.mm;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.R;
import com.belrozo.videobox.view.mm.sticker.CommonEmoji;
import com.belrozo.videobox.view.mm.sticker.CommonEmojiPanelView;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.SystemBarUtil;
import us.zoom.androidlib.utils.UIUtil;

public final class ReactionEmojiDialog extends Dialog implements DialogInterface, View.OnClickListener, ReactionEmojiSampleView.OnReactionEmojiSampleListener, CommonEmojiPanelView.OnCommonEmojiClickListener {

    /**
     * Top margin last applied to the content. The animated relayout starts from this value, and
     * the sample view is given it too.
     */
    private int windowOffset = 0;
    CommonEmojiPanelView emojiPanelView;
    /**
     * Set on the first layout when the space below the content exceeds the panel height; the
     * inflate listener shows the overlay only when it is true.
     */
    boolean showBelow = false;
    View overlayView;

    @Nullable
    private ReactionEmojiSampleView sampleView;

    @Nullable
    private FrameLayout contentLayout;

    @Nullable
    private View layoutRoot;

    @Nullable
    private View closeButton;

    @Nullable
    private ReactionEmojiConfig config;
    @Nullable
    protected Context context;

    public ReactionEmojiDialog(@Nullable ReactionEmojiConfig config, int themeResId) {
        super(config.getContext(), themeResId);
        this.config = config;
        this.context = config.getContext();
    }

    /**
     * Computes the content's top margin (ySecSpace) from the config position and the measured
     * heights, and tells the listener the full state and offset when the content must shift. It
     * reads measured sizes, so it runs only from the global layout listener or after the sample
     * bar is ready.
     */
    private void updateLayout(boolean isFirstLayout) {
        if (config == null) {
            return;
        }
        int ySecSpace = config.getTopSpace();
        int offsetY = config.getOffsetY();
        int messageHeight = config.getMessageHeight();
        int exHeight = contentLayout.getMeasuredHeight();
        int sampleHeight = sampleView.getMeasuredHeight();
        int panelHeight = UIUtil.dip2px(context, 270);
        // On relayout the sample area is counted as at least the 270dp emoji panel, because the
        // panel takes the place of the sample bar.
        if (!isFirstLayout && (panelHeight >= sampleHeight)) {
            sampleHeight = panelHeight;
        }

        int screenHeight = UIUtil.getDisplayHeight(context);
        int statusBarHeight = SystemBarUtil.getStatusBarHeight(context);
        int allHeight = sampleHeight + exHeight;

        int realScreenHeight = screenHeight;
        // Only a positive offsetY shrinks the usable height to the space below the message.
        if (offsetY > 0) {
            realScreenHeight = screenHeight - offsetY;
        }
        // 全屏状态
        boolean isFullState = false;
        // whether the listener is told about the new state
        boolean stateChanged = false;
        int offset = 0;
        // 无遮挡
        if (realScreenHeight > allHeight) {
            // The message sits above the reserved top space plus the status bar, so the config's
            // top space is kept as the margin. For example, offsetY 100, item 100, top space 200
            // and status bar 60 give 200 < 260 and an offset of -160.
            if ((offsetY + config.getItemHeight()) < (ySecSpace + statusBarHeight)) {
                isFullState = true;
                stateChanged = true;
                offset = offsetY - statusBarHeight - ySecSpace;
            } else {
                // Otherwise the content lines up with the message: offsetY 800 with a 60px status
                // bar gives a top margin of 740.
                ySecSpace = offsetY - statusBarHeight;
            }
        } else {
            if ((offsetY + config.getItemHeight()) < (ySecSpace + statusBarHeight)) {
                isFullState = true;
                stateChanged = true;
                // When the content takes at least half the screen, both the offset and the margin
                // are shifted by the item height.
                if (exHeight >= (screenHeight / 2)) {
                    offset = offsetY + config.getItemHeight() - statusBarHeight - ySecSpace;
                    ySecSpace = ySecSpace + (-config.getItemHeight());
                } else {
                    offset = offsetY - statusBarHeight - ySecSpace;
                }
            } else if ((offsetY + config.getItemHeight()) >= (screenHeight - sampleHeight)) {
                // The message is too low for the sample below it, so the content is pushed up by
                // the overflow. For example, screen 2000, offsetY 1800, item 100, sample 150,
                // content 300 and status bar 60 give realScreenHeight 200, allHeight 450, offset
                // 250 and margin 1490. Full state holds only if messageHeight reaches 2250.
                stateChanged = true;
                offset = allHeight - realScreenHeight;
                isFullState = messageHeight >= (offsetY + exHeight + sampleHeight);
                ySecSpace = offsetY - offset - statusBarHeight;
            } else {
                ySecSpace = offsetY - statusBarHeight;
            }
        }

        if (stateChanged && config.getListener() != null) {
            config.getListener().onPanelStateChanged(isFullState, offset);
        }

        // The first pass sets the margin at once. Later passes animate it from windowOffset over
        // 500 ms while the emoji panel slides in and the sample bar is hidden.
        if (isFirstLayout) {
            // For example, display 2000, margin 740 and content plus sample 450 leave 810, which
            // is more than a 540px panel at density 2, so showBelow is true.
            showBelow = UIUtil.getDisplayHeight(context) - ySecSpace - allHeight > panelHeight;
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            layoutParams.topMargin = ySecSpace;
            contentLayout.setLayoutParams(layoutParams);
        } else {
            // animate the top margin from windowOffset to the new top margin
            ValueAnimator animator = ObjectAnimator.ofInt(windowOffset, ySecSpace);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(500);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public final void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
                    layoutParams.topMargin = (Integer) animation.getAnimatedValue();
                    contentLayout.setLayoutParams(layoutParams);
                }
            });
            animator.start();

            showEmojiPanel();
            sampleView.setVisibility(View.GONE);
        }

        // Stored after both branches, so the next relayout animates from this margin.
        windowOffset = ySecSpace;
        sampleView.setWindowOffset(windowOffset);
        if (getWindow() != null) {
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.gravity = Gravity.TOP;
            // Full width, at the top, as tall as the content.
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            getWindow().setAttributes(params);
        }
    }

    /**
     * Does nothing until the stub has inflated and set emojiPanelView. The 500 ms slide matches
     * the margin animation.
     */
    private void showEmojiPanel() {
        if (emojiPanelView != null) {
            emojiPanelView.setOnCommonEmojiClickListener(this);
            Animation showAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.emoji_panel_show);
            showAnimation.setDuration(500L);
            showAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
            emojiPanelView.startAnimation(showAnimation);
        }
    }

    @Override
    public final void onCommonEmojiClick(@Nullable CommonEmoji commonEmoji) {
        // Emoji picks reach the listener with the config data, just like typed text in
        // onTextEntered.
        if (commonEmoji != null && emojiPanelView != null && config != null) {
            ZMLog.log("ReactionEmojiDialog", "onCommonEmojiClick, emoji [key = %s] [output = %s]", commonEmoji.getKey(), commonEmoji.getOutput());
            if (config.getListener() != null) {
                config.getListener().onTextSubmitted(commonEmoji.getOutput(), config.getData());
            }
        }
    }

    @Override
    public final void onPanelEvent(@Nullable com.belrozo.videobox.util.EmojiEvents.PanelEvent event) {
    }

    @Override
    public final void onReactionSampleReady(@Nullable ChatMessageModel messageItem) {
        if (messageItem == null) {
            return;
        }

        // Inflating sets emojiPanelView and the overlay visibility through
        // EmojiPanelInflateListener before the panel is shown below.
        ViewStub viewStub = findViewById(R.id.emojiPanelStub);
        viewStub.setOnInflateListener(new EmojiPanelInflateListener(this));
        viewStub.inflate();

        // 如果 当前弹出框顶部位置 - 底部安全区  < 面板高度, 向上布局
        Rect barRect = new Rect();
        sampleView.getGlobalVisibleRect(barRect);
        int screenHeight = UIUtil.getDisplayHeight(getContext());
        // If less than 270dp is left from the sample bar's top to the screen bottom, the content
        // is relaid out upward; otherwise the panel replaces the bar in place.
        if ((screenHeight - barRect.top) < UIUtil.dip2px(context, 270)) {
            updateLayout(false);
        } else {
            // 隐藏表情示例栏并显示面板
            sampleView.setVisibility(View.GONE);
            showEmojiPanel();
        }
    }

    @Override
    public final void onTextEntered(@NonNull CharSequence text) {
        if (config != null && config.getListener() != null) {
            config.getListener().onTextSubmitted(text, config.getData());
        }
    }

    @Override
    public final void onClick(@NonNull View view) {
        if (view.getId() == R.id.closeButton) {
            dismiss();
        }
    }

    @Override
    protected final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // The no-title feature must be requested before setContentView.
            getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // The cancelable flag is taken from the config, matching what the builder set.
        super.setCancelable(config.isCancelable());
        setContentView(R.layout.reaction_emoji_dialog);
        closeButton = findViewById(R.id.closeButton);
        closeButton.setOnClickListener(this);
        layoutRoot = findViewById(R.id.layoutRoot);
        overlayView = findViewById(R.id.overlayView);
        contentLayout = findViewById(R.id.contentLayout);
        // Tapping the content area dismisses the dialog.
        contentLayout.setOnClickListener(new View.OnClickListener() {
            public final void onClick(@Nullable View v) {
                dismiss();
            }
        });
        // Only ChatMessageModel data gets a message view, created for its message type and filled
        // before it is added.
        if (config.getData() != null && config.getData() instanceof ChatMessageModel) {
            ChatMessageModel messageItem = (ChatMessageModel) config.getData();
            AbsMessageView view = ChatMessageModel.createMessageView(getContext(), messageItem.messageType);
            if (view != null) {
                ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view.setMessageItem(messageItem);
                contentLayout.addView(view, layoutParams);
            }
        }
        sampleView = findViewById(R.id.reactionSampleView);
        sampleView.bindData(config.getData());
        sampleView.setOnReactionEmojiSampleListener(this);
        // The listener removes itself on its first call, so updateLayout(true) runs once, after
        // the views have the measured heights it reads. The branch picks the removal method the
        // running API level offers.
        ViewTreeObserver viewTreeObserver = layoutRoot.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("ObsoleteSdkInt")
            public final void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    layoutRoot.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    layoutRoot.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                updateLayout(true);
            }
        });
    }

    @Override
    public final void onDetachedFromWindow() {
        // Detaching reports not-full with a zero offset, undoing any shift updateLayout reported.
        if (config != null && config.getListener() != null) {
            config.getListener().onPanelStateChanged(false, 0);
        }
        super.onDetachedFromWindow();
    }

    /**
     * Receives submitted text together with the config data, and full-state and offset changes
     * from layout.
     */
    public interface ReactionEmojiListener {
        void onTextSubmitted(CharSequence text, Object data);
        void onPanelStateChanged(boolean fullState, int offset);
    }

    /**
     * Collects position, data and listener into a config made from the context. create passes the
     * config's theme and cancelable flag and links the new dialog back into the config.
     */
    public static final class EmojiDialogBuilder {

        private ReactionEmojiConfig config;

        public EmojiDialogBuilder(@Nullable Context context) {
            this.config = new ReactionEmojiConfig(context);
        }

        public final EmojiDialogBuilder setPosition(int x, int y, int width, int height, ReactionEmojiListener listener) {
            config.setPosition(x, y, width, height, listener);
            return this;
        }

        public final EmojiDialogBuilder setData(@Nullable Object data) {
            config.setData(data);
            return this;
        }

        public final ReactionEmojiDialog create() {
            ReactionEmojiDialog reactionEmojiDialog = new ReactionEmojiDialog(config, config.getTheme());
            config.setDialog(reactionEmojiDialog);
            reactionEmojiDialog.setCancelable(config.isCancelable());
            return reactionEmojiDialog;
        }
    }

}
