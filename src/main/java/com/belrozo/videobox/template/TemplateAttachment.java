package com.belrozo.videobox.template;

import androidx.annotation.Nullable;

/**
 * An attachment of a template message: a title, the URL it opens and the image shown for it.
 */
public class TemplateAttachment {
    private final String title;
    private final String url;
    /**
     * Null when the template's attachment has no "image" key; the parser always passes strings for
     * title and url.
     */
    @Nullable
    private final String imageUrl;

    public TemplateAttachment(String title, String url, @Nullable String imageUrl) {
        this.title = title;
        this.url = url;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    @Nullable
    public String getImageUrl() {
        return imageUrl;
    }
}
