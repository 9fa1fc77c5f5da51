package com.belrozo.videobox.view.mm;

import com.belrozo.videobox.ptapp.mm.GroupAction;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

/**
 * Event queued under eventName and later run against the UI element, carrying the group action and
 * its result code.
 */
final class GroupResultEventAction extends EventAction {
    final GroupAction action;
    /**
     * 0 makes showActionResult show the action's message; any other value is shown as the failure
     * code.
     */
    final int result;

    /**
     * host is not stored; the handler is the element the event is later run on.
     */
    GroupResultEventAction(GroupActionHandler host, String eventName, int result, GroupAction action) {
        super(eventName);
        this.result = result;
        this.action = action;
    }

    @Override
    public final void run(IUIElement listener) {
        GroupActionHandler handler = (GroupActionHandler) listener;
        // The listener may be null when no UI element is attached, and the event is then dropped.
        if (handler != null) {
            GroupActionHandler.showActionResult(handler, this.result, this.action);
        }
    }
}
