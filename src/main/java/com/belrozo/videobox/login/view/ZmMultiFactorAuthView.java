/*
 * Switches between the authenticator-app prompt and the SMS or voice prompts, and paces resend
 * with a countdown. The options text carries an SMS span and a voice span, each given this view.
 * switchVerifyType sets the prompt and, for SMS or voice, starts the countdown through sendCode.
 * At most one MfaCountDownTimer runs at a time, and it is cancelled when the view leaves the
 * window.
 */
package com.belrozo.videobox.login.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;

/**
 * Multi-factor verification: the code comes from the authenticator app, or by SMS or voice call
 * chosen among the options. Once a code is sent, resend waits for a countdown.
 */
public class ZmMultiFactorAuthView extends LinearLayout {
    static final int TYPE_APP = 1;
    static final int TYPE_SMS = 2;
    static final int TYPE_VOICE = 3;
    /**
     * 60000 ms, a one-minute wait before resend.
     */
    private static final long RESEND_WAIT_MILLIS = 60000L;

    TextView resendView;
    long remainingTime;
    View optionsPanel;
    private final TextView promptView;
    /**
     * Non-null only while a countdown may be running; cancelCountDown clears it.
     */
    @Nullable
    MfaCountDownTimer countDownTimer;

    public ZmMultiFactorAuthView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.login_mfa, this);
        promptView = findViewById(R.id.loginMfaPrompt);
        resendView = findViewById(R.id.loginMfaResend);
        // A tap on resend starts the wait again.
        resendView.setOnClickListener(v -> sendCode());
        optionsPanel = findViewById(R.id.loginMfaOptions);
        TextView optionsView = findViewById(R.id.loginMfaOptionsText);
        // Reads as the other-ways text, a space, the SMS option, a dot and the voice option. Each
        // option's span covers only its own word.
        SpannableStringBuilder options = new SpannableStringBuilder(context.getString(R.string.login_mfa_other_ways))
                .append(' ')
                .append(context.getString(R.string.login_mfa_sms), new SmsOptionSpan(this), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append(" · ")
                .append(context.getString(R.string.login_mfa_voice), new VoiceOptionSpan(this), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        optionsView.setText(options);
        // LinkMovementMethod passes taps in the text on to clickable spans.
        optionsView.setMovementMethod(LinkMovementMethod.getInstance());
        // Runs last because it needs promptView. Starting on the app type shows its prompt and
        // starts no countdown.
        switchVerifyType(TYPE_APP);
    }

    /** Shows the prompt of the verify type and, for SMS or voice, sends a code that way. */
    void switchVerifyType(int type) {
        // Example: TYPE_SMS shows the SMS prompt and starts a countdown; TYPE_APP shows the app
        // prompt only.
        promptView.setText(type == TYPE_SMS ? R.string.login_mfa_prompt_sms
                : type == TYPE_VOICE ? R.string.login_mfa_prompt_voice : R.string.login_mfa_prompt_app);
        if (type != TYPE_APP) {
            sendCode();
        }
    }

    /** Resend waits until the countdown ends. */
    private void sendCode() {
        // Cancelling first keeps an old timer from running beside the new one.
        cancelCountDown();
        resendView.setVisibility(VISIBLE);
        // Resend is shown but stays disabled until enableResend turns it on again.
        resendView.setEnabled(false);
        countDownTimer = new MfaCountDownTimer(this, RESEND_WAIT_MILLIS);
        countDownTimer.start();
    }

    void enableResend() {
        resendView.setEnabled(true);
        resendView.setText(R.string.login_mfa_resend);
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the countdown so it does not keep touching a detached view.
        cancelCountDown();
        super.onDetachedFromWindow();
    }
}
