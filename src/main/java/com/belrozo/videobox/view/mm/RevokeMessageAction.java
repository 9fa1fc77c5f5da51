/*
 * An event action that, when run, shows a confirmation dialog with the revoke-message notice
 * through the chat panel's fragment manager, under the tag "RevokeMessage".
 */
package com.belrozo.videobox.view.mm;

import com.belrozo.videobox.R;
import com.belrozo.videobox.fragment.ConfirmDialog;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

final class RevokeMessageAction extends EventAction {
   final ChatPanelView host;

   RevokeMessageAction(ChatPanelView host, String name) {
      super(name);
      this.host = host;
   }

   @Override
   public final void run(IUIElement element) {
      ConfirmDialog.newInstance(R.string.revokeMessageNotice).show(host.getFragmentManager(), "RevokeMessage");
   }
}
