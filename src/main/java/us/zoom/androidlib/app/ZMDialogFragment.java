package us.zoom.androidlib.app;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.util.IUIElement;

/**
 * Base fragment of the app, shown as a dialog or as a screen's content; a UI element with its own
 * event queue.
 */
public class ZMDialogFragment extends DialogFragment implements IUIElement {
    private final EventTaskManager eventTaskManager = new EventTaskManager(this);

    @Nullable
    public EventTaskManager getEventTaskManager() {
        return eventTaskManager;
    }

    /** Closes the dialog, or the activity that hosts the fragment as its content. */
    public void finishFragment(boolean animated) {
        // Shown as a dialog: only the dialog closes, even after state was saved, when a restore
        // may bring it back.
        if (getShowsDialog()) {
            dismissAllowingStateLoss();
            return;
        }
        // Null once detached, and then there is nothing to close.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
