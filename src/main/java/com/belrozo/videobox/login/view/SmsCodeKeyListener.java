package com.belrozo.videobox.login.view;

import android.view.KeyEvent;
import android.view.View;

final class SmsCodeKeyListener implements View.OnKeyListener {
   final ZmVerifySmsCodeView view;

   SmsCodeKeyListener(ZmVerifySmsCodeView view) {
      super();
      this.view = view;
   }

   @Override
   public final boolean onKey(View v, int keyCode, KeyEvent event) {
      // 67 is KEYCODE_DEL, 0 is ACTION_DOWN
      if (keyCode == 67 && event.getAction() == 0) {

         // Only the key-down of delete is consumed; the key-up and all other keys go on to default
         // handling.
         view.deleteLastDigit();
         return true;
      } else {
         return false;
      }
   }
}
