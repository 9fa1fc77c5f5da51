package com.belrozo.videobox.markdown;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.markdown.listener.InvalidateListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import us.zoom.androidlib.utils.UIUtil;

/**
 * Renders markdown text for a view: each image, {@code ![alt](url)}, is loaded with Glide and shown in
 * its place once it arrives, when the listener is told to redraw; the rest stays as written.
 */
public final class MarkdownRenderer {
    /**
     * Group 1 is the alt text (no ']') and group 2 the url (no ')' or whitespace). For example,
     * "![cat](a.png)" gives alt "cat" and url "a.png".
     */
    private static final Pattern IMAGE = Pattern.compile("!\\[([^\\]]*)\\]\\(([^)\\s]+)\\)");
    private static final int IMAGE_SIZE_DP = 48;

    private MarkdownRenderer() {
    }

    public static CharSequence render(View view, String markdown, InvalidateListener listener) {
        SpannableStringBuilder text = new SpannableStringBuilder();
        Matcher matcher = IMAGE.matcher(markdown);
        // end marks where the last match ended; text between images is copied as written.
        int end = 0;
        while (matcher.find()) {
            text.append(markdown, end, matcher.start());
            int start = text.length();
            // The span stands over the alt text, or one object character when there is none.
            text.append(matcher.group(1).isEmpty() ? "\uFFFC" : matcher.group(1));
            LevelListDrawable drawable = new LevelListDrawable();
            text.setSpan(new ImageSpan(drawable), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            int size = UIUtil.dip2px(view.getContext(), IMAGE_SIZE_DP);
            // The text is laid out with room for the image; the loaded image is drawn in it.
            drawable.setBounds(0, 0, size, size);
            // The load asks for size by size pixels, matching the bounds set above.
            Glide.with(view).load(matcher.group(2)).into(new ImageTarget(drawable, size, listener));
            end = matcher.end();
        }
        // Copies the text after the last image. With no images the whole markdown comes back
        // without spans.
        return text.append(markdown, end, markdown.length());
    }

    /** Puts a loaded image into its span's drawable and asks for a redraw. */
    private static final class ImageTarget extends CustomTarget<Drawable> {
        private final LevelListDrawable drawable;
        private final InvalidateListener listener;

        ImageTarget(LevelListDrawable drawable, int size, InvalidateListener listener) {
            super(size, size);
            this.drawable = drawable;
            this.listener = listener;
        }

        @Override
        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
            // Level 0 has no drawable and draws nothing; the image shows once it is added at level
            // 1 and that level is selected.
            drawable.addLevel(1, 1, resource);
            drawable.setLevel(1);
            // The span's size was fixed before loading, so a redraw is enough.
            listener.onInvalidate();
        }

        @Override
        public void onLoadCleared(@Nullable Drawable placeholder) {
        }
    }
}
