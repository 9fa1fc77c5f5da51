/*
 * Robolectric test that each of the two launcher activities can be created, started and resumed,
 * and that its window's decor view ends up shown.
 */
package com.belrozo.videobox;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import dynamic.school.teacher.TeacherActivity;

@RunWith(RobolectricTestRunner.class)
public class LaunchersTest {
    @Test
    public void bothLaunchersStart() {
        for (Class<? extends Activity> launcher : java.util.List.of(HomeActivity.class, TeacherActivity.class)) {
            Activity activity = Robolectric.buildActivity(launcher).setup().get();
            // The launcher's class name is the failure message, telling which one failed.
            assertTrue(launcher.getSimpleName(), activity.getWindow().getDecorView().isShown());
        }
    }
}
