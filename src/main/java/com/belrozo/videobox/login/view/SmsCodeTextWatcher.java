/*
 * Moves each typed character out of the input field into the SMS code view, then clears the field
 * so it is empty for the next keystroke.
 */
package com.belrozo.videobox.login.view;

import android.text.Editable;
import android.text.TextWatcher;

import us.zoom.androidlib.utils.StringUtilZm;

final class SmsCodeTextWatcher implements TextWatcher {
   final ZmVerifySmsCodeView view;

   SmsCodeTextWatcher(ZmVerifySmsCodeView view) {
      super();
      this.view = view;
   }

   @Override
   public final void afterTextChanged(Editable editable) {
      String text = editable.toString();
      if (!StringUtilZm.isEmptyOrNull(text)) {
         // Only single characters are forwarded; a longer insertion, such as a pasted code, is
         // dropped but the field is still cleared.
         if (text.length() == 1) {
            view.setText(text);
         }

         // Clearing fires afterTextChanged again with empty text, which the emptiness check
         // ignores, so the call does not recurse.
         view.inputView.setText("");
      }

   }

   @Override
   public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
   }

   @Override
   public final void onTextChanged(CharSequence text, int start, int before, int count) {
   }
}
