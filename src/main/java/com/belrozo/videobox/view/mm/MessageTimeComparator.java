package com.belrozo.videobox.view.mm;

import java.util.Comparator;

/**
 * Orders messages by client time, ascending. Equal times compare as 0, so the sort keeps their
 * current order.
 */
final class MessageTimeComparator implements Comparator {
    MessageTimeComparator(MMThreadsAdapter adapter) {
    }

    @Override
    public int compare(Object o1, Object o2) {
        ChatMessageModel left = (ChatMessageModel) o1;
        ChatMessageModel right = (ChatMessageModel) o2;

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
