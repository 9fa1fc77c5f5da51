/*
 * Drives the sign-in screen under Robolectric and checks its parts through their fields and views.
 * It covers the home screen's button that opens the screen, and the tab host and pager that follow
 * each other only while the screen is active. It also covers the cloud radio choice saved through
 * CloudSwitchManager and held while locked, the multi-factor view's resend countdown and SMS and
 * voice option spans, and the code input that spreads digits over boxes. Each test builds a fresh
 * LoginActivity through start(), and timed work such as the countdown advances only when idle()
 * moves the main looper's clock.
 */
package com.belrozo.videobox.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrozo.videobox.HomeActivity;
import com.belrozo.videobox.R;
import com.belrozo.videobox.login.CloudSwitchManager;
import com.belrozo.videobox.login.CloudSwitchResolver;
import com.belrozo.videobox.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginViewsTest {
    /**
     * Controller of the screen last built by start(). A test that starts the screen twice then
     * pauses or destroys only the second one.
     */
    private ActivityController<LoginActivity> controller;

    /**
     * Runs the screen through create, start and resume, then runs what the main looper already has
     * due, so views filled by posted work are ready before the test reads them.
     */
    private LoginActivity start() {
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        idle(Duration.ZERO);
        return controller.get();
    }

    /**
     * Moves the main looper's clock forward by the duration and runs every task due by then.
     * Duration.ZERO runs only what is already due.
     */
    private static void idle(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void homeButtonOpensSignIn() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.signInButton).performClick();
        // The click must start LoginActivity; getNextStartedActivity returns the intent
        // Robolectric recorded for it.
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tabsAndPagerStayInStepWhileActive() {
        ZmChinaLoginPanel panel = start().findViewById(R.id.loginChinaPanel);
        // The link works both ways: the tab moves the pager and the page moves the tab.
        panel.tabHost.setCurrentTab(1);
        assertEquals(1, panel.viewPager.getCurrentItem());
        panel.viewPager.setCurrentItem(0);
        assertEquals(0, panel.tabHost.getCurrentTab());

        // Once paused, a tab change no longer reaches the pager, which stays on page 0.
        controller.pause();
        panel.tabHost.setCurrentTab(1);
        assertEquals(0, panel.viewPager.getCurrentItem());
    }

    @Test
    public void checkedCloudIsSavedAndShownUnlessLocked() {
        ZmSsoCloudSwitchPanel panel = start().findViewById(R.id.loginCloudPanel);
        // With no saved choice, the first cloud button starts checked.
        assertTrue(panel.firstCloudButton.isChecked());
        panel.secondCloudButton.performClick();
        // The choice is kept in the CloudSwitchManager singleton, so a screen started afterwards
        // reads CLOUD_CHINA back and checks the second button.
        assertEquals(CloudSwitchResolver.CLOUD_CHINA, CloudSwitchManager.getInstance().getCloud());
        ZmSsoCloudSwitchPanel reopened = start().findViewById(R.id.loginCloudPanel);
        assertTrue(reopened.secondCloudButton.isChecked());

        // While locked, a click on the other button changes neither the saved cloud nor the check,
        // and shows the login_cloud_locked toast instead.
        reopened.locked = true;
        reopened.firstCloudButton.performClick();
        assertEquals(CloudSwitchResolver.CLOUD_CHINA, CloudSwitchManager.getInstance().getCloud());
        assertTrue(reopened.secondCloudButton.isChecked());
        assertEquals(controller.get().getString(R.string.login_cloud_locked), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearedCloudChoiceSavesTheGlobalCloud() {
        ZmSsoCloudSwitchPanel panel = start().findViewById(R.id.loginCloudPanel);
        panel.secondCloudButton.performClick();
        ((RadioGroup) panel.findViewById(R.id.loginCloudGroup)).clearCheck();
        assertEquals(CloudSwitchResolver.CLOUD_GLOBAL, CloudSwitchManager.getInstance().getCloud());
        assertTrue(panel.firstCloudButton.isChecked());
    }

    /**
     * Calls onClick on the first span of the given class in the options text, as a tap on that
     * part of the text would. It throws ArrayIndexOutOfBoundsException if the text has no such
     * span.
     */
    private static void clickOption(ZmMultiFactorAuthView view, Class<? extends ClickableSpan> option) {
        TextView options = view.findViewById(R.id.loginMfaOptionsText);
        ((Spanned) options.getText()).getSpans(0, options.length(), option)[0].onClick(options);
    }

    @Test
    public void resendCountsDownThenWorksAgain() {
        ZmMultiFactorAuthView view = start().findViewById(R.id.loginMfaView);
        clickOption(view, SmsOptionSpan.class);
        // Running what is due shows the first tick: 60 s, the resendDisabled colour and a disabled
        // view.
        idle(Duration.ZERO);
        assertEquals("Resend code in 60 s", view.resendView.getText().toString());
        assertEquals(view.getResources().getColor(R.color.resendDisabled), view.resendView.getCurrentTextColor());
        assertFalse(view.resendView.isEnabled());
        // 1.5 s of clock passes one more tick, so 60 becomes 59.
        idle(Duration.ofMillis(1500));
        assertEquals("Resend code in 59 s", view.resendView.getText().toString());

        // The rest of the count runs out within 60 more seconds: the seconds leave the text, the
        // colour turns to resendEnabled and remainingTime reaches 0.
        idle(Duration.ofSeconds(60));
        assertEquals("Resend code", view.resendView.getText().toString());
        assertEquals(view.getResources().getColor(R.color.resendEnabled), view.resendView.getCurrentTextColor());
        assertEquals(0L, view.remainingTime);
        // Once enabled, a click starts a fresh count from 60.
        view.resendView.performClick();
        idle(Duration.ZERO);
        assertEquals("Resend code in 60 s", view.resendView.getText().toString());
    }

    @Test
    public void countdownStopsWhenTheViewIsDetached() {
        ZmMultiFactorAuthView view = start().findViewById(R.id.loginMfaView);
        clickOption(view, VoiceOptionSpan.class);
        idle(Duration.ofMillis(500));
        // The first tick showed 60 s and the next was not yet due at 500 ms. After destroy, 70 s
        // of clock leave the text unchanged, so no tick runs once the view is detached.
        controller.pause().stop().destroy();
        idle(Duration.ofSeconds(70));
        assertEquals("Resend code in 60 s", view.resendView.getText().toString());
    }

    @Test
    public void optionSpansSwitchTheVerifyType() {
        // Each option gets its own fresh screen. The SMS span sets the SMS prompt and the voice
        // span the voice prompt, and either one hides the options panel.
        for (Class<? extends ClickableSpan> option : List.of(SmsOptionSpan.class, VoiceOptionSpan.class)) {
            ZmMultiFactorAuthView view = start().findViewById(R.id.loginMfaView);
            clickOption(view, option);
            TextView prompt = view.findViewById(R.id.loginMfaPrompt);
            int expected = option == SmsOptionSpan.class ? R.string.login_mfa_prompt_sms : R.string.login_mfa_prompt_voice;
            assertEquals(view.getContext().getString(expected), prompt.getText().toString());
            assertEquals(View.GONE, view.optionsPanel.getVisibility());
        }
    }

    /**
     * Joins the box texts in order; empty boxes add nothing, so three filled boxes read "123".
     */
    private static String code(ZmVerifySmsCodeView view) {
        ViewGroup boxes = view.findViewById(R.id.loginCodeBoxes);
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < boxes.getChildCount(); i++) {
            code.append(((TextView) boxes.getChildAt(i)).getText());
        }
        return code.toString();
    }

    @Test
    public void codeIsTypedAndDeletedOneDigitAtATime() {
        ZmVerifySmsCodeView view = start().findViewById(R.id.loginSmsCodeView);
        // Each one-digit entry lands in the next empty box and the input is cleared. "34" typed at
        // once fills no box, so the four entries give "123".
        for (String typed : new String[]{"1", "2", "34", "3"}) {
            view.inputView.setText(typed);
        }
        assertEquals("123", code(view));
        assertEquals("", view.inputView.getText().toString());
        // The key-down on the empty input is consumed, and with its key-up the pair removes the
        // last filled box, turning "123" into "12".
        assertTrue(view.inputView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL)));
        view.inputView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals("12", code(view));
        // Starting from "12", the digits 3 to 6 fill the boxes up to six digits. The seventh
        // digit, "7", leaves the code at "123456".
        for (String typed : new String[]{"3", "4", "5", "6", "7"}) {
            view.inputView.setText(typed);
        }
        assertEquals("123456", code(view));
    }

    @Test
    public void keyboardOpensOnTheCodeInput() {
        LoginActivity activity = start();
        ZmVerifySmsCodeView view = activity.findViewById(R.id.loginSmsCodeView);
        // On start the code input holds focus and the soft keyboard is shown, as read from
        // Robolectric's InputMethodManager shadow.
        assertTrue(view.inputView.hasFocus());
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        assertTrue(shadowOf(imm).isSoftInputVisible());
    }
}
