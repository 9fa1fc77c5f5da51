package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

/**
 * Dialog button handler that passes the confirmed action for one file back to its list view.
 */
final class ContentFileClickListener implements DialogInterface.OnClickListener {
    final MMContentFilesListView view;
    final FileItem item;

    ContentFileClickListener(MMContentFilesListView mMContentFilesListView, FileItem fileItem) {
        this.view = mMContentFilesListView;
        this.item = fileItem;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.view.onFileActionConfirmed(this.item);
    }
}
