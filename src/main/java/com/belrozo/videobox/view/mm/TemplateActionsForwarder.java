/*
 * Relays template action clicks from an actions view to the item view's own listener, passing
 * every argument through.
 */
package com.belrozo.videobox.view.mm;

import android.view.View;

import com.belrozo.videobox.template.ActionDataSource;

import java.util.List;

final class TemplateActionsForwarder implements MMMessageTemplateActionsView.TemplateActionsListener {
   final MMMessageTemplateItemView item;
   TemplateActionsForwarder(MMMessageTemplateItemView item) {
      super();
      this.item = item;
   }

   @Override
   public final void onClickAction(View view, String messageId, String sessionJid, List<ActionDataSource> actions) {
      // The item's listener is read at click time, so a listener set later still receives clicks;
      // when none is set, the click is ignored.
      if (item.actionsListener != null) {
         item.actionsListener.onClickAction(view, messageId, sessionJid, actions);
      }

   }
}
