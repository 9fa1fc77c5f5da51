package com.belrozo.videobox.view.mm;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

/**
 * Posted through the event task manager so handler.onUpdate runs as an event task, not in the
 * caller.
 */
final class UpdateEventAction extends EventAction {
    final GroupActionHandler handler;

    UpdateEventAction(GroupActionHandler handler1, String text) {
        super(text);
        handler = handler1;
    }

    @Override
    public final void run(IUIElement iuiElement) {
        handler.onUpdate();
    }

}
