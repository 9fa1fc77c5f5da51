/*
 * Opens the soft keyboard on the SMS code view's input field, and does nothing when the view has
 * no context.
 */
package com.belrozo.videobox.login.view;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.utils.KeyboardUtils;

final class SmsCodeFocusTask implements Runnable {
   final ZmVerifySmsCodeView view;

   SmsCodeFocusTask(ZmVerifySmsCodeView view) {
      super();
      this.view = view;
   }

   @Override
   public final void run() {
      // The cast requires the view to be hosted by a ZMActivity; any other context type would
      // throw.
      ZMActivity activity = (ZMActivity) view.getContext();
      if (activity != null) {
         KeyboardUtils.showSoftKeyboard(activity, view.inputView);
      }

   }
}
