package com.belrozo.videobox.view.mm;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

/**
 * Runs the owner's clear step only when type is 0; any other type makes this action a no-op.
 */
final class ClearSelectionAction extends EventAction {
    final int type;
    final GroupActionHandler owner;

    ClearSelectionAction(GroupActionHandler groupActionHandler, String str, int i) {
        super(str);
        this.owner = groupActionHandler;
        this.type = i;
    }

    @Override
    public final void run(IUIElement iUIElement) {
        if (this.type == 0) {
            GroupActionHandler.clearError(this.owner);
        }
    }
}
