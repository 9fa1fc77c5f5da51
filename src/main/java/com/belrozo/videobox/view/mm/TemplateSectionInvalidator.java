/*
 * Invalidation callback that invalidates the section view's contentView when it is notified, so
 * that Android redraws the content. It holds no state besides the view.
 */
package com.belrozo.videobox.view.mm;

import com.belrozo.videobox.markdown.listener.InvalidateListener;

final class TemplateSectionInvalidator implements InvalidateListener {
    final MMMessageTemplateSectionView view;

    TemplateSectionInvalidator(MMMessageTemplateSectionView view) {
        this.view = view;
    }

    @Override
    public final void onInvalidate() {
        this.view.contentView.invalidate();
    }
}
