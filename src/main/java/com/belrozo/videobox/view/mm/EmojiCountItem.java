/*
 * Holds a snapshot of one emoji reaction on a message, copied from its protocol record: the emoji
 * text, its reaction count, whether the containMine flag is set, and the firstEmojiT value that
 * the sticker pager sorts by.
 */
package com.belrozo.videobox.view.mm;

import androidx.annotation.NonNull;

import com.belrozo.videobox.ptapp.IMProtos;

public final class EmojiCountItem {
    private boolean containMine;
    private long count;
    private String emoji;
    private long firstEmojiT;

    public EmojiCountItem(@NonNull IMProtos.EmojiCountInfo emojiCountInfo) {
        this.emoji = emojiCountInfo.getEmoji();
        this.containMine = emojiCountInfo.getContainMine();
        this.count = emojiCountInfo.getCount();
        this.firstEmojiT = emojiCountInfo.getFirstEmojiT();
    }

    public final String getEmoji() {
        return this.emoji;
    }

    /**
     * Only count and containMine can change after construction; emoji and firstEmojiT keep the
     * values copied from the record.
     */
    public final void setCount(long count) {
        this.count = count;
    }

    public final void setContainMine(boolean containMine) {
        this.containMine = containMine;
    }

    public final long getCount() {
        return this.count;
    }

    public final long getFirstEmojiT() {
        return this.firstEmojiT;
    }

    public final boolean isContainMine() {
        return this.containMine;
    }
}
