/*
 * Turns a delete key press on the code input into removing the last entered digit from the SMS
 * code view.
 */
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
      // Only the ACTION_DOWN of delete is handled and consumed, so one press removes one digit;
      // other keys return false and get normal handling.
      if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {

         view.deleteLastDigit();
         return true;
      } else {
         return false;
      }
   }
}
