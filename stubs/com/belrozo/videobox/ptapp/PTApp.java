package com.belrozo.videobox.ptapp;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Nullable;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for the messaging engine's entry point. It holds the signed-in account in memory, loaded
 * from {@link #ACCOUNT_FILE} in the app's files dir the first time the running application asks;
 * with no account file nobody is signed in and the messenger is null.
 */
public class PTApp {
    public static final String ACCOUNT_FILE = "account.json";
    private static PTApp instance;

    private final Context context;
    @Nullable
    private final ZoomMessenger zoomMessenger;
    @Nullable
    private final NotificationSettingMgr notificationSettingMgr;
    @Nullable
    private final MMFileContentMgr fileContentMgr;
    private final JSONObject settings;

    private PTApp(Context context) {
        this.context = context;
        JSONObject account = load(new File(context.getFilesDir(), ACCOUNT_FILE));
        zoomMessenger = account == null ? null : new ZoomMessenger(account);
        notificationSettingMgr = account == null ? null : new NotificationSettingMgr(account);
        fileContentMgr = account == null ? null : new MMFileContentMgr(account);
        settings = account == null ? new JSONObject() : account.optJSONObject("settings");
    }

    public static synchronized PTApp getInstance() {
        Context context = VideoBoxApplication.getNonNullInstance();
        if (instance == null || instance.context != context) {
            instance = new PTApp(context);
        }
        return instance;
    }

    @Nullable
    private static JSONObject load(File file) {
        if (!file.isFile()) {
            return null;
        }
        try {
            return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.e("PTApp", "cannot read the account file " + file, e);
            return null;
        }
    }

    @Nullable
    public ZoomMessenger getZoomMessenger() {
        return zoomMessenger;
    }

    @Nullable
    public NotificationSettingMgr getNotificationSettingMgr() {
        return notificationSettingMgr;
    }

    @Nullable
    public MMFileContentMgr getZoomFileContentMgr() {
        return fileContentMgr;
    }

    public boolean isFileTransferDisabled() {
        return settings != null && settings.optBoolean("fileTransferDisabled");
    }

    /** True when the signed-in user registered a verified phone number: the settings' "phoneNumberRegistered". */
    public boolean isPhoneNumberRegistered() {
        return settings != null && settings.optBoolean("phoneNumberRegistered");
    }

    @Nullable
    public ABContactsHelper getABContactsHelper() {
        return zoomMessenger == null || !isPhoneNumberRegistered() ? null : new ABContactsHelper(zoomMessenger);
    }

    /** The account's "settings", empty with none. */
    JSONObject getSettings() {
        return settings == null ? new JSONObject() : settings;
    }
}
