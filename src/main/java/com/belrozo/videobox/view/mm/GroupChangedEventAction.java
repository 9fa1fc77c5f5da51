package com.belrozo.videobox.view.mm;

import com.belrozo.videobox.ptapp.mm.GroupAction;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

/**
 * Deferred UI event that runs the group action on the fragment once it is available.
 */
final class GroupChangedEventAction extends EventAction {
  final int position;
  final GroupAction action;

  GroupChangedEventAction(GroupListFragment owner, String event, int position,
                    GroupAction action) {
    super(event);
    this.position = position;
    this.action = action;
  }

  public final void run(IUIElement element) {
    GroupListFragment gmf = (GroupListFragment) element;
    // A null element means there is no fragment, and the action is dropped.
    if (gmf != null) {
      GroupListFragment.onGroupChanged(gmf, position, action);
    }

  }
}
