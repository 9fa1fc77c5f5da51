package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "Reply" control under a message: starts a reply in the message's thread.
 */
public class MMCommentAddReplyView extends AppCompatTextView {
    /** The message the control belongs to, null until a row is bound. */
    @Nullable
    ChatMessageModel item;

    /**
     * Takes attributes so the control can come from layout XML. Its item stays null until set.
     */
    public MMCommentAddReplyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
