/*
 * Deferred event that reports a finished group action and its index to the MessageActionDialog it
 * is run against. The dialog given to the constructor is not kept; the target is the element
 * passed to run, and nothing happens if it is null.
 */
package com.belrozo.videobox.view.mm;

import com.belrozo.videobox.ptapp.mm.GroupAction;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

final class GroupActionDoneAction extends EventAction {
    final GroupAction groupAction;
    final int index;

    GroupActionDoneAction(MessageActionDialog messageActionDialog, String name, int index, GroupAction groupAction) {
        super(name);
        this.index = index;
        this.groupAction = groupAction;
    }

    @Override
    public final void run(IUIElement element) {
        MessageActionDialog messageActionDialog = (MessageActionDialog) element;
        if (messageActionDialog != null) {
            messageActionDialog.onGroupActionDone(this.index, this.groupAction);
        }
    }
}
