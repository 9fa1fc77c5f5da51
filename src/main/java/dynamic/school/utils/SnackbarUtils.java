package dynamic.school.utils;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Shows short messages in a material Snackbar.
 */
public class SnackbarUtils {
    public static void showSnackbar(View view, String message) {
        // Any view in the screen will do; Snackbar climbs from it to a suitable parent.
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
