package o.a;

import android.util.Log;

import java.util.Locale;

/**
 * Stand-in for the obfuscated logging library (class o.a.a) that the teacher view models call:
 * formats the message and logs it through android.util.Log.
 */
public final class a {
    private static final String TAG = "school";

    public static void a(String format, Object... args) {
        Log.d(TAG, format(format, args));
    }

    public static void c(String format, Object... args) {
        Log.w(TAG, format(format, args));
    }

    public static void d(Throwable t, String format, Object... args) {
        Log.e(TAG, format(format, args), t);
    }

    public static void e(String format, Object... args) {
        Log.i(TAG, format(format, args));
    }

    private static String format(String format, Object... args) {
        return args.length == 0 ? format : String.format(Locale.US, format, args);
    }
}
