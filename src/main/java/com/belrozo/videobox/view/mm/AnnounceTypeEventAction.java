package com.belrozo.videobox.view.mm;

import com.belrozo.videobox.ptapp.mm.GroupAction;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

/**
 * Deferred UI event carrying a result code, run against the announcement settings fragment; the
 * group action passed in is not kept.
 */
final class AnnounceTypeEventAction extends EventAction {
    final int result;

    AnnounceTypeEventAction(GroupAnnounceSettingFragment fragment, String eventName, int result, GroupAction groupAction) {
        super(eventName);
        // The fragment argument is not kept either; run receives the live fragment as its element
        // when the event is delivered.
        this.result = result;
    }

    @Override
    public final void run(IUIElement element) {
        // The element must be this fragment's type; any other element fails the cast.
        GroupAnnounceSettingFragment fragment = (GroupAnnounceSettingFragment) element;
        // The element may be null when the fragment is gone, in which case the event is dropped.
        if (fragment != null) {
            GroupAnnounceSettingFragment.onGroupActionResult(fragment, this.result);
        }
    }
}
