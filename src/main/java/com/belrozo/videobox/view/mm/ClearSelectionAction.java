package com.belrozo.videobox.view.mm;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

/**
 * Runs the owner's clear step only when result is 0; any other result makes this action a no-op.
 */
final class ClearSelectionAction extends EventAction {
    final int result;
    final GroupActionHandler owner;

    ClearSelectionAction(GroupActionHandler owner, String eventName, int result) {
        super(eventName);
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void run(IUIElement element) {
        if (this.result == 0) {
            GroupActionHandler.clearError(this.owner);
        }
    }
}
