/*
 * Orders messages by ascending messageTime alone and returns 0 for equal times, so a stable sort
 * keeps their earlier order. MMThreadsAdapter uses it for failed comments.
 */
package com.belrozo.videobox.view.mm;

import java.util.Comparator;

final class MessageTimeComparator implements Comparator<ChatMessageModel> {
    MessageTimeComparator(MMThreadsAdapter adapter) {
    }

    @Override
    public int compare(ChatMessageModel left, ChatMessageModel right) {
        long leftTime = left.messageTime;
        long rightTime = right.messageTime;

        if (leftTime < rightTime) {
            return -1;
        } else if (leftTime > rightTime) {
            return 1;
        } else {
            return 0;
        }
    }
}
