/*
 * Pages through the emoji reactions of one chat message, one fragment per emoji. setDataSource
 * stores the message model, rebuilds the items list from its emoji counts and notifies the pager.
 * The rebuild drops zero counts and sorts by firstEmojiT, oldest first. Each page's fragment is
 * built from the message's session id, message id and emoji. Each page title is the emoji followed
 * by its count, with the emoji text styled. indexOfEmoji maps an emoji back to its page number.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.belrozo.videobox.R;
import com.belrozo.videobox.view.mm.sticker.StickerManager;
import us.zoom.androidlib.utils.StringUtilZm;

public final class StickerPagerAdapter extends FragmentStatePagerAdapter {
    private ChatMessageModel dataSource;
    private Context context;
    private List<EmojiCountItem> items = new ArrayList<>();

    /**
     * Sorts items by ascending firstEmojiT by testing the sign of the long difference instead of
     * casting it to int, so firstEmojiT 3 sorts before 5 and equal values keep their relative
     * order.
     */
    static final class EmojiCountComparator implements Comparator<EmojiCountItem> {
        @Override
        public final int compare(EmojiCountItem first, EmojiCountItem second) {
            if (first.getFirstEmojiT() - second.getFirstEmojiT() > 0) {
                return 1;
            }
            if (first.getFirstEmojiT() - second.getFirstEmojiT() < 0) {
                return -1;
            }
            return 0;
        }
    }

    public StickerPagerAdapter(Context context, @NonNull FragmentManager fragmentManager) {
        super(fragmentManager);
        this.context = context;
    }

    /**
     * If the model or its emoji list is null, the previous items stay as they are. Otherwise zero
     * counts are filtered out, so counts 2, 0 and 1 leave two pages.
     */
    private void refreshItems() {
        if (this.dataSource != null && this.dataSource.getEmojiCountItems() != null) {
            this.items.clear();
            for (EmojiCountItem emojiCountItem : this.dataSource.getEmojiCountItems()) {
                if (emojiCountItem.getCount() != 0) {
                    this.items.add(emojiCountItem);
                }
            }
            Collections.sort(this.items, new EmojiCountComparator());
        }
    }

    /**
     * Returns the page of the first item whose emoji text matches. An empty or null emoji gives 0,
     * and an emoji that is not found gives items.size(), one past the last page, for example 3
     * when there are three items.
     */
    public final int indexOfEmoji(String emoji) {
        if (StringUtilZm.isEmptyOrNull(emoji)) {
            return 0;
        }
        if (this.items == null) {
            return 0;
        }
        int i = 0;
        for (EmojiCountItem item : this.items) {
            if (StringUtilZm.isSameString(emoji, item.getEmoji())) {
                return i;
            }
            i++;
        }
        return i;
    }

    @Nullable
    public final String getCountDescription(int position) {
        Resources resources = this.context.getResources();
        if (resources == null) {
            return null;
        }
        StickerManager.getInstance();
        String emoji = this.items.get(position).getEmoji();
        if (emoji == null) {
            return null;
        }
        emoji = StickerManager.convertEmoji(emoji);
        // The long count is narrowed to int, which both picks the plural form and is filled into
        // the text after the converted emoji.
        int count = (int) this.items.get(position).getCount();
        return resources.getQuantityString(R.plurals.emoji_count_description, count, emoji, count);
    }

    public final void setDataSource(ChatMessageModel chatMessageModel) {
        this.dataSource = chatMessageModel;
        refreshItems();
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    @Nullable
    public final Fragment getItem(int position) {
        // Without a data source no fragment can be built, so the pager gets null for that page.
        if (this.dataSource == null) {
            return null;
        }
        EmojiCountItem emojiCountItem = this.items.get(position);
        if (emojiCountItem == null) {
            return null;
        }
        return ChatFragmentFactory.newInstance(this.dataSource.sessionId, this.dataSource.messageId, emojiCountItem.getEmoji());
    }

    @Override
    public final CharSequence getPageTitle(int position) {
        CharSequence emoji = this.items.get(position).getEmoji();
        // The raw title is the emoji, a space and the count, so an emoji with count 4 becomes the
        // emoji followed by " 4" before emoji formatting.
        String title = emoji + " " + this.items.get(position).getCount();
        StickerManager.getInstance();
        CharSequence text = StickerManager.formatEmojiText(new TextAppearanceSpan(this.context, R.style.EmojiCountTitleTextAppearance).getTextSize(), title, false);
        // A null or empty formatted result becomes an empty string, so the builder and matcher
        // below always get non-null text.
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
        // The emoji is matched as literal text, not as a regular expression
        Matcher matcher = Pattern.compile(Pattern.quote(emoji.toString())).matcher(text);
        while (matcher.find()) {
            // Each occurrence of the emoji text gets the title appearance.
            spannableStringBuilder.setSpan(new TextAppearanceSpan(this.context, R.style.EmojiCountTitleTextAppearance), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        return spannableStringBuilder;
    }
}
