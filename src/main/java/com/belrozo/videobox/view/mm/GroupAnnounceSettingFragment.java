/*
 * Shows and changes who may post in one group: type 0, 1 or 2, where 2 also carries a list of
 * allowed member jids. onCreateView reads the group id from the arguments, registers
 * groupListener, loads the current type and announcer jids, and marks the matching option. Tapping
 * an option row, or returning from the contact picker, calls updateGroupProperty, which resends
 * the group's current settings with the new type and jids and shows a waiting dialog when the
 * request is accepted. groupListener posts each group action for this group as an
 * AnnounceTypeEventAction. onGroupActionResult dismisses the waiting dialog, then either reloads
 * and redraws or shows an error toast. The listener is removed again in onDestroyView.
 */
package com.belrozo.videobox.view.mm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.chat.ChatSessionChecker;
import com.belrozo.videobox.MMSelectContactsActivity;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.utils.ListUtils;
import us.zoom.androidlib.utils.StringUtilZm;
import us.zoom.androidlib.widget.WaitingDialog;
import us.zoom.videomeetings.R;

public class GroupAnnounceSettingFragment extends ZMDialogFragment implements View.OnClickListener {
    public static final String ARGS_GROUP_ID = "group_id";
    /**
     * Request code that onActivityResult matches to recognise the contact picker started from the
     * members row.
     */
    private static final int REQUEST_ADD_MEMBERS = 100;

    private TextView selectedMembersText;
    private ImageView defaultOptionIcon;
    private ImageView adminOptionIcon;
    private ImageView membersOptionIcon;
    private View selectMembersView;

    private String groupId;
    /**
     * Current posting rule as drawn by updateOptionViews; it stays 0 until loadGroupInfo reads a
     * group property.
     */
    private int announceType;
    /**
     * Jids allowed to post under type 2; refilled by loadGroupInfo and replaced by the contact
     * picker result.
     */
    private List<String> selectedJids = new ArrayList<>();
    @Nullable
    ZMDialogFragment waitingDialog;

