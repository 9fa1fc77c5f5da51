/*
 * Shows a single TextView whose text and colours depend on the item's messageType, for rows of a
 * message list that are not messages. Each call to setMessageItem resets the background and the
 * text colour first, so a reused view keeps nothing from its previous item.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.Color;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.belrozo.videobox.R;

/**
 * A row of a message list that is no message: a time row, the line between a thread's root and
 * its comments, the new-comment mark or the row that loads earlier comments.
 */
public class MMMessageLabelView extends AbsMessageView {
    private final TextView txtLabel;

    public MMMessageLabelView(@NonNull Context context) {
        super(context);
        txtLabel = (TextView) LayoutInflater.from(context).inflate(R.layout.zm_mm_message_divider, this, false);
        addView(txtLabel);
    }

    @Override
    public void setMessageItem(@NonNull ChatMessageModel item) {
        // Gray text on a transparent background is the default for every type; only the new-mark
        // and load-more cases change it.
        int color = android.R.color.darker_gray;
        setBackgroundColor(Color.TRANSPARENT);
        switch (item.messageType) {
            case ChatMessageModel.MSG_TYPE_TIME:
                // Time rows show both the date and the time of day of messageTime.
                txtLabel.setText(DateUtils.formatDateTime(getContext(), item.messageTime,
                        DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME));
                break;
            case ChatMessageModel.MSG_TYPE_COMMENT_SPLIT:
                txtLabel.setText(R.string.zm_mm_lbl_comment_split);
                break;
            case ChatMessageModel.MSG_TYPE_NEW_MARK:
                txtLabel.setText(R.string.zm_mm_lbl_new_comments);
                color = android.R.color.white;
                // Only the new-comment mark gets white text on the zm_mm_new_mark background.
                setBackgroundColor(ContextCompat.getColor(getContext(), R.color.zm_mm_new_mark));
                break;
            case ChatMessageModel.MSG_TYPE_LOAD_MORE:
                txtLabel.setText(R.string.zm_mm_btn_load_more_comments);
                // The load-more row uses the link colour to read as clickable text.
                color = R.color.zm_mm_link;
                break;
            default:
                // Any other type shows the item's body in the default gray.
                txtLabel.setText(item.body);
        }
        txtLabel.setTextColor(ContextCompat.getColor(getContext(), color));
    }
}
