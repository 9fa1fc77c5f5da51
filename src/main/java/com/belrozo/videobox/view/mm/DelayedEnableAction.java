package com.belrozo.videobox.view.mm;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

/**
 * Re-enables the input view when the result code is 0 and passes the
 * result on to the panel's controller.
 */
final class DelayedEnableAction extends EventAction {

    // Result code; 0 re-enables the input view
    final int code;

    // The owning chat panel
    final ChatPanelView host;


    /**
     * A value of 0 re-enables the input view. Any value is passed on to the controller.
     */
    DelayedEnableAction(final ChatPanelView panel, final int value) {
        host = panel;
        code = value;
    }

    @Override
    public final void run(final IUIElement target) {
        if (code == 0) {

            // Set message input control enabled
            host.inputView.setEnabled(true);
        }
        // Runs whatever the code, then refreshes the panel.
        host.controller.onActionResult(code);
        host.refreshViews();
    }
}
