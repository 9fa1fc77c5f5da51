package com.belrozo.videobox.view.mm;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

/**
 * Event action that, when run, calls back into the owning group list fragment.
 */
final class NotifyEventAction extends EventAction {
    final GroupListFragment owner;

    NotifyEventAction(GroupListFragment groupListFragment, String str) {
        super(str);
        this.owner = groupListFragment;
    }

    @Override
    public final void run(IUIElement iUIElement) {
        GroupListFragment.reloadGroups(this.owner);
    }
}
