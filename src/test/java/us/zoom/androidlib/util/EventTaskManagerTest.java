/*
 * Checks that an activity's event task manager runs a pushed action at once while the activity is
 * resumed, and holds pushed and posted actions while it is paused until it resumes, each running
 * with the activity as element.
 */
package us.zoom.androidlib.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMActivity;

@RunWith(RobolectricTestRunner.class)
public class EventTaskManagerTest {
    /**
     * Every element an action ran with, in order.
     */
    private final List<IUIElement> ran = new ArrayList<>();

    private EventAction record() {
        return new EventAction("record") {
            @Override
            public void run(IUIElement element) {
                ran.add(element);
            }
        };
    }

    @Test
    public void runsAtOnceWhileResumedAndHoldsWhilePaused() {
        ActivityController<ZMActivity> controller = Robolectric.buildActivity(ZMActivity.class).setup();
        ZMActivity activity = controller.get();
        activity.getEventTaskManager().push("now", record());
        // The activity is resumed after setup, so the push runs at once.
        assertEquals(List.of(activity), ran);

        controller.pause();
        activity.getEventTaskManager().push("held", record());
        activity.getEventTaskManager().post(record());
        shadowOf(Looper.getMainLooper()).idle();
        // Neither the held push nor the post ran while paused, even after idling.
        assertEquals(1, ran.size());

        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Resume runs both held actions.
        assertEquals(List.of(activity, activity, activity), ran);
    }
}
