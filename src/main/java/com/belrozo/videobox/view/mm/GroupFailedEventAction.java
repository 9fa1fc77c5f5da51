package com.belrozo.videobox.view.mm;

import com.belrozo.videobox.ptapp.mm.GroupAction;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

/**
 * Deferred UI action that forwards a group action position to the GroupListFragment it runs on.
 */
final class GroupFailedEventAction extends EventAction {
    final int position;

    /**
     * Only the position is kept; the group action argument is dropped.
     */
    GroupFailedEventAction(GroupListFragment groupListFragment, String str, int i, GroupAction groupAction) {
        super(str);
        this.position = i;
    }

    @Override
    public final void run(IUIElement iUIElement) {
        // The element may be null if no fragment is attached when the event runs; it is then
        // ignored.
        GroupListFragment groupListFragment = (GroupListFragment) iUIElement;
        if (groupListFragment != null) {
            groupListFragment.handleGroupAction(this.position);
        }
    }
}
