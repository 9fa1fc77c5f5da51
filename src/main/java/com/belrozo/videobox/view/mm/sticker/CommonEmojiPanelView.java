/*
 * Lays out the common emoji as a grid; a tap wraps the tapped string in a CommonEmoji and passes
 * it to the listener, if one is set, so that CommonEmoji's key is built from the tapped text.
 */
package com.belrozo.videobox.view.mm.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;
import com.belrozo.videobox.util.EmojiEvents;

/**
 * The full emoji panel: a grid of the common emoji; a tap on one tells the listener.
 */
public class CommonEmojiPanelView extends GridView {
    @Nullable
    private OnCommonEmojiClickListener listener;

    public CommonEmojiPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each cell shows one string of the array through the shared emoji item layout; the
        // adapter's items are those strings, which is why the click handler's cast to String
        // holds.
        setAdapter(new ArrayAdapter<>(context, R.layout.zm_common_emoji_item, getResources().getStringArray(R.array.zm_common_emojis)));
        setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onCommonEmojiClick(new CommonEmoji((String) parent.getItemAtPosition(position)));
            }
        });
    }

    public void setOnCommonEmojiClickListener(@Nullable OnCommonEmojiClickListener listener) {
        this.listener = listener;
    }

    public interface OnCommonEmojiClickListener {
        void onCommonEmojiClick(@Nullable CommonEmoji commonEmoji);

        void onPanelEvent(@Nullable EmojiEvents.PanelEvent event);
    }
}
