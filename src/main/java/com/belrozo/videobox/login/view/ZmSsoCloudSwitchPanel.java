package com.belrozo.videobox.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;
import com.belrozo.videobox.login.CloudSwitchManager;
import com.belrozo.videobox.login.CloudSwitchResolver;

/**
 * The choice of the cloud to sign in to: two radio buttons named after the clouds. The choice is
 * saved; while the panel is locked it stays as saved.
 */
public class ZmSsoCloudSwitchPanel extends LinearLayout {
    /** Set while the cloud may not be changed. */
    boolean locked;
    RadioButton firstCloudButton;
    RadioButton secondCloudButton;

    public ZmSsoCloudSwitchPanel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.login_cloud_switch, this);
        firstCloudButton = findViewById(R.id.firstCloudButton);
        secondCloudButton = findViewById(R.id.secondCloudButton);
        // The saved cloud is checked before the listener is set, so this first check isn't taken
        // as a user change.
        setCloudSwitch(CloudSwitchManager.getInstance().getCloud());
        RadioGroup radioGroup = findViewById(R.id.loginCloudGroup);
        radioGroup.setOnCheckedChangeListener(new CloudSwitchCheckListener(this));
    }

    /** Shows the cloud as the checked button. */
    void setCloudSwitch(int cloud) {
        buttonOf(cloud).setChecked(true);
    }

    /** Tells the user the cloud is locked and checks the saved one again. */
    void onCloudLocked() {
        RadioButton saved = buttonOf(CloudSwitchManager.getInstance().getCloud());
        // Acts only when the other button got checked. The re-check leaves the saved button
        // checked, so the toast shows once per attempt.
        if (!saved.isChecked()) {
            Toast.makeText(getContext(), R.string.login_cloud_locked, Toast.LENGTH_SHORT).show();
            saved.setChecked(true);
        }
    }

    private RadioButton buttonOf(int cloud) {
        // Buttons are matched by their shown text. For example, if the second button reads
        // "China", cloud 1 maps to it and every other cloud maps to the first button.
        return CloudSwitchResolver.parseCloud(secondCloudButton.getText().toString()) == cloud
                ? secondCloudButton : firstCloudButton;
    }
}
