/*
 * Deferred event that reports a failed group action's index to the MessageActionDialog it is run
 * against. Only the index is kept from the constructor, and a null element is skipped.
 */
package com.belrozo.videobox.view.mm;

import com.belrozo.videobox.ptapp.mm.GroupAction;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

final class GroupActionFailedAction extends EventAction {
    final int index;

    GroupActionFailedAction(MessageActionDialog messageActionDialog, String name, int index, GroupAction groupAction) {
        super(name);
        this.index = index;
    }

    @Override
    public final void run(IUIElement element) {
        MessageActionDialog messageActionDialog = (MessageActionDialog) element;
        if (messageActionDialog != null) {
            messageActionDialog.onGroupActionFailed(this.index);
        }
    }
}
