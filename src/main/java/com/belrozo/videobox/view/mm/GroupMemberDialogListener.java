package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

import us.zoom.androidlib.widget.MenuListAdapter;

/**
 * Applies the chosen group menu entry to the contact this dialog was opened for.
 */
final class GroupMemberDialogListener implements DialogInterface.OnClickListener {
  final MMContactsGroupListView listView;
  final MenuListAdapter adapter;
  final GroupInfo contact;

  GroupMemberDialogListener(MMContactsGroupListView listView, MenuListAdapter adapter, GroupInfo contact) {
    super();
    this.listView = listView;
    this.adapter = adapter;
    this.contact = contact;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
    // paramInt is the index of the tapped row in the menu adapter.
    MMContactsGroupListView.GroupMenuItem item = (MMContactsGroupListView.GroupMenuItem) adapter.getItem(paramInt);
    MMContactsGroupListView.openMenuItem(listView, contact, item);
  }
}
