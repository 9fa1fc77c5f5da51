/*
 * Event action that, when run, makes its group list fragment reload its groups; the UI element
 * passed in is not used.
 */
package com.belrozo.videobox.view.mm;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

final class NotifyEventAction extends EventAction {
    final GroupListFragment owner;

    NotifyEventAction(GroupListFragment owner, String eventName) {
        super(eventName);
        this.owner = owner;
    }

    @Override
    public final void run(IUIElement element) {
        GroupListFragment.reloadGroups(this.owner);
    }
}
