package com.belrozo.videobox.view.mm;

import com.belrozo.videobox.ptapp.mm.GroupAction;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

/**
 * Deferred UI action that forwards a group action result code to the GroupListFragment it runs on.
 */
final class GroupFailedEventAction extends EventAction {
    /**
     * Never 0: GroupListFragment pushes this event only when result != 0, and handleGroupAction
     * shows it as the failure code.
     */
    final int result;

    /**
     * Only the result is kept; the group action argument is dropped.
     */
    GroupFailedEventAction(GroupListFragment fragment, String eventName, int result, GroupAction groupAction) {
        super(eventName);
        this.result = result;
    }

    @Override
    public final void run(IUIElement element) {
        // The element may be null if no fragment is attached when the event runs; it is then
        // ignored.
        GroupListFragment fragment = (GroupListFragment) element;
        if (fragment != null) {
            fragment.handleGroupAction(this.result);
        }
    }
}
