package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrozo.videobox.markdown.MarkdownRenderer;

/**
 * A section of a template message: its markdown, drawn again when an image in it arrives.
 */
public class MMMessageTemplateSectionView extends LinearLayout {
    final TextView contentView;

    public MMMessageTemplateSectionView(Context context) {
        super(context);
        contentView = new TextView(context);
        addView(contentView);
    }

    void setSection(String markdown) {
        // Each call gets an invalidator tied to this section view, so an image that arrives late
        // redraws this section's text.
        contentView.setText(MarkdownRenderer.render(contentView, markdown, new TemplateSectionInvalidator(this)));
    }
}
