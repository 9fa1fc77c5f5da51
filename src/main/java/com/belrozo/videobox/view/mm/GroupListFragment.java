package com.belrozo.videobox.view.mm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.GroupAction;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.EventTaskManager;

/**
 * The user's groups sorted by name, with the last group change above them. Group action results are
 * queued on the fragment's event task manager, so they reach the list once it is resumed.
 */
public class GroupListFragment extends ZMDialogFragment {
    private TextView groupEventText;
    private MMContactsGroupListView groupListView;

    @NonNull
    private final ZoomMessengerUI.IZoomMessengerUIListener groupListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onGroupAction(int result, GroupAction action, String reqId) {
            // With no event task manager the result is dropped.
            EventTaskManager eventTaskManager = getEventTaskManager();
            if (eventTaskManager == null) {
                return;
            }
            // Three cases: a failure shows its code, a success on a listed group refreshes that
            // row, and a success on any other group reloads the list.
            if (result != 0) {
                eventTaskManager.push("GroupAction.failed", new GroupFailedEventAction(GroupListFragment.this, "GroupAction.failed", result, action));
            } else if (groupListView.hasGroup(action.getGroupId())) {
                eventTaskManager.push("GroupAction.group", new GroupChangedEventAction(GroupListFragment.this, "GroupAction.group", result, action));
            } else {
                eventTaskManager.push("GroupAction.groups", new NotifyEventAction(GroupListFragment.this, "GroupAction.groups"));
            }
        }
    };

    /** Opens the group list as a screen of its own. */
    public static void showAsActivity() {
        SimpleActivity.show(null, GroupListFragment.class.getName(), null, 0, 0, false, 0);
    }

    /** A group that the list does not hold yet: the whole list is loaded again. */
    static void reloadGroups(GroupListFragment fragment) {
        fragment.groupListView.loadAllGroups();
    }

    /** A listed group changed: its row is refreshed and the change is told above the list. */
    static void onGroupChanged(GroupListFragment fragment, int result, GroupAction action) {
        fragment.groupListView.updateGroup(action.getGroupId());
        fragment.groupEventText.setText(action.toMessage(fragment.requireContext()));
    }

    /** A group change failed with this code. */
    void handleGroupAction(int result) {
        groupEventText.setText(getString(R.string.zm_mm_msg_group_action_failed_code, result));
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_group_list, container, false);
        groupEventText = view.findViewById(R.id.txtGroupEvent);
        groupListView = view.findViewById(R.id.groupListView);
        groupListView.setParentFragment(this);
        groupListView.loadAllGroups();
        // Added only after groupListView is set, since the listener calls hasGroup on it; removed
        // again in onDestroyView.
        ZoomMessengerUI.getInstance().addListener(groupListener);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ZoomMessengerUI.getInstance().removeListener(groupListener);
    }
}
