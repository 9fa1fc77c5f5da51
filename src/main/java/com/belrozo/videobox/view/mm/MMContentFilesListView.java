/*
 * Lays the account's files out in a four-column grid and turns taps and long presses on file rows
 * into dialogs. reloadAllFiles fills the FileTimelineAdapter from the file content manager,
 * applies the local storage time limit and rebuilds the rows. onItemClick and onItemLongClick map
 * a position back to a FileItem through fileAt and ignore rows without one. Deletion goes through
 * confirmFileAction, whose OK button reaches onFileActionConfirmed through
 * ContentFileClickListener, while unsharing is handed to UnshareFileDialog with the parent
 * fragment as the target.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import us.zoom.androidlib.widget.dialog.AlertDialogBuilder;
import us.zoom.androidlib.widget.recyclerview.OnRecyclerViewListener;

/**
 * The files screen's list: the account's files as a grid of thumbnails under month headers. A tap
 * on a file offers to unshare it from each chat it is shared in, to delete it or to share it to a
 * chat (the session picker); a long press asks to delete it.
 */
public class MMContentFilesListView extends RecyclerView implements OnRecyclerViewListener {
    private static final int COLUMNS = 4;
    private final FileTimelineAdapter adapter;
    @Nullable
    private Fragment parentFragment;

    public MMContentFilesListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        adapter = new FileTimelineAdapter(context, false);
        adapter.setItemClickListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(context, COLUMNS);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Rows of view type 1 take one of the four cells, so four of them share a line;
                // every other row type spans all four columns and sits on its own line.
                return adapter.getItemViewType(position) == 1 ? 1 : COLUMNS;
            }
        });
        setLayoutManager(layoutManager);
        setAdapter(adapter);
    }

    /** The fragment that receives the unshare dialog's result. */
    public void setParentFragment(@Nullable Fragment fragment) {
        this.parentFragment = fragment;
    }

    /** Loads the account's files; those shared before the kept history starts are left out. */
    public void reloadAllFiles() {
        // The footer stays visible while the files are collected and the rows rebuilt, and is
        // hidden only at the end of this method.
        adapter.setFooterVisible(true);
        adapter.clearItems();
        MMFileContentMgr fileContentMgr = PTApp.getInstance().getZoomFileContentMgr();
        if (fileContentMgr != null) {
            for (String webFileId : fileContentMgr.getAllFileIds()) {
                adapter.addOrUpdateFile(webFileId);
            }
        }
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        IMProtos.LocalStorageTimeInterval interval = zoomMessenger == null ? null : zoomMessenger.getLocalStorageTimeInterval();
        // The start of the kept history is now minus the interval's years, then months, then days;
        // for example an interval of 0 years, 1 month and 10 days gives a start one month and ten
        // days before now.
        if (interval != null) {
            Calendar start = Calendar.getInstance();
            start.add(Calendar.YEAR, (int) -interval.getYear());
            start.add(Calendar.MONTH, (int) -interval.getMonth());
            start.add(Calendar.DAY_OF_MONTH, (int) -interval.getDay());
            adapter.setTimeLimit(start.getTimeInMillis(), true);
        } else {
            // With no interval, the limit is turned off and -1 is passed as the time.
            adapter.setTimeLimit(-1, false);
        }
        // Rows are rebuilt only after the time limit is set, so the limit applies to the rows that
        // are shown.
        adapter.rebuildRows();
        adapter.setFooterVisible(false);
    }

    @Nullable
    private FileItem fileAt(int position) {
        // Returns null both for a position with no row and for a row that carries no file, such as
        // a header; the click handlers then do nothing.
        FileTimelineAdapter.SectionItem row = adapter.getRow(position);
        return row == null ? null : row.file;
    }

    @Override
    public void onItemClick(View view, int position) {
        FileItem file = fileAt(position);
        if (file == null) {
            return;
        }
        // A null share list is treated as empty, so the dialog then offers only delete and share.
        List<ShareInfo> shares = file.getShareActions() == null ? new ArrayList<>() : file.getShareActions();
        // The dialog entries are laid out as unshare entries at 0 to n-1, delete at n and share at
        // n+1; with 2 shares, 0 and 1 unshare, 2 deletes and 3 shares to a chat.
        String[] actions = new String[shares.size() + 2];
        for (int i = 0; i < shares.size(); i++) {
            actions[i] = getContext().getString(R.string.zm_mm_unshare_file_from, shareName(shares.get(i)));
        }
        actions[shares.size()] = getContext().getString(R.string.zm_mm_delete_file);
        actions[shares.size() + 1] = getContext().getString(R.string.zm_mm_share_to_chat);
        new AlertDialog.Builder(getContext()).setTitle(file.getName()).setItems(actions, (dialog, which) -> {
            if (which == shares.size() + 1) {
                MMSelectSessionFragment.show(file.getWebFileId());
            } else if (which == shares.size()) {
                confirmFileAction(file);
            } else if (parentFragment != null) {
                UnshareFileDialog.showUnshareDialog(parentFragment.getParentFragmentManager(), parentFragment,
                        file.getWebFileId(), shares.get(which).getSharee(), shareName(shares.get(which)));
            }
        }).show();
    }

    /**
     * Falls back to the sharee id when no display name is available.
     */
    private String shareName(ShareInfo share) {
        String name = share.getDisplayName(getContext());
        return name == null ? share.getSharee() : name;
    }

    @Override
    public boolean onItemLongClick(View view, int position) {
        FileItem file = fileAt(position);
        if (file == null) {
            // Returning false for rows without a file leaves the long press unconsumed.
            return false;
        }
        confirmFileAction(file);
        return true;
    }

    /** Asks to delete the file; the confirmation comes back to {@link #onFileActionConfirmed}. */
    private void confirmFileAction(@NonNull FileItem file) {
        AlertDialogBuilder builder = new AlertDialogBuilder(getContext());
        builder.setTitle(getContext().getString(R.string.zm_mm_delete_file));
        builder.setMessage(getContext().getString(R.string.zm_mm_delete_file_message, file.getName()));
        builder.setPositiveButton(R.string.zm_btn_ok, new ContentFileClickListener(this, file));
        builder.setNegativeButton(R.string.zm_btn_cancel, null);
        builder.create().show();
    }

    /** Deletes the confirmed file and takes it off the list. */
    void onFileActionConfirmed(@NonNull FileItem file) {
        MMFileContentMgr fileContentMgr = PTApp.getInstance().getZoomFileContentMgr();
        // The row is removed only when the manager exists and reports the delete as done;
        // otherwise the list is left unchanged.
        if (fileContentMgr != null && fileContentMgr.deleteFile(file.getWebFileId())) {
            adapter.removeFile(file.getWebFileId());
            // Rows are rebuilt after removal so the headers match the remaining files, and then
            // the whole list is redrawn.
            adapter.rebuildRows();
            adapter.notifyDataSetChanged();
        }
    }
}
