package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.R;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.utils.TimeUtilZm;

/**
 * A file row of the search results: its name with the matched ranges highlighted, owner and time,
 * and a button that opens the list of the chats it is shared in.
 */
public class MMZoomFileView extends LinearLayout {
    /** Handles the operations on a file row. */
    public interface OnClickOperatorListener {
    }

    /** Opens the share list of a file: the chats' ids and names. */
    public interface OnMoreShareActionListener {
        void onShareAction(String webFileId, ArrayList<String> sessionIds, ArrayList<String> names);
    }

    @Nullable
    private OnClickOperatorListener operatorListener;
    @Nullable
    private OnMoreShareActionListener shareActionListener;

    public MMZoomFileView(Context context) {
        super(context);
        // Vertical, so the name, owner line and button stack.
        setOrientation(VERTICAL);
        inflate(context, R.layout.zm_mm_zoom_file_view, this);
    }

    public void setOnClickOperatorListener(@Nullable OnClickOperatorListener listener) {
        this.operatorListener = listener;
    }

    public void setOnMoreShareActionListener(@Nullable OnMoreShareActionListener listener) {
        this.shareActionListener = listener;
    }

    /**
     * Shows the file; the name's highlights are the ranges of its name matches (type 1). The flag
     * and extra are not used by this row.
     */
    public void bindFile(@NonNull FileItem file, boolean flag, @Nullable Object extra) {
        // A null name becomes empty, and every range is then skipped.
        String name = file.getName() == null ? "" : file.getName();
        SpannableString text = new SpannableString(name);
        List<FileItem.ShareRangeGroup> groups = file.getShareInfos();
        for (int i = 0; groups != null && i < groups.size(); i++) {
            // Only groups with count 1, the name matches, are highlighted.
            if (groups.get(i).count != 1) {
                continue;
            }
            for (FileItem.ShareRange range : groups.get(i).actions) {
                // Ends past the name are cut to its length. In an 8-char name, 5–12 becomes 5–8.
                // Empty ranges are skipped.
                int end = Math.min(range.end, name.length());
                if (range.start < end) {
                    text.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.zm_file_highlight)),
                            range.start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        ((TextView) findViewById(R.id.txtFileName)).setText(text);
        ((TextView) findViewById(R.id.txtFileOwner)).setText(getResources().getString(R.string.zm_mm_file_owner_time,
                file.getOwnerName(), TimeUtilZm.formatDate(getContext(), file.getStamp())));

        ArrayList<String> ids = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        List<ShareInfo> shares = file.getShareActions();
        for (int i = 0; shares != null && i < shares.size(); i++) {
            String displayName = shares.get(i).getDisplayName(getContext());
            ids.add(shares.get(i).getSharee());
            // Falls back to the sharee id when no display name is known.
            names.add(displayName == null ? shares.get(i).getSharee() : displayName);
        }
        Button btnShares = findViewById(R.id.btnShares);
        // With no shares the button is hidden.
        btnShares.setVisibility(ids.isEmpty() ? View.GONE : View.VISIBLE);
        btnShares.setText(getResources().getQuantityString(R.plurals.zm_mm_file_shared_in, ids.size(), ids.size()));
        // The click reports the ids and names built in this bind; a new bind replaces it.
        btnShares.setOnClickListener(v -> {
            if (shareActionListener != null) {
                shareActionListener.onShareAction(file.getWebFileId(), ids, names);
            }
        });
    }
}
