/*
 * An EventAction that opens MeetingInfoActivity for the stored meeting info when run.
 */
package com.belrozo.videobox.view.mm;

import com.belrozo.videobox.MeetingInfoActivity;
import com.belrozo.videobox.view.MeetingInfoItem;

import us.zoom.androidlib.app.ZMActivity;
import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

final class ShowMeetingInfoAction extends EventAction {
    final MeetingInfoItem meetingInfo;

    ShowMeetingInfoAction(MMChatsListView listView, String name, MeetingInfoItem meetingInfoItem) {
        super(name);
        this.meetingInfo = meetingInfoItem;
    }

    @Override
    public final void run(IUIElement element) {
        // The element must be a ZMActivity, or the cast throws ClassCastException.
        MeetingInfoActivity.show((ZMActivity) element, this.meetingInfo, true);
    }
}
