package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;

/**
 * The reaction dialog's sample bar: a row of frequent emoji, a tap on one reacts with it, and a
 * "more" control that asks, once, for the full emoji panel.
 */
public class ReactionEmojiSampleView extends LinearLayout {
    @Nullable
    private OnReactionEmojiSampleListener listener;
    @Nullable
    private Object data;
    /** The top of the dialog's content on the screen, below the status bar (px). */
    private int windowOffset;
    private boolean panelRequested;

    public ReactionEmojiSampleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Each sample's click sends the emoji of its own loop pass, not the last one.
        for (String emoji : getResources().getStringArray(R.array.zm_reaction_sample_emojis)) {
            // Inflated without attaching, then added in order, so the samples come first and
            // "more" is the last child.
            TextView sample = (TextView) inflater.inflate(R.layout.zm_common_emoji_item, this, false);
            sample.setText(emoji);
            sample.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onTextEntered(emoji);
                }
            });
            addView(sample);
        }
        TextView more = (TextView) inflater.inflate(R.layout.zm_common_emoji_item, this, false);
        more.setId(R.id.btnMoreEmoji);
        more.setText(R.string.zm_reaction_more_emoji);
        more.setOnClickListener(v -> {
            // The panel is inflated from a stub, which can happen only once.
            if (!panelRequested && listener != null && data instanceof ChatMessageModel) {
                // Set only once both a listener and a ChatMessageModel are present, so earlier
                // presses do not use up the one request. It is never reset for this view.
                panelRequested = true;
                listener.onReactionSampleReady((ChatMessageModel) data);
            }
        });
        addView(more);
    }

    /**
     * Anything but a ChatMessageModel leaves the "more" control doing nothing.
     */
    public void bindData(@Nullable Object data) {
        this.data = data;
    }

    public void setWindowOffset(int windowOffset) {
        this.windowOffset = windowOffset;
    }

    public void setOnReactionEmojiSampleListener(@Nullable OnReactionEmojiSampleListener listener) {
        this.listener = listener;
    }

    public interface OnReactionEmojiSampleListener {
        /** The full emoji panel should replace the bar, for the message. */
        void onReactionSampleReady(@Nullable ChatMessageModel messageItem);

        void onTextEntered(CharSequence text);
    }
}
