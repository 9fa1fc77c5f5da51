package com.belrozo.videobox.view.mm;

import com.belrozo.videobox.ptapp.mm.GroupAction;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

/**
 * Deferred UI event carrying a list position, run against the announcement settings fragment; the
 * group action passed in is not kept.
 */
final class AnnounceTypeEventAction extends EventAction {
    final int position;

    AnnounceTypeEventAction(GroupAnnounceSettingFragment fragment, String eventName, int position, GroupAction groupAction) {
        super(eventName);
        this.position = position;
    }

    @Override
    public final void run(IUIElement element) {
        GroupAnnounceSettingFragment fragment = (GroupAnnounceSettingFragment) element;
        // The element may be null when the fragment is gone, in which case the event is dropped.
        if (fragment != null) {
            GroupAnnounceSettingFragment.onGroupActionResult(fragment, this.position);
        }
    }
}
