/*
 * Glide request listener for a template attachment image. On success it makes the image view
 * visible and gives the background view its attachment background drawable. On failure it changes
 * neither view, so both keep their earlier state.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

final class ImageLoadListener implements RequestListener {
    final View backgroundView;
    final ImageView imageView;

    ImageLoadListener(MMMessageTemplateAttachmentsView attachmentsView, ImageView imageView, View backgroundView) {
        this.imageView = imageView;
        this.backgroundView = backgroundView;
    }

    @Override
    public final boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target target, boolean isFirstResource) {
        // Returning false lets Glide carry on with its usual failure handling, such as showing an
        // error drawable if the request set one.
        return false;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // The image and its background appear only after a successful load, and
        // returning false still lets Glide set the resource.
        this.imageView.setVisibility(View.VISIBLE);
        this.backgroundView.setBackgroundResource(R.drawable.template_attachment_image_background);
        return false;
    }
}
