package com.belrozo.videobox.view.mm;

import com.belrozo.videobox.ptapp.mm.GroupAction;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

/**
 * Deferred UI event carrying a group action's result code, run against the channel type fragment;
 * the group action passed in is not kept.
 */
final class GroupTypeEventAction extends EventAction {
    /**
     * Only this code reaches onGroupTypeActionDone.
     */
    final int result;

    GroupTypeEventAction(ChannelTypeFragment fragment, String eventName, int result, GroupAction groupAction) {
        super(eventName);
        this.result = result;
    }

    @Override
    public final void run(IUIElement element) {
        // The element must be a ChannelTypeFragment; another type fails the cast.
        ChannelTypeFragment fragment = (ChannelTypeFragment) element;
        // The element may be null when the fragment is gone, in which case the event is dropped.
        if (fragment != null) {
            ChannelTypeFragment.onGroupTypeActionDone(fragment, this.result);
        }
    }
}
