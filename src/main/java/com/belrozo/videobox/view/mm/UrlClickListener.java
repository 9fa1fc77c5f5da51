package com.belrozo.videobox.view.mm;

import android.view.View;

import androidx.annotation.NonNull;

import com.belrozo.videobox.template.TemplateAttachment;

import us.zoom.androidlib.utils.UIUtil;

/**
 * Opens the attachment's URL when clicked.
 */
final class UrlClickListener implements View.OnClickListener {

    // The attachment whose URL is opened
    final TemplateAttachment item;


    /**
     * Listener for message attachments.
     * @param view The anchor view of this listener
     * @param attachment The attachment holding the URL
     */
    UrlClickListener(final MMMessageTemplateAttachmentsView view, final TemplateAttachment attachment) {
        // The anchor view is not kept; clicks open the URL in the clicked view's context.
        item = attachment;
    }

    @Override
    public final void onClick(@NonNull final View view) {
        String url = item.getUrl();
        UIUtil.openUrl(view.getContext(), url);
    }
}