    @NonNull
    private ZoomMessengerUI.IZoomMessengerUIListener groupListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public void onGroupAction(int result, @NonNull GroupAction groupAction, String s) {
            if (!StringUtilZm.isSameString(groupAction.getGroupId(), groupId)) {
                return;
            }
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null || zoomMessenger.getMyself() == null) {
                return;
            }
            EventTaskManager eventTaskManager = getEventTaskManager();
            if (eventTaskManager != null) {
                eventTaskManager.post(new AnnounceTypeEventAction(GroupAnnounceSettingFragment.this, "GroupAction.GROUP_DESC", result, groupAction));
            }
        }
    };

    /**
     * The group id goes into the arguments, which is where onCreateView reads it back from.
     */
    public static void showAsActivity(@Nullable Fragment fragment, String groupId) {
        Bundle args = new Bundle();
        args.putString(ARGS_GROUP_ID, groupId);
        SimpleActivity.show(
                fragment,
                GroupAnnounceSettingFragment.class.getName(),
                args,
                0,
                3,
                false,
                0
        );
    }

    /**
     * Message used by showResultError for result code 10 only.
     */
    private void showToast() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Toast.makeText(activity, R.string.zm_mm_msg_group_action_code_10, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns early and keeps the previous values when the group id is empty, the messenger is
     * absent or the group is unknown. announceType is kept if the group has no property, while
     * selectedJids is always cleared first, so a null announcer list leaves it empty.
     */
    final void loadGroupInfo() {
        if (StringUtilZm.isEmptyOrNull(groupId)) {
            return;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomGroup zoomGroup = zoomMessenger.getGroupById(groupId);
        if (zoomGroup == null) {
            return;
        }
        IMProtos.zGroupProperty groupProperty = zoomGroup.getGroupProperty();
        if (groupProperty != null) {
            announceType = groupProperty.getAnnounceType();
        }
        List<String> limitedJids = ChatSessionChecker.getAnnouncerJids(groupId);
        selectedJids.clear();
        if (limitedJids != null) {
            selectedJids.addAll(limitedJids);
        }
    }

    /**
     * Code 10 gets its own message and every other code gets the generic failure text;
     * updateGroupProperty passes 1 when a request cannot be sent.
     */
    final void showResultError(int zoomGroupResult) {
        Context context = getActivity();
        if (context == null) {
            return;
        }
        if (zoomGroupResult == 10) {
            showToast();
        } else {
            Toast.makeText(context, context.getString(R.string.zm_mm_msg_group_action_failed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Exactly one check icon is visible, and the members row shows only for type 2. A type outside
     * 0 to 2 changes nothing, leaving the views as inflated or as last set.
     */
    final void updateOptionViews() {
        switch (announceType) {
            case 0:
                defaultOptionIcon.setVisibility(View.VISIBLE);
                adminOptionIcon.setVisibility(View.GONE);
                membersOptionIcon.setVisibility(View.GONE);
                selectMembersView.setVisibility(View.GONE);
                break;

            case 1:{
                defaultOptionIcon.setVisibility(View.GONE);
                adminOptionIcon.setVisibility(View.VISIBLE);
                membersOptionIcon.setVisibility(View.GONE);
                selectMembersView.setVisibility(View.GONE);
                break;
            }
            case 2: {
                defaultOptionIcon.setVisibility(View.GONE);
                adminOptionIcon.setVisibility(View.GONE);
                membersOptionIcon.setVisibility(View.VISIBLE);
                selectMembersView.setVisibility(View.VISIBLE);
                updateMemberText();
                break;
            }
        }
    }

    /**
     * Jids not found in buddy sync are skipped, so three jids with one unknown give "A,B", and a
     * list of only unknown jids gives an empty text rather than the no-members label.
     */
    private void updateMemberText() {
        if (!ListUtils.isEmpty(selectedJids)) {
            List<String> names = new ArrayList<>();
            for (String jid : selectedJids) {
                IMAddrBookItem buddy = ZMBuddySyncInstance.getInsatance().getBuddyByJid(jid);
                if (buddy != null) {
                    names.add(buddy.getScreenName());
                }
            }
            selectedMembersText.setText(StringUtilZm.join(names, ","));
        } else {
            selectedMembersText.setText(getString(R.string.zm_mm_lbl_no_members_selected));
        }
    }

    /**
     * Without a fragment manager no dialog is shown. The tag is the one onGroupActionResult looks
     * up.
     */
    private void showWaitingDialog() {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        waitingDialog = WaitingDialog.newInstance(
                R.string.zm_msg_waiting);
        waitingDialog.setCancelable(true);
        waitingDialog.show(fm, "WaitingDialog");
    }

    /**
     * Dismisses the waiting dialog, then reloads the settings on success or shows the error.
     */
    static void onGroupActionResult(GroupAnnounceSettingFragment fragment, int result) {
        FragmentManager fm = fragment.getFragmentManager();
        if (fm != null) {
            // The tag lookup is tried first; the waitingDialog field is only a fallback when no
            // fragment with that tag is attached.
            DialogFragment dialog = (ZMDialogFragment) fm.findFragmentByTag("WaitingDialog");
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            } else {
                DialogFragment waiting = fragment.waitingDialog;
                if (waiting != null) {
                    // An exception while dismissing the fallback dialog is only logged, so the
                    // result below is still handled.
                    try {
                        waiting.dismissAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The field is cleared only when a fragment manager exists; otherwise the reference is
            // kept.
            fragment.waitingDialog = null;
        }
        // 0 means success: the settings are read back from the messenger and the options redrawn;
        // any other code shows an error toast.
        if (result == 0) {
            fragment.loadGroupInfo();
            fragment.updateOptionViews();
            return;
        }
        fragment.showResultError(result);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == REQUEST_ADD_MEMBERS && resultCode == Activity.RESULT_OK) {
            List<IMAddrBookItem> contacts = null;
            if (data != null) {
                contacts = (List<IMAddrBookItem>)data.getSerializableExtra(
                        "selectedItems");
            }
            selectedJids.clear();
            if (!ListUtils.isEmpty(contacts)) {
                for (IMAddrBookItem contact : contacts) {
                    selectedJids.add(contact.getJid());
                }
            }
            updateGroupProperty(2, selectedJids);
        }
    }

    /**
     * Copies the group's current name, description and flags so that only the type and jids
     * change. Types 0 and 1, and choosing type 2 before picking members, pass null jids. A missing
     * group id, messenger or group returns with no feedback, while a null property or a rejected
     * call shows the generic error.
     */
    private void updateGroupProperty(int type, List<String> jids) {
        if (StringUtilZm.isEmptyOrNull(groupId)) {
            return;
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ZoomGroup zoomGroup = zoomMessenger.getGroupById(groupId);
        if (zoomGroup == null) {
            return;
        }
        IMProtos.zGroupProperty groupProperty = zoomGroup.getGroupProperty();
        boolean success = groupProperty != null && zoomMessenger.modifyGroupProperty(
                groupId,
                zoomGroup.getGroupName(),
                zoomGroup.getGroupDesc(),
                groupProperty.getIsPublic(),
                groupProperty.getIsRestrictSameOrg(),
                groupProperty.getIsNewMemberCanSeeMessageHistory(),
                groupProperty.getIsMuc(),
                groupProperty.getIsExternalUsersCanAddExternalUsers(),
                type,
                jids
        );

        // The waiting dialog appears only once the request is accepted, and only groupListener's
        // result path dismisses it.
        if (success) {
            showWaitingDialog();
        } else {
            showResultError(1);
        }
    }

    /**
     * Each option row sends a request only when its type differs from the current one. The
     * specified option also shows the members row right away, before any result arrives.
     */
    @Override
    public void onClick(@Nullable View v) {
        if (v == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btnBack) {
            finishFragment(true);
        } else if (id == R.id.itemPostDefault) {
            if (announceType != 0) {
                updateGroupProperty(0, null);
            }
        } else if (id == R.id.itemPostAdmin) {
            if (announceType != 1) {
                updateGroupProperty(1, null);
            }
        } else if (id == R.id.itemPostSpecified) {
            if (announceType != 2) {
                updateGroupProperty(2, null);
            }
            selectMembersView.setVisibility(View.VISIBLE);
        } else if (id == R.id.itemPostMembers) {
            // The picker starts with a copy of the current jids and allows several picks, limited
            // to members of this group and with robots excluded.
            MMSelectContactsActivity.SelectContactsParams options = new MMSelectContactsActivity.SelectContactsParams();
            options.preSelectedItems = new ArrayList<>(selectedJids);
            options.title = getString(
                    R.string.zm_mm_title_select_contacts_r3_72894);
            options.isMultiSelect = true;
            options.onlyGroupMembers = true;
            options.includeRobot = false;
            options.groupId = groupId;
            MMSelectContactsActivity.show(this, options, REQUEST_ADD_MEMBERS, null);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_group_announce_setting, null);
        Bundle args = getArguments();
        if (args != null) {
            groupId = args.getString(ARGS_GROUP_ID);
        }
        view.findViewById(R.id.btnBack).setOnClickListener(this);
        view.findViewById(R.id.itemPostDefault).setOnClickListener(this);
        view.findViewById(R.id.itemPostAdmin).setOnClickListener(this);
        view.findViewById(R.id.itemPostSpecified).setOnClickListener(this);

        defaultOptionIcon = view.findViewById(R.id.imgPostDefault);
        adminOptionIcon = view.findViewById(R.id.imgPostAdmin);
        membersOptionIcon = view.findViewById(R.id.imgPostSpecified);

        selectedMembersText = view.findViewById(R.id.txtPostMembers);

        selectMembersView = view.findViewById(R.id.itemPostMembers);
        selectMembersView.setOnClickListener(this);

        // Paired with removeListener in onDestroyView, so each created view registers the listener
        // once.
        ZoomMessengerUI.getInstance().addListener(groupListener);

        // Must run after the views above are found, because updateOptionViews writes to them
        // straight away.
        loadGroupInfo();

        updateOptionViews();

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ZoomMessengerUI.getInstance().removeListener(groupListener);
    }
}
