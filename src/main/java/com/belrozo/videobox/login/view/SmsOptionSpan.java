/*
 * A clickable text span that switches the multi-factor view to SMS verification and then hides the
 * options panel when it exists.
 */
package com.belrozo.videobox.login.view;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

final class SmsOptionSpan extends ClickableSpan {
   final ZmMultiFactorAuthView view;
   SmsOptionSpan(ZmMultiFactorAuthView view) {
      super();
      this.view = view;
   }

   @Override
   public final void onClick(@NonNull View widget) {
      view.switchVerifyType(ZmMultiFactorAuthView.TYPE_SMS);
      if (view.optionsPanel != null) {
         view.optionsPanel.setVisibility(View.GONE);
      }

   }
}
