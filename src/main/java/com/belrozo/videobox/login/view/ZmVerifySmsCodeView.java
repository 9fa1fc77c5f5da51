package com.belrozo.videobox.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;

/**
 * The SMS code: a row of boxes filled one digit at a time from a hidden input field, which takes
 * the keyboard as the view shows.
 */
public class ZmVerifySmsCodeView extends LinearLayout {
    EditText inputView;
    private final ViewGroup codeBoxes;

    public ZmVerifySmsCodeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.login_sms_code, this);
        codeBoxes = findViewById(R.id.loginCodeBoxes);
        inputView = findViewById(R.id.loginCodeInput);
        inputView.addTextChangedListener(new SmsCodeTextWatcher(this));
        inputView.setOnKeyListener(new SmsCodeKeyListener(this));
        // Posted, so the task runs after construction, once the view is attached.
        post(new SmsCodeFocusTask(this));
    }

    /** Puts the digit in the first empty box; a full code takes no more. */
    void setText(String digit) {
        for (int i = 0; i < codeBoxes.getChildCount(); i++) {
            TextView box = (TextView) codeBoxes.getChildAt(i);
            if (box.length() == 0) {
                box.setText(digit);
                return;
            }
        }
    }

    void deleteLastDigit() {
        // Clears from the right; when every box is empty nothing happens.
        for (int i = codeBoxes.getChildCount() - 1; i >= 0; i--) {
            TextView box = (TextView) codeBoxes.getChildAt(i);
            if (box.length() > 0) {
                box.setText("");
                return;
            }
        }
    }
}
