package us.zoom.androidlib.app;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.IUIElement;

/**
 * Base activity of the app: a UI element with its own event queue.
 */
public class ZMActivity extends AppCompatActivity implements IUIElement {
    /**
     * Built with the activity, so its lifecycle observer sees every event from creation on.
     */
    private final EventTaskManager eventTaskManager = new EventTaskManager(this);

    /** True while the activity is resumed. */
    public boolean isActive() {
        // False from onPause until the next onResume.
        return getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    @Nullable
    public EventTaskManager getEventTaskManager() {
        return eventTaskManager;
    }
}
