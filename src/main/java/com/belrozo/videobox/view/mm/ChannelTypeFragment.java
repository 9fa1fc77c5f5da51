/*
 * Lets the user switch one chat group between public and private from two option rows, each with a
 * checkmark icon. launch passes the group id and the current type as arguments, and onCreateView
 * reads them, wires the rows and registers groupListener. A row click sends the group's current
 * property back through modifyGroupProperty with the type flipped and the other fields copied. If
 * the request is accepted, the click shows a waiting dialog tagged "WaitingDialog". When the
 * messenger reports a group action for this group, the listener queues a GroupTypeEventAction, and
 * onGroupTypeActionDone closes the waiting dialog and then either reloads the type into the
 * checkmarks or shows a toast for the failure code.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.R;
import com.belrozo.videobox.SimpleActivity;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ZoomMessengerUI;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.util.EventTaskManager;
import us.zoom.androidlib.utils.StringUtilZm;
import us.zoom.androidlib.widget.WaitingDialog;

public class ChannelTypeFragment extends ZMDialogFragment {
    /**
     * Id of the group being edited, taken from the "group_id" argument. The click handlers and
     * onGroupTypeActionDone skip all messenger work when it is empty or null.
     */
    String groupId;
    ImageView privateIcon;
    ImageView publicIcon;
    /**
     * Type the screen currently shows. It is read from the "public_channel" argument and refreshed
     * from the group property after a successful change. Each row checks it, so clicking the type
     * that is already selected sends nothing.
     */
    boolean isPublic;
    /**
     * Registered in onCreateView and removed in onDestroyView, so results only arrive while the
     * view exists.
     */
    @NonNull
    private ZoomMessengerUI.IZoomMessengerUIListener groupListener = new ZoomMessengerUI.SimpleZoomMessengerUIListener() {
        @Override
        public final void onGroupAction(int result, @NonNull GroupAction groupAction, String reqId) {
            // Actions for other groups reach this same listener and are dropped here by comparing
            // group ids.
            if (StringUtilZm.isSameString(groupAction.getGroupId(), ChannelTypeFragment.this.groupId)) {
                ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
                if (zoomMessenger != null && zoomMessenger.getMyself() != null) {
                    // The result code and action are not handled inside the messenger callback but
                    // queued on the fragment's event task manager under the
                    // "ZMChannelTypeFragment" key. If there is no manager, nothing is queued.
                    EventTaskManager eventTaskManager = ChannelTypeFragment.this.getEventTaskManager();
                    if (eventTaskManager != null) {
                        eventTaskManager.push("ZMChannelTypeFragment", new GroupTypeEventAction(ChannelTypeFragment.this, "GroupAction.GROUP_TYPE", result, groupAction));
                    }
                }
            }
        }
    };
    /**
     * Second handle on the progress dialog, used when the fragment manager cannot find it by its
     * tag. It is null when no change is pending.
     */
    @Nullable
    ZMDialogFragment waitingDialog;

    private void showGenericError() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, R.string.channelTypeGenericError, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Code 10 gets the generic message and any other code gets the change-failed message. For
     * example, the click handlers pass 1 when the group has no property, which yields the
     * change-failed toast. Nothing is shown once the fragment has no activity.
     */
    final void showErrorForCode(int code) {
        Context activity = getActivity();
        if (activity != null) {
            if (code == 10) {
                showGenericError();
                return;
            }
            Toast.makeText(activity, activity.getString(R.string.channelTypeChangeFailed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Packs the group id and its current type under the same keys that onCreateView reads back.
     */
    public static void launch(@Nullable Fragment fragment, String groupId, boolean isPublic) {
        Bundle bundle = new Bundle();
        bundle.putString("group_id", groupId);
        bundle.putBoolean("public_channel", isPublic);
        SimpleActivity.showFragment(fragment, ChannelTypeFragment.class.getName(), bundle, 0, true, false, 0);
    }

    // Closes the waiting dialog, then refreshes the selected type on success or reports the error code.
    static void onGroupTypeActionDone(ChannelTypeFragment fragment, int result) {
        FragmentManager fragmentManager = fragment.getFragmentManager();
        if (fragmentManager != null) {
            // The dialog the fragment manager holds under the tag used when it was shown is
            // preferred. The stored field is used only when that lookup finds nothing.
            DialogFragment dialog = (ZMDialogFragment) fragmentManager.findFragmentByTag("WaitingDialog");
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
            } else {
                DialogFragment pendingDialog = fragment.waitingDialog;
                if (pendingDialog != null) {
                    // Any exception from dismissing the stored dialog is printed and swallowed, so
                    // the result below is still applied.
                    try {
                        pendingDialog.dismissAllowingStateLoss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // The field is cleared only when a fragment manager exists.
            fragment.waitingDialog = null;
        }
        // Zero means success. The type is then reread from the group rather than assumed, and when
        // the property is missing the old isPublic still drives the checkmarks. Any nonzero code
        // goes to showErrorForCode instead.
        if (result == 0) {
            if (!StringUtilZm.isEmptyOrNull(fragment.groupId)) {
                ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
                if (zoomMessenger != null) {
                    ZoomGroup groupById = zoomMessenger.getGroupById(fragment.groupId);
                    if (groupById != null) {
                        IMProtos.zGroupProperty groupProperty = groupById.getGroupProperty();
                        if (groupProperty != null) {
                            fragment.isPublic = groupProperty.getIsPublic();
                        }
                        // Only one checkmark shows at a time; hidden as INVISIBLE, the row keeps its
                        // layout space.
                        fragment.privateIcon.setVisibility(fragment.isPublic ? View.INVISIBLE : View.VISIBLE);
                        fragment.publicIcon.setVisibility(fragment.isPublic ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            }
            return;
        }
        fragment.showErrorForCode(result);
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.channel_type_fragment, null);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.isPublic = arguments.getBoolean("public_channel");
            this.groupId = arguments.getString("group_id");
        }
        this.privateIcon = view.findViewById(R.id.privateTypeCheckIcon);
        this.publicIcon = view.findViewById(R.id.publicTypeCheckIcon);
        View privateOption = view.findViewById(R.id.privateTypeOption);
        // Public row: it acts only while the group is private.
        view.findViewById(R.id.publicTypeOption).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!ChannelTypeFragment.this.isPublic) {
                    if (!StringUtilZm.isEmptyOrNull(ChannelTypeFragment.this.groupId)) {
                        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
                        if (zoomMessenger != null) {
                            ZoomGroup groupById = zoomMessenger.getGroupById(ChannelTypeFragment.this.groupId);
                            if (groupById != null) {
                                IMProtos.zGroupProperty groupProperty = groupById.getGroupProperty();
                                if (groupProperty == null) {
                                    ChannelTypeFragment.this.showErrorForCode(1);
                                } else {
                                    boolean isRestrictSameOrg = groupProperty.getIsRestrictSameOrg();
                                    // Here isPublic is false, so making the group public keeps the
                                    // same-organization restriction if it was set. It also turns
                                    // the restriction on when the messenger disallows adding
                                    // external contacts to public rooms; for example, restriction
                                    // off with external contacts disallowed gives true.
                                    boolean restrictSameOrg = (!ChannelTypeFragment.this.isPublic && !zoomMessenger.isAllowAddExternalContactToPublicRoom()) || isRestrictSameOrg;
                                    // The name, description and remaining properties are copied
                                    // from the current group, so only the type and possibly the
                                    // restriction flag change; the new type is the negation of
                                    // isPublic. The waiting dialog appears only when this call
                                    // returns true, and a false return shows nothing.
                                    if (zoomMessenger.modifyGroupProperty(ChannelTypeFragment.this.groupId, groupById.getGroupName(), groupById.getGroupDesc(), !ChannelTypeFragment.this.isPublic, restrictSameOrg, groupProperty.getIsNewMemberCanSeeMessageHistory(), groupProperty.getIsMuc(), groupProperty.getIsExternalUsersCanAddExternalUsers(), groupProperty.getAnnounceType(), groupProperty.getAnnouncersList())) {
                                        FragmentManager fragmentManager = ChannelTypeFragment.this.getFragmentManager();
                                        if (fragmentManager != null) {
                                            // Kept in the field as well as shown under
                                            // "WaitingDialog", so onGroupTypeActionDone can close
                                            // it by either route. Because it is cancelable, the
                                            // user can dismiss it before the result arrives.
                                            ChannelTypeFragment.this.waitingDialog = WaitingDialog.newInstance(R.string.waitingMessage);
                                            ChannelTypeFragment.this.waitingDialog.setCancelable(true);
                                            ChannelTypeFragment.this.waitingDialog.show(fragmentManager, "WaitingDialog");
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        // Private row: it sends the same request as the public row, but only while the group is
        // public and has a non-empty id.
        privateOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (ChannelTypeFragment.this.isPublic && !StringUtilZm.isEmptyOrNull(ChannelTypeFragment.this.groupId)) {
                    ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
                    if (zoomMessenger != null) {
                        ZoomGroup groupById = zoomMessenger.getGroupById(ChannelTypeFragment.this.groupId);
                        if (groupById != null) {
                            IMProtos.zGroupProperty groupProperty = groupById.getGroupProperty();
                            if (groupProperty == null) {
                                ChannelTypeFragment.this.showErrorForCode(1);
                            } else {
                                boolean isRestrictSameOrg = groupProperty.getIsRestrictSameOrg();
                                // With isPublic true the first clause is always false, so going
                                // private just carries over the existing restriction flag.
                                boolean restrictSameOrg = (!ChannelTypeFragment.this.isPublic && !zoomMessenger.isAllowAddExternalContactToPublicRoom()) || isRestrictSameOrg;
                                if (zoomMessenger.modifyGroupProperty(ChannelTypeFragment.this.groupId, groupById.getGroupName(), groupById.getGroupDesc(), !ChannelTypeFragment.this.isPublic, restrictSameOrg, groupProperty.getIsNewMemberCanSeeMessageHistory(), groupProperty.getIsMuc(), groupProperty.getIsExternalUsersCanAddExternalUsers(), groupProperty.getAnnounceType(), groupProperty.getAnnouncersList())) {
                                    FragmentManager fragmentManager = ChannelTypeFragment.this.getFragmentManager();
                                    if (fragmentManager != null) {
                                        ChannelTypeFragment.this.waitingDialog = WaitingDialog.newInstance(R.string.waitingMessage);
                                        ChannelTypeFragment.this.waitingDialog.setCancelable(true);
                                        ChannelTypeFragment.this.waitingDialog.show(fragmentManager, "WaitingDialog");
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
        // Paired with the removal in onDestroyView, so each view creation adds one registration
        // that its destruction removes.
        ZoomMessengerUI.getInstance().addListener(this.groupListener);
        // The initial checkmarks follow the argument type until a successful change rereads it
        // from the group.
        this.privateIcon.setVisibility(this.isPublic ? View.INVISIBLE : View.VISIBLE);
        this.publicIcon.setVisibility(this.isPublic ? View.VISIBLE : View.INVISIBLE);
        view.findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ChannelTypeFragment.this.finishFragment(true);
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ZoomMessengerUI.getInstance().removeListener(this.groupListener);
    }
}
