/*
 * Handles the confirm dialog that clears the group notification exceptions. When the positive
 * button is pressed, it gathers the session id of each item in the current group notify settings
 * and resets all of them in one call. It then reloads every group in the list view. If the manager
 * or the settings are missing, or there are no items, it does nothing.
 */
package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class ResetGroupNotifyClickListener implements DialogInterface.OnClickListener {
    final MMNotificationExceptionGroupListView listView;

    ResetGroupNotifyClickListener(MMNotificationExceptionGroupListView listView) {
        this.listView = listView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any other button leaves the settings untouched.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            NotificationSettingMgr ptUIMgr = PTApp.getInstance().getNotificationSettingMgr();
            // Without the manager nothing can be read or reset, so the click is dropped.
            if (ptUIMgr == null) {
                return;
            }
            IMProtos.MUCNotifySettings pushSettings = ptUIMgr.getMUCSettings();
            if (pushSettings == null) {
                return;
            }
            List<String> sessionIds = new ArrayList<>();
            Iterator<IMProtos.MUCNotifySettingItem> it = pushSettings.getItemsList().iterator();
            while (it.hasNext()) {
                sessionIds.add(it.next().getSessionId());
            }
            // An empty items list gives an empty sessionIds, so both the reset and the reload are
            // skipped.
            if (sessionIds.size() != 0) {
                ptUIMgr.resetMUCSettings(sessionIds);
                this.listView.reloadAllGroups();
            }
        }
    }
}
