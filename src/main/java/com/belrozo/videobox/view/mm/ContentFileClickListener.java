/*
 * Dialog button listener that passes its file item back to the list view through
 * onFileActionConfirmed, whichever button was pressed.
 */
package com.belrozo.videobox.view.mm;

import android.content.DialogInterface;

final class ContentFileClickListener implements DialogInterface.OnClickListener {
    final MMContentFilesListView view;
    final FileItem item;

    ContentFileClickListener(MMContentFilesListView listView, FileItem fileItem) {
        this.view = listView;
        this.item = fileItem;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.view.onFileActionConfirmed(this.item);
    }
}
