package dynamic.school.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * The ids a sign-in stores ("employee_id", "user_id"), read from SharedPreferences {@link #NAME}.
 */
public class SessionPrefs {
    public static final String NAME = "session";
    private final SharedPreferences prefs;

    public SessionPrefs(Context context) {
        prefs = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The session of the running app.
     */
    public static SessionPrefs getInstance() {
        // A new wrapper on each call; the platform returns the same preferences object for one
        // name.
        return new SessionPrefs(VideoBoxApplication.getNonNullInstance());
    }

    public int getInt(String key) {
        // 0 when the key was never stored.
        return prefs.getInt(key, 0);
    }
}
