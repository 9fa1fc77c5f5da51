package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

import us.zoom.androidlib.widget.MenuListAdapter;

/**
 * Applies the chosen group menu entry to the group this dialog was opened for.
 */
final class GroupMemberDialogListener implements DialogInterface.OnClickListener {
  final MMContactsGroupListView listView;
  final MenuListAdapter adapter;
  final GroupInfo group;

  GroupMemberDialogListener(MMContactsGroupListView listView, MenuListAdapter adapter, GroupInfo group) {
    super();
    this.listView = listView;
    this.adapter = adapter;
    this.group = group;
  }

  public final void onClick(DialogInterface dialog, int which) {
    // which is the index of the tapped row in the menu adapter.
    MMContactsGroupListView.GroupMenuItem item = (MMContactsGroupListView.GroupMenuItem) adapter.getItem(which);
    MMContactsGroupListView.openMenuItem(listView, group, item);
  }
}
