/*
 * Carries a group-change result code and its GroupAction under an event name, and when run against
 * a UI element hands both to GroupListFragment.onGroupChanged for that fragment.
 */
package com.belrozo.videobox.view.mm;

import com.belrozo.videobox.ptapp.mm.GroupAction;

import us.zoom.androidlib.util.EventAction;
import us.zoom.androidlib.util.IUIElement;

final class GroupChangedEventAction extends EventAction {
  final int result;
  final GroupAction action;

  GroupChangedEventAction(GroupListFragment owner, String event, int result,
                    GroupAction action) {
    super(event);
    this.result = result;
    this.action = action;
  }

  public final void run(IUIElement element) {
    // A null element casts to null and is skipped; any element that is not a GroupListFragment
    // throws ClassCastException.
    GroupListFragment fragment = (GroupListFragment) element;
    if (fragment != null) {
      GroupListFragment.onGroupChanged(fragment, result, action);
    }

  }
}
