package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;

/**
 * The results of a file search over the account's files, newest share first.
 */
public class MMContentSearchFilesListView extends android.widget.ListView
        implements MMZoomFileView.OnClickOperatorListener {
    private final FileSearchAdapter adapter;

    public MMContentSearchFilesListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        adapter = new FileSearchAdapter(context, false);
        adapter.setOperatorListener(this);
        setAdapter(adapter);
    }

    /** Shows the files whose name matches the key; an empty key shows none. */
    public void search(@Nullable String key) {
        // Both the rows and the pending ids are cleared first, so when there is no file manager
        // the list ends empty instead of still showing the previous key's results.
        adapter.clearItems();
        adapter.clearPendingIds();
        MMFileContentMgr fileContentMgr = PTApp.getInstance().getZoomFileContentMgr();
        if (fileContentMgr != null) {
            adapter.setSearchResults(fileContentMgr.searchFiles(key));
        }
        // This runs even when nothing was searched, so the cleared list is drawn.
        adapter.notifyDataSetChanged();
    }
}
