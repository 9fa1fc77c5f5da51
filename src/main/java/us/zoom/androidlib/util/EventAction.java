package us.zoom.androidlib.util;

import androidx.annotation.Nullable;

/**
 * A deferred UI event, run by an EventTaskManager against its owning element.
 */
public abstract class EventAction {
    @Nullable
    private final String name;

    public EventAction() {
        this(null);
    }

    /**
     * The name may be null; post passes it on to pushLater.
     */
    public EventAction(@Nullable String name) {
        this.name = name;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public abstract void run(IUIElement element);
}
