package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The replies count under a message with a thread: shows or hides the thread's replies.
 */
public class MMCommentMoreReplyView extends AppCompatTextView {
    /** The message the control belongs to, null until a row is bound. */
    @Nullable
    ChatMessageModel item;

    /**
     * Takes attributes so the control can come from layout XML. Its item stays null until set.
     */
    public MMCommentMoreReplyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
