/*
 * Shows the messenger's groups in a two-line list sorted by name under the default locale, and
 * turns a tap into a menu dialog whose choice opens a screen for that group. loadAllGroups fills
 * the adapter from the messenger, and hasGroup and updateGroup find rows by group id in that same
 * adapter. The tap handler builds the menu and hands the chosen entry, through
 * GroupMemberDialogListener, to openMenuItem. The screens are opened from whichever fragment was
 * last passed to setParentFragment, so it needs to be set before a menu entry is chosen.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.androidlib.utils.LocaleUtils;
import us.zoom.androidlib.utils.StringUtilZm;
import us.zoom.androidlib.widget.MenuListAdapter;

/**
 * The user's groups sorted by name, each with its member count. Tapping a group offers its menu:
 * the channel type and who may post for a channel, and the group's settings for every group.
 */
public class MMContactsGroupListView extends ListView implements AdapterView.OnItemClickListener {
    private final ArrayAdapter<GroupInfo> adapter;
    @Nullable
    private Fragment parentFragment;

    /** An entry of a group's menu. */
    static class GroupMenuItem {
        /**
         * Action codes compared in openMenuItem; any code other than CHANNEL_TYPE or WHO_CAN_POST
         * falls through to the settings screen.
         */
        static final int CHANNEL_TYPE = 0;
        static final int WHO_CAN_POST = 1;
        static final int SETTINGS = 2;

        final int action;
        final String label;

        GroupMenuItem(int action, String label) {
            this.action = action;
            this.label = label;
        }

        @NonNull
        @Override
        public String toString() {
            return label;
        }
    }

    public MMContactsGroupListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Each row is inflated from simple_list_item_2 with text1 as the adapter's text field, and
        // getView then overwrites text1 with the formatted name and text2 with the member count,
        // for example 3 members picks the plural form for 3 and substitutes 3 into it.
        adapter = new ArrayAdapter<GroupInfo>(context, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @NonNull
            @Override
            public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                GroupInfo group = getItem(position);
                ((TextView) row.findViewById(android.R.id.text1)).setText(group.getFormattedName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(getContext().getResources()
                        .getQuantityString(R.plurals.zm_group_members, group.getMemberCount(), group.getMemberCount()));
                return row;
            }
        };
        setAdapter(adapter);
        setOnItemClickListener(this);
    }

    /** The fragment that the group's screens are opened from. */
    public void setParentFragment(@Nullable Fragment fragment) {
        this.parentFragment = fragment;
    }

    /**
     * Clearing first means a reload replaces every row, so a group the messenger no longer has
     * disappears from the list.
     */
    public void loadAllGroups() {
        adapter.clear();
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        // Checking the messenger in the loop condition ends the loop at once when there is none,
        // leaving the list empty; null groups are skipped.
        for (int i = 0; zoomMessenger != null && i < zoomMessenger.getGroupCount(); i++) {
            ZoomGroup group = zoomMessenger.getGroupAt(i);
            if (group != null) {
                adapter.add(GroupInfo.fromGroup(group));
            }
        }
        // Sorting once after all adds avoids re-sorting per row; updateGroup sorts the same way so
        // the order stays consistent.
        adapter.sort(new GroupNameComparator(LocaleUtils.getDefaultLocale()));
    }

    @Nullable
    private GroupInfo findGroup(String groupId) {
        for (int i = 0; i < adapter.getCount(); i++) {
            if (StringUtilZm.isSameString(adapter.getItem(i).getGroupId(), groupId)) {
                return adapter.getItem(i);
            }
        }
        return null;
    }

    public boolean hasGroup(String groupId) {
        return findGroup(groupId) != null;
    }

    /** Refreshes the group's row from the messenger and keeps the list sorted. */
    public void updateGroup(String groupId) {
        GroupInfo group = findGroup(groupId);
        if (group != null) {
            // The existing row object is reloaded in place, so its name may change and the list is
            // sorted again; an id with no row is ignored.
            group.reloadFromMessenger(PTApp.getInstance().getZoomMessenger());
            adapter.sort(new GroupNameComparator(LocaleUtils.getDefaultLocale()));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        GroupInfo group = adapter.getItem(position);
        MenuListAdapter<GroupMenuItem> menu = new MenuListAdapter<>(getContext());
        // Only rooms get the channel type and who-can-post entries, so the settings entry is last
        // in every menu and the only one for non-room groups.
        if (group.isRoom()) {
            menu.add(new GroupMenuItem(GroupMenuItem.CHANNEL_TYPE, getContext().getString(R.string.zm_mm_lbl_channel_type)));
            menu.add(new GroupMenuItem(GroupMenuItem.WHO_CAN_POST, getContext().getString(R.string.zm_mm_lbl_who_can_post)));
        }
        menu.add(new GroupMenuItem(GroupMenuItem.SETTINGS, getContext().getString(R.string.zm_mm_lbl_group_settings)));
        // The dialog listener gets this view, the menu and the tapped group, so the chosen
        // position can be resolved to a GroupMenuItem and passed on to openMenuItem.
        new AlertDialog.Builder(getContext()).setTitle(group.getFormattedName())
                .setAdapter(menu, new GroupMemberDialogListener(this, menu, group)).show();
    }

    /** Opens the screen of the chosen menu entry for the group. */
    static void openMenuItem(MMContactsGroupListView view, GroupInfo group, GroupMenuItem item) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        // The group is looked up again at choice time; if the messenger is gone or the group no
        // longer exists, no screen opens.
        ZoomGroup zoomGroup = zoomMessenger == null ? null : zoomMessenger.getGroupById(group.getGroupId());
        if (zoomGroup == null) {
            return;
        }
        if (item.action == GroupMenuItem.CHANNEL_TYPE) {
            // The channel type screen is given the room's current public flag, read from the
            // freshly looked-up group.
            ChannelTypeFragment.launch(view.parentFragment, group.getGroupId(), zoomGroup.isPublicRoom());
        } else if (item.action == GroupMenuItem.WHO_CAN_POST) {
            GroupAnnounceSettingFragment.showAsActivity(view.parentFragment, group.getGroupId());
        } else {
            GroupActionHandler.showAsActivity(view.parentFragment, group.getGroupId());
        }
    }
}
