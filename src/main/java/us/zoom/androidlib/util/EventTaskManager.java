package us.zoom.androidlib.util;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs events on the main thread against the activity or fragment that owns it, holding each one
 * until that owner is resumed.
 */
public class EventTaskManager {
    @NonNull
    private final IUIElement owner;
    @NonNull
    private final Lifecycle lifecycle;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<EventAction> pending = new ArrayList<>();

    public <T extends LifecycleOwner & IUIElement> EventTaskManager(@NonNull T owner) {
        this.owner = owner;
        this.lifecycle = owner.getLifecycle();
        // Held actions run on the next resume. A destroy drops them, so none runs against a
        // destroyed owner.
        lifecycle.addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_RESUME) {
                runPending();
            } else if (event == Lifecycle.Event.ON_DESTROY) {
                pending.clear();
            }
        });
    }

    /** Runs the action now if the owner is resumed and this is the main thread, else holds it. */
    public void push(String name, @NonNull EventAction action) {
        if (Looper.myLooper() == Looper.getMainLooper() && isOwnerActive()) {
            action.run(owner);
        } else {
            pending.add(action);
            // Lets held actions run on the next turn when the owner is already resumed, as when
            // pushed from another thread.
            handler.post(this::runPending);
        }
    }

    /** Runs the action on a later turn of the main thread, once the owner is resumed. */
    public void pushLater(String name, @NonNull EventAction action) {
        // Even on the main thread while resumed, this runs only after the current turn.
        handler.post(() -> push(name, action));
    }

    /** Hands the action to the main thread from any thread. */
    public void post(@NonNull EventAction action) {
        pushLater(action.getName(), action);
    }

    private boolean isOwnerActive() {
        return lifecycle.getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    private void runPending() {
        // First in, first out. It stops as soon as the owner is no longer resumed, and the rest
        // stay held.
        while (isOwnerActive() && !pending.isEmpty()) {
            pending.remove(0).run(owner);
        }
    }
}
