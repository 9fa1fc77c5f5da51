package com.belrozo.videobox.view.mm.sticker;

import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;

import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.view.mm.UnsupportedEmojiDialog;

import java.util.Locale;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Emoji text: a readable form of an emoji, emoji set at a size, and the notice shown once a
 * message holds an emoji this device has no glyph for (until the user turns it off).
 */
public class StickerManager {
    private static StickerManager instance;

    private final Context context;
    private final Paint paint = new Paint();
    private boolean unsupportedNoticeOn = true;

    private StickerManager(Context context) {
        this.context = context;
    }

    public static synchronized StickerManager getInstance() {
        Context context = VideoBoxApplication.getNonNullInstance();
        // Made again when the application instance is no longer the one it was built with; the new
        // one starts with the notice on.
        if (instance == null || instance.context != context) {
            instance = new StickerManager(context);
        }
        return instance;
    }

    /** True for a code point of the emoji blocks (symbols, dingbats, pictographs, flags). */
    private static boolean isEmoji(int codePoint) {
        // Only U+2600–27BF and U+1F000–1FAFF count; characters such as © (U+00A9) are not treated
        // as emoji.
        return (codePoint >= 0x2600 && codePoint <= 0x27BF) || (codePoint >= 0x1F000 && codePoint <= 0x1FAFF);
    }

    /** The text with each emoji spelled by its character names, e.g. "thumbs up sign", for reading aloud. */
    public static String convertEmoji(String text) {
        StringBuilder out = new StringBuilder();
        text.codePoints().forEach(codePoint -> {
            if (!isEmoji(codePoint)) {
                // Variation selectors and joiners only shape the emoji around them.
                if (codePoint != 0xFE0F && codePoint != 0x200D) {
                    out.appendCodePoint(codePoint);
                }
                return;
            }
            // getName is null for code points the runtime's Unicode data has no name for; the hex
            // form is used then, e.g. "1faff".
            String name = Character.getName(codePoint);
            // A space goes in only between words, never at the start or after a space: "hi👍" gives
            // "hi thumbs up sign".
            out.append(out.length() == 0 || out.charAt(out.length() - 1) == ' ' ? "" : " ")
                    .append(name == null ? Integer.toHexString(codePoint) : name.toLowerCase(Locale.ROOT));
        });
        return out.toString();
    }

    /**
     * The text with each run of emoji set at the size (px). The flag is taken for its callers' form
     * (they pass false); it changes nothing here.
     */
    public static CharSequence formatEmojiText(float textSize, @Nullable String text, boolean flag) {
        if (text == null) {
            return null;
        }
        SpannableString spannable = new SpannableString(text);
        int runStart = -1;
        // i is a UTF-16 index stepped by whole code points, so spans never split a surrogate pair.
        for (int i = 0; i < text.length(); i += Character.charCount(text.codePointAt(i))) {
            int codePoint = text.codePointAt(i);
            // FE0F and 200D extend an open run but never start one, so "👍️" is one run while a
            // lone FE0F is left unsized.
            boolean inEmoji = isEmoji(codePoint) || (runStart >= 0 && (codePoint == 0xFE0F || codePoint == 0x200D));
            if (inEmoji && runStart < 0) {
                runStart = i;
            } else if (!inEmoji && runStart >= 0) {
                // AbsoluteSizeSpan takes whole pixels, so 14.6f becomes 15; the run ends before
                // the first non-emoji char.
                spannable.setSpan(new AbsoluteSizeSpan(Math.round(textSize)), runStart, i, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                runStart = -1;
            }
        }
        // A run that reaches the end of the text is closed here.
        if (runStart >= 0) {
            spannable.setSpan(new AbsoluteSizeSpan(Math.round(textSize)), runStart, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** True when the text holds an emoji that this device's fonts cannot draw. */
    private boolean hasUnsupportedEmoji(@Nullable CharSequence text) {
        if (text == null) {
            return false;
        }
        // Each code point is tested alone with a default Paint, apart from the selectors and
        // joiners around it.
        return text.codePoints().anyMatch(codePoint -> isEmoji(codePoint) && !paint.hasGlyph(new String(Character.toChars(codePoint))));
    }

    /** Shows the unsupported-emoji notice, if it is still on, when the text holds an emoji this device cannot draw. */
    public void checkUnsupportedEmoji(@Nullable ZMActivity activity, @Nullable CharSequence text) {
        if (unsupportedNoticeOn && hasUnsupportedEmoji(text)) {
            UnsupportedEmojiDialog.showIfNeeded(activity);
        }
    }

    /** The user turned the notice off: messages are no longer checked for it. */
    public void handleUnsupportedEmojiOptOut() {
        // Held only in this instance's memory; a new instance from getInstance turns the notice
        // back on.
        unsupportedNoticeOn = false;
    }
}
