package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;
import com.belrozo.videobox.template.TemplateAttachment;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The attachments of a template message, one row each: its title and its image, shown once Glide has
 * loaded it. A tap on a row opens the attachment's URL.
 */
public class MMMessageTemplateAttachmentsView extends LinearLayout {
    public MMMessageTemplateAttachmentsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    void setAttachments(List<TemplateAttachment> attachments) {
        // Rows are rebuilt on every call, so earlier attachments never remain.
        removeAllViews();
        for (TemplateAttachment attachment : attachments) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.zm_mm_template_attachment, this, false);
            ((TextView) row.findViewById(R.id.txtAttachmentTitle)).setText(attachment.getTitle());
            row.setOnClickListener(new UrlClickListener(this, attachment));
            ImageView imageView = row.findViewById(R.id.imgAttachment);
            // With no image URL nothing is loaded, and the image view keeps what the layout gives
            // it.
            if (attachment.getImageUrl() != null) {
                // Glide.with(this) ties the load to the host of this view, so it is cancelled when
                // that host is destroyed.
                Glide.with(this).load(attachment.getImageUrl())
                        .listener(new ImageLoadListener(this, imageView, row)).into(imageView);
            }
            addView(row);
        }
    }
}
