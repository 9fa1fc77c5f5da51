/*
 * Confirmation dialog that removes a file's share from one session. showUnshareDialog checks its
 * inputs, puts the file id, session id and session name into the fragment arguments, and shows the
 * dialog. onCreateDialog reads them back into fields and builds an alert. Its OK button asks the
 * file content manager to unshare the file and passes the returned request id to the target
 * fragment through onActivityResult. The cancel button has no handler.
 */
package com.belrozo.videobox.view.mm;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;

import java.util.Collections;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.androidlib.utils.StringUtilZm;

/**
 * 取消分享文件dialog
 */
public class UnshareFileDialog extends ZMDialogFragment {

    /**
     * These three fields are set only from the arguments in onCreateDialog. They stay null until
     * then, or if no arguments exist.
     */
    @Nullable
    private String fileId;

    @Nullable
    private String sessionId;

    @Nullable
    private String sessionName;

    /**
     * Lets the user dismiss the dialog without unsharing anything.
     */
    public UnshareFileDialog() {
        setCancelable(true);
    }

    public static void showUnshareDialog(@Nullable FragmentManager fragmentManager,
                                         @Nullable Fragment targetFragment,
                                         String fileId,
                                         String sessionId,
                                         String groupName) {
        // With no fragment manager the dialog cannot be shown, so the call does nothing.
        if (fragmentManager == null) {
            return;
        }
        // Both ids are needed to unshare. groupName may be empty or null, because it is only used
        // in the message text.
        if (StringUtilZm.isEmptyOrNull(fileId) || StringUtilZm.isEmptyOrNull(
                sessionId)){
            return;
        }
        UnshareFileDialog dialog = new UnshareFileDialog();
        Bundle args = new Bundle();
        // Putting the values in the arguments rather than in fields lets them survive when the
        // fragment is recreated. The keys must match the ones onCreateDialog reads.
        args.putString("fileId", fileId);
        args.putString("sessionId", sessionId);
        args.putString("sessionName", groupName);
        dialog.setArguments(args);
        // Request code 1 is sent back to the target through getTargetRequestCode when the result
        // is delivered.
        dialog.setTargetFragment(targetFragment, 1);
        dialog.show(fragmentManager, UnshareFileDialog.class.getName());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // arg is null only when the dialog was shown some other way than through
        // showUnshareDialog. In that case the fields stay null and OK does nothing.
        Bundle arg = getArguments();
        if (arg != null) {
            fileId = arg.getString("fileId");
            sessionId = arg.getString("sessionId");
            sessionName = arg.getString("sessionName");
        }

        String title = getResources().getString(R.string.zm_mm_unshare_file_title);
        us.zoom.androidlib.widget.dialog.AlertDialogBuilder builder = new us.zoom.androidlib.widget.dialog.AlertDialogBuilder(
                requireActivity());
        builder.setTitle(title);
        // sessionName fills the format argument of the message string.
        String message =
                getResources().getString(R.string.zm_mm_unshare_file_message, sessionName);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.zm_btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialog, int which) {
                // The ids are checked again because the fields come from arguments that could be
                // missing.
                if (TextUtils.isEmpty(fileId) || TextUtils.isEmpty(sessionId)) {
                    return;
                }

                PTApp ptApp = PTApp.getInstance();
                MMFileContentMgr mmFileContentMgr = ptApp.getZoomFileContentMgr();

                // If there is no content manager, nothing is unshared and no result is sent.
                if (mmFileContentMgr != null) {
                    // Only this one session is unshared. The request id that comes back goes to
                    // the target under unshare_file_result_id.
                    String reqId = mmFileContentMgr.unshareFile(fileId,
                            Collections.singletonList(sessionId));
                    Intent intent = new Intent();
                    intent.putExtra("unshare_file_result_id", reqId);
                    Fragment fragment = getTargetFragment();
                    // Without a target fragment the file is still unshared, but no result is
                    // reported.
                    if (fragment != null) {
                        fragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
                    }
                }
            }

        });
        builder.setNegativeButton(R.string.zm_btn_cancel, null);
        return builder.create();
    }
}
