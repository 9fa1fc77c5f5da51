/*
 * Event action whose run refreshes the message fragment it was built with; the action name is
 * passed to the base class.
 */
package com.belrozo.videobox.view.mm;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

final class RefreshAction extends EventAction {

    final MessageFragment fragment;


    RefreshAction(final MessageFragment messageFragment, final String action) {
        super(action);

        fragment = messageFragment;
    }

    @Override
    public final void run(final IUIElement target) {
        fragment.refresh();
    }
}
