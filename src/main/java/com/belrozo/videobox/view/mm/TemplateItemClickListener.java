/*
 * Click handler for one message template item. It passes the owning view's session id and the
 * item's event id to the view's template click listener, and does nothing while that listener is
 * null.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;

import com.belrozo.videobox.template.MessageTemplateItem;

final class TemplateItemClickListener implements View.OnClickListener {

    final MMMessageTemplateItemView view;
    final MessageTemplateItem item;

    TemplateItemClickListener(MMMessageTemplateItemView view, MessageTemplateItem item) {
        this.view = view;
        this.item = item;
    }

    @Override
    public final void onClick(View v) {
        // The listener is read at click time, so one set after this object is created is still
        // used.
        if (view.clickListener != null) {
            view.clickListener.onTemplateItemClick(view.messageItem.sessionId, item.getEventId());
        }
    }

}
