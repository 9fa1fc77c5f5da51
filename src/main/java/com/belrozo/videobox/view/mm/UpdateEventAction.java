/*
 * Event action that, when run, calls onUpdate on the stored GroupActionHandler and ignores the UI
 * element it is given.
 */
package com.belrozo.videobox.view.mm;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

final class UpdateEventAction extends EventAction {
    final GroupActionHandler handler;

    UpdateEventAction(GroupActionHandler handler, String eventName) {
        super(eventName);
        this.handler = handler;
    }

    @Override
    public final void run(IUIElement element) {
        handler.onUpdate();
    }

}
