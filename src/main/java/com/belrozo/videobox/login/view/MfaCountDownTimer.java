/*
 * Drives the resend countdown of the multi-factor view. It ticks once a second, storing the
 * remaining time and showing the seconds left in the disabled colour. On finish it re-enables
 * resend and clears the view's timer and remaining time.
 */
package com.belrozo.videobox.login.view;

import android.content.Context;
import android.os.CountDownTimer;

import com.belrozo.videobox.R;

final class MfaCountDownTimer extends CountDownTimer {
   final ZmMultiFactorAuthView view;

   MfaCountDownTimer(ZmMultiFactorAuthView view, long millisInFuture) {
      super(millisInFuture, 1000L);
      this.view = view;
   }

   @Override
   public final void onFinish() {
      if (view.getContext() != null) {
         if (view.resendView != null) {

            view.enableResend();
            view.resendView.setTextColor(view.getResources().getColor(R.color.resendEnabled));
         }

         // Clearing these tells the view that no countdown is running, since onTick wrote
         // remainingTime on every tick.
         view.countDownTimer = null;
         view.remainingTime = 0L;
      }
   }

   @Override
   public final void onTick(long millisUntilFinished) {
      view.remainingTime = millisUntilFinished;
      Context context = view.getContext();
      if (context != null) {
         if (view.resendView != null) {
            view.resendView.setTextColor(view.getResources().getColor(R.color.resendDisabled));
            // Integer division truncates, so for example 4999 ms shows as 4 seconds.
            view.resendView.setText(context.getString(R.string.resendCountdown, millisUntilFinished / 1000L));
         }
      }
   }
}
