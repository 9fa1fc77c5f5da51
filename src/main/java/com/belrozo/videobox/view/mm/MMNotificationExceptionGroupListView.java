/*
 * On construction, adds a reset button as the list header and fills a string adapter from the
 * notification setting manager's per-group (MUC) settings. The button opens a DialogHost whose
 * listener is a ResetGroupNotifyClickListener that holds this view. reloadAllGroups can be called
 * again to rebuild the rows, and it always clears them first.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

/**
 * The groups notified otherwise than by default, each with its own setting, under a button that
 * puts them all back on the default once the user confirms.
 */
public class MMNotificationExceptionGroupListView extends ListView {
    private final ArrayAdapter<String> adapter;

    public MMNotificationExceptionGroupListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        Button resetAll = new Button(context);
        resetAll.setId(R.id.btnResetAllExceptions);
        resetAll.setText(R.string.zm_mm_btn_reset_all_exceptions);
        resetAll.setOnClickListener(v -> new DialogHost(getContext(), R.string.zm_mm_msg_reset_all_exceptions,
                new ResetGroupNotifyClickListener(this)).show());
        // As a header view, the button scrolls with the rows and is not one of the adapter's
        // items.
        addHeaderView(resetAll);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        setAdapter(adapter);
        reloadAllGroups();
    }

    /** Lists every group that has its own notification setting, as "name: setting". */
    public void reloadAllGroups() {
        // Cleared before the null checks, so a missing manager or messenger leaves an empty list
        // rather than stale rows.
        adapter.clear();
        NotificationSettingMgr settingMgr = PTApp.getInstance().getNotificationSettingMgr();
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (settingMgr == null || zoomMessenger == null) {
            return;
        }
        String[] types = getResources().getStringArray(R.array.zm_mm_notify_types);
        // A setting whose session id the messenger does not resolve to a group is skipped, so such
        // a group gets no row.
        for (IMProtos.MUCNotifySettingItem item : settingMgr.getMUCSettings().getItemsList()) {
            ZoomGroup group = zoomMessenger.getGroupById(item.getSessionId());
            if (group != null) {
                // The type indexes the label array but is capped at its last entry: with three
                // labels, type 1 shows the second and type 5 shows the third.
                adapter.add(getContext().getString(R.string.zm_mm_lbl_notify_exception,
                        group.getGroupDisplayName(getContext()), types[Math.min(item.getType(), types.length - 1)]));
            }
        }
    }
}
