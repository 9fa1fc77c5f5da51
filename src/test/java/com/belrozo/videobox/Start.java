/*
 * Copies the files in stubs/data into the app's files dir, starts the school server on
 * school.json, and launches the activity named by the start property, HomeActivity by default. It
 * then runs the main looper, lays the screen out at 1080 by 1920, prints every shown text and
 * saves a PNG under target/start.
 */
package com.belrozo.videobox;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import dynamic.school.server.SchoolServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * The README's start: puts the stand-ins' data from stubs/data in the app's files dir, starts the
 * launcher named by -Dstart, prints the screen's visible text and writes target/start/NAME.png.
 * The school server stand-in runs on stubs/data/school.json. Skipped by the normal test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        File[] data = new File("stubs/data").listFiles();
        File filesDir = RuntimeEnvironment.getApplication().getFilesDir();
        // listFiles gives null when stubs/data is missing, and then nothing is copied.
        for (File file : data == null ? new File[0] : data) {
            Files.copy(file.toPath(), new File(filesDir, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        SchoolServer.start(RuntimeEnvironment.getApplication(), new File(filesDir, "school.json"));
        // Throws when the named class is missing or isn't an Activity.
        Class<? extends Activity> launcher = Class.forName(System.getProperty("start", HomeActivity.class.getName()))
                .asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher).setup().get();
        // Each round sleeps for real and then runs 100 ms of queued main-looper tasks, up to 2 s
        // of looper time in all.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(50); // lets the school server's answers arrive
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        View root = activity.getWindow().getDecorView();
        // Laid out by hand so the view tree matches the 1080 by 1920 bitmap drawn below.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        StringBuilder text = new StringBuilder();
        collectText(root, text);
        System.out.println("=== " + launcher.getSimpleName() + " ===\n" + text);

        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start/" + launcher.getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    private static void collectText(View view, StringBuilder text) {
        // A view that isn't shown, hidden itself or through an ancestor, adds no text, and neither
        // do its children.
        if (!view.isShown()) {
            return;
        }
        // Texts are appended depth first in child order, one per line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectText(group.getChildAt(i), text);
            }
        }
    }
}
