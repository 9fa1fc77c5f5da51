/*
 * A clickable text span that switches the multi-factor view to voice-call verification and then
 * hides the options panel when present, mirroring the SMS option span.
 */
package com.belrozo.videobox.login.view;

import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

final class VoiceOptionSpan extends ClickableSpan {
   final ZmMultiFactorAuthView view;

   VoiceOptionSpan(ZmMultiFactorAuthView view) {
      super();
      this.view = view;
   }

   @Override
   public final void onClick(@NonNull View widget) {
      view.switchVerifyType(ZmMultiFactorAuthView.TYPE_VOICE);
      if (view.optionsPanel != null) {
         view.optionsPanel.setVisibility(View.GONE);
      }

   }
}
