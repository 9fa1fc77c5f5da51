/*
 * Inflates the message row layout into itself once and keeps its four text views. Each
 * setMessageItem call fills them from a ChatMessageModel, so the same view can be rebound to
 * another message.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.belrozo.videobox.R;

import us.zoom.androidlib.utils.TimeUtilZm;

/**
 * A message's row: its sender (left out when it follows its sender's previous message), its
 * star, its text and its time.
 */
public class MMMessageView extends AbsMessageView {
    private final TextView txtSender;
    private final TextView txtStarred;
    private final TextView txtBody;
    private final TextView txtTime;

    public MMMessageView(@NonNull Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.zm_mm_message_view, this, true);
        int padding = getResources().getDimensionPixelSize(R.dimen.zm_mm_message_padding);
        // Only the bottom is left at 0, unlike the other three sides.
        setPadding(padding, padding, padding, 0);
        txtSender = findViewById(R.id.txtSender);
        txtStarred = findViewById(R.id.txtStarred);
        txtBody = findViewById(R.id.txtBody);
        txtTime = findViewById(R.id.txtTime);
    }

    @Override
    public void setMessageItem(@NonNull ChatMessageModel item) {
        txtSender.setText(item.senderName);
        // The name is set even when it is hidden, so a row rebound to a message that is not
        // grouped shows the right sender again.
        txtSender.setVisibility(item.isGroupedWithPrevious ? View.GONE : View.VISIBLE);
        txtStarred.setVisibility(item.isStarred ? View.VISIBLE : View.GONE);
        txtBody.setText(item.body);
        // messageTime is turned into display text by TimeUtilZm using this view's context.
        txtTime.setText(TimeUtilZm.formatTime(getContext(), item.messageTime));
    }
}
