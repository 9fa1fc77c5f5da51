/*
 * Shows files as a grid of thumbnails grouped under month headers, followed by an optional storage
 * notice and a footer. Files are kept in items, matched by web file id, and are added, replaced,
 * refreshed from the content manager or removed there. rebuildRows then sorts items newest first
 * and rewrites rows as header, file and notice rows. Rows only change in rebuildRows and
 * clearItems, so edits to items show up after the next rebuild. Positions map directly onto rows,
 * with one extra footer position after them whenever rows is non-empty.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomFile;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.FileThumbnailDrawable;
import com.belrozo.videobox.util.ImageUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import us.zoom.androidlib.utils.ListUtils;
import us.zoom.androidlib.utils.StringUtilZm;
import us.zoom.androidlib.utils.TimeUtilZm;
import us.zoom.androidlib.utils.UIUtil;
import us.zoom.androidlib.widget.ZMSquareImageView;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.PinnedSectionAdapter;
import us.zoom.androidlib.widget.pinnedsectionrecyclerview.PinnedSectionSupport;

public final class FileTimelineAdapter extends PinnedSectionAdapter
    implements PinnedSectionSupport {
    private Context context;
    @NonNull
    private List<FileItem> items = new ArrayList<>();
    /**
     * Flattened display rows built from items by rebuildRows.
     */
    @NonNull
    private List<SectionItem> rows = new ArrayList<>();
    /**
     * True orders and groups files by upload stamp; false uses the latest share time for sortKey.
     */
    private boolean sortByTime = false;
    /**
     * Switches the footer's progress and label between visible and invisible.
     */
    private boolean footerVisible = false;
    /**
     * When true, rebuildRows tags each file that has no tags with sortKey.
     */
    private boolean assignSortKey = false;
    /**
     * With the limit enabled and not -1, rebuildRows drops files whose share time is older than
     * timeLimit and adds the notice row.
     */
    private boolean timeLimitEnabled = false;
    private long timeLimit = -1;
    /**
     * Key passed to getMaxShareTimeFor for sorting, grouping and the earliest-time lookup.
     */
    private String sortKey;

    public FileTimelineAdapter(Context context, boolean sortByTime) {
        super(context);
        this.context = context;
        this.sortByTime = sortByTime;
    }

    /**
     * Replaces listed files that have the same web file id and appends the rest; a file with an
     * empty id never matches, so it is always appended. Rows are not rebuilt.
     */
    public final void addFiles(@Nullable List<FileItem> list) {
        if (list.size() != 0) {
            for (FileItem file : list) {
                int index = indexOfFileId(file.getWebFileId());
                if (index == -1) {
                    this.items.add(file);
                } else {
                    this.items.set(index, file);
                }
            }
        }
    }

    private int indexOfFileId(@Nullable String webFileId) {
        if (StringUtilZm.isEmptyOrNull(webFileId)) {
            return -1;
        }
        for (int i = 0; i < this.items.size(); i++) {
            if (webFileId.equals(this.items.get(i).getWebFileId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Copies only the preview path onto the listed file, and notifies even when the id isn't
     * listed.
     */
    public final void updateFile(@NonNull FileItem fileItem) {
        int indexOfFileId = indexOfFileId(fileItem.getWebFileId());
        if (indexOfFileId != -1) {
            this.items.get(indexOfFileId).setPreviewPath(fileItem.getPreviewPath());
        }
        super.notifyDataSetChanged();
    }

    /**
     * Empties items and rows without notifying.
     */
    public final void clearItems() {
        this.items.clear();
        this.rows.clear();
    }

    /**
     * Syncs one file from the content manager. A missing or delete-pending file is removed, as is
     * one whose converted item is delete-pending, lacks an owner id or name, has the owner name
     * "null" in any letter case, or has type 6. Any other file replaces its listed copy or is
     * appended.
     */
    public final void addOrUpdateFile(@Nullable String webFileId) {
        if (!StringUtilZm.isEmptyOrNull(webFileId)) {
            MMFileContentMgr zoomFileContentMgr = PTApp.getInstance().getZoomFileContentMgr();
            if (zoomFileContentMgr != null) {
                ZoomFile fileWithWebFileID = zoomFileContentMgr.getFileWithWebFileID(webFileId);
                if (fileWithWebFileID == null || fileWithWebFileID.isDeletePending()) {
                    removeFileById(webFileId);
                    return;
                }
                FileItem fromZoomFile = FileItem.fromZoomFile(fileWithWebFileID, zoomFileContentMgr);
                if (fromZoomFile == null || fromZoomFile.isDeletePending() || TextUtils.isEmpty(fromZoomFile.getOwnerId()) || TextUtils.isEmpty(fromZoomFile.getOwnerName()) || "null".equalsIgnoreCase(fromZoomFile.getOwnerName()) || 6 == fromZoomFile.getType()) {
                    if (fromZoomFile != null) {
                        removeFileById(fromZoomFile.getWebFileId());
                        return;
                    }
                    // A null conversion leaves the list unchanged.
                    return;
                }
                int indexOfFileId = indexOfFileId(fromZoomFile.getWebFileId());
                if (indexOfFileId != -1) {
                    this.items.set(indexOfFileId, fromZoomFile);
                } else {
                    this.items.add(fromZoomFile);
                }
            }
        }
    }

    public final void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }

    /**
     * Rebuilds rows from scratch after sorting items newest first with ByTimeComparator.
     */
    @Override
    public final void rebuildRows() {
        String period;
        this.rows.clear();
        Collections.sort(this.items, new ByTimeComparator(this.sortByTime, this.sortKey));
        // 0 means no header has been written yet.
        long lastHeaderTime = 0;
        for (int i = 0; i < this.items.size(); i++) {
            FileItem fileItem = this.items.get(i);
            if (this.assignSortKey && ListUtils.isEmpty(fileItem.getTags())) {
                fileItem.addTag(this.sortKey);
            }
            long maxShareTimeFor = fileItem.getMaxShareTimeFor(this.sortKey);
            // The month headers follow the sort: by stamp when sorting by time.
            long headerTime = this.sortByTime ? fileItem.getStamp() : maxShareTimeFor;
            // The limit is checked against share time even when headers use the stamp; e.g. with
            // timeLimit 1000, a file shared at 999 is skipped and adds no row.
            if (!this.timeLimitEnabled || this.timeLimit == -1 || maxShareTimeFor >= this.timeLimit) {
                // Starts a header at each new month among the included files; e.g. two files in
                // one month followed by one from an earlier month give header, file, file, header,
                // file.
                if (lastHeaderTime == 0 || !TimeUtilZm.isSameMonth(lastHeaderTime, headerTime)) {
                    SectionItem headerRow = new SectionItem();
                    headerRow.type = 0;
                    // The text is the year, a dash and the unpadded month number of headerTime, in
                    // the default time zone.
                    headerRow.text = new SimpleDateFormat("yyyy-M").format(new Date(headerTime));
                    this.rows.add(headerRow);
                    SectionItem fileRow = new SectionItem();
                    fileRow.type = 1;
                    fileRow.file = fileItem;
                    this.rows.add(fileRow);
                    lastHeaderTime = headerTime;
                } else {
                    SectionItem fileRow = new SectionItem();
                    fileRow.type = 1;
                    fileRow.file = fileItem;
                    this.rows.add(fileRow);
                }
            }
        }
        // The notice row goes last and only when at least one row was produced; its text stays
        // empty if the messenger or the interval is unavailable.
        if (this.timeLimitEnabled && this.rows.size() > 0) {
            SectionItem noticeRow = new SectionItem();
            noticeRow.type = 3;
            String notice = "";
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger != null) {
                IMProtos.LocalStorageTimeInterval localStorageTimeInterval = zoomMessenger.getLocalStorageTimeInterval();
                if (localStorageTimeInterval != null) {
                    Resources resources = this.context.getResources();
                    long year = localStorageTimeInterval.getYear();
                    long month = localStorageTimeInterval.getMonth();
                    long day = localStorageTimeInterval.getDay();
                    // Years take precedence over months and months over days; e.g. year 0 and
                    // month 6 give the months plural for 6.
                    if (year != 0) {
                        period = resources.getQuantityString(R.plurals.years, (int) year, year);
                    } else if (month != 0) {
                        period = resources.getQuantityString(R.plurals.months, (int) month, month);
                    } else {
                        // A single day is shown as 24 hours.
                        if (day == 1) {
                            period = resources.getQuantityString(R.plurals.hours, 24, 24);
                        } else {
                            period = resources.getQuantityString(R.plurals.days, (int) day, day);
                        }
                    }
                    notice = resources.getString(R.string.msg_history_kept_for, period);
                }
            }
            noticeRow.text = notice;
            this.rows.add(noticeRow);
        }
    }

    /**
     * Notifies at once so the footer rebinds with the new visibility.
     */
    public final void setFooterVisible(boolean visible) {
        this.footerVisible = visible;
        notifyDataSetChanged();
    }

    /**
     * Takes effect at the next rebuildRows.
     */
    public final void setSortByTime(boolean sortByTime) {
        this.sortByTime = sortByTime;
    }

    public final void setAssignSortKey(boolean assignSortKey) {
        this.assignSortKey = assignSortKey;
    }

    /**
     * Passing -1 or enabled false keeps every file; the change takes effect at the next rebuild.
     */
    public final void setTimeLimit(long timeLimit, boolean enabled) {
        this.timeLimit = timeLimit;
        this.timeLimitEnabled = enabled;
    }

    /**
     * The last position is the footer, type 2, because hasFooter is always true; other positions
     * take their row's type, or 0 when out of range.
     */
    @Override
    public final int getItemViewType(int position) {
        if (!hasFooter() || position != getItemCount() - 1) {
            SectionItem row = getRow(position);
            if (row == null) {
                return 0;
            }
            return row.type;
        }
        return 2;
    }

    @Override
    @NonNull
    public final List<SectionItem> getRows() {
        return this.rows;
    }

    public final long getTimeLimit() {
        return this.timeLimit;
    }

    /**
     * With no rows there is no footer either, so an empty timeline has no positions; e.g. 3 rows
     * give 4 positions, with the footer at 3.
     */
    @Override
    public final int getItemCount() {
        if (this.rows.size() == 0) {
            return 0;
        }
        return hasFooter() ? this.rows.size() + 1 : this.rows.size();
    }

    /**
     * Always true, so every non-empty timeline ends with a footer.
     */
    public final boolean hasFooter() {
        return true;
    }

    /**
     * Only month header rows, type 0, count as section headers.
     */
    @Override
    public final boolean isSectionHeader(int position) {
        return getItemViewType(position) == 0;
    }

    @Nullable
    public final SectionItem getRow(int position) {
        if (position < 0 || position >= this.rows.size()) {
            return null;
        }
        return this.rows.get(position);
    }

    /**
     * Returns the oldest time across items: the share time for sortKey when one is set, the stamp
     * when sorting by time, and otherwise each file's stamp if the current user owns it or its
     * latest share time if not. Returns 0 when there is no messenger, no current user or no items.
     */
    public final long getEarliestTime() {
        long time;
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return 0;
        }
        ZoomBuddy myself = zoomMessenger.getMyself();
        if (myself == null) {
            return 0;
        }
        String jid = myself.getJid();
        if (this.items.isEmpty()) {
            return 0;
        }
        if (!StringUtilZm.isEmptyOrNull(this.sortKey)) {
            long maxShareTimeFor = this.items.get(0).getMaxShareTimeFor(this.sortKey);
            for (FileItem fileItem : this.items) {
                long shareTime = fileItem.getMaxShareTimeFor(this.sortKey);
                if (shareTime < maxShareTimeFor) {
                    maxShareTimeFor = shareTime;
                }
            }
            return maxShareTimeFor;
        } else if (this.sortByTime) {
            long stamp = this.items.get(0).getStamp();
            for (FileItem fileItem : this.items) {
                if (fileItem.getStamp() < stamp) {
                    stamp = fileItem.getStamp();
                }
            }
            return stamp;
        } else {
            // items is non-empty here, so at least one time replaces this starting value.
            long maxShareTime = Long.MAX_VALUE;
            Iterator<FileItem> it = this.items.iterator();
            while (it.hasNext()) {
                FileItem fileItem = it.next();
                // Own files count by their stamp, others by their share time.
                if (StringUtilZm.isSameString(fileItem.getOwnerId(), jid)) {
                    time = fileItem.getStamp();
                } else {
                    time = fileItem.getMaxShareTime();
                }
                if (time < maxShareTime) {
                    maxShareTime = time;
                }
            }
            return maxShareTime;
        }
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    /**
     * Builds the view for each row type: a square, center-cropped image for files (1), the footer
     * layout (2), a history notice view (3), and a full-width section header for anything else.
     */
    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        PinnedSectionAdapter.ItemViewHolder holder;
        if (viewType == 1) {
            RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ZMSquareImageView imageView = new ZMSquareImageView(context);
            imageView.setLayoutParams(layoutParams);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder = new PinnedSectionAdapter.ItemViewHolder(imageView);
        } else {
            View view;
            if (viewType == 2) {
                view = View.inflate(viewGroup.getContext(), R.layout.file_list_footer, null);
            } else if (viewType == 3) {
                view = new MMMessageRemoveHistory(viewGroup.getContext());
            } else {
                RecyclerView.LayoutParams layoutParams2 = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                view = View.inflate(this.context, R.layout.file_section_header, null);
                view.setLayoutParams(layoutParams2);
            }
            holder = new PinnedSectionAdapter.ItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        PinnedSectionAdapter.ItemViewHolder holder = (PinnedSectionAdapter.ItemViewHolder) viewHolder;
        int itemViewType = holder.getItemViewType();
        if (itemViewType == 2) {
            // Invisible rather than gone, so hiding keeps the footer's space in the layout.
            int visibility = this.footerVisible ? View.VISIBLE : View.INVISIBLE;
            holder.itemView.findViewById(R.id.footer_progress).setVisibility(visibility);
            holder.itemView.findViewById(R.id.footer_label).setVisibility(visibility);
            return;
        }
        SectionItem row = getRow(position);
        if (row != null) {
            if (itemViewType == 1) {
                FileItem fileItem = row.file;
                if (fileItem != null) {
                    // Uses the preview image first, then the local file, and falls back to a
                    // placeholder when neither is a valid image.
                    if (ImageUtil.isValidImage(fileItem.getPreviewPath())) {
                        FileThumbnailDrawable drawable = new FileThumbnailDrawable(fileItem.getPreviewPath());
                        int width = holder.itemView.getWidth();
                        // The width is 0 before layout, so a 40 dp size is used instead.
                        if (width == 0) {
                            width = UIUtil.dip2px(holder.itemView.getContext(), 40.0f);
                        }
                        // Caps the drawable's area at the square of the width; e.g. a view 120 px
                        // wide gives a maximum area of 14400.
                        drawable.setMaxArea(width * width);
                        ((ZMSquareImageView) holder.itemView).setImageDrawable(drawable);
                    } else if (!ImageUtil.isValidImage(fileItem.getLocalPath())) {
                        ((ZMSquareImageView) holder.itemView).setImageResource(R.drawable.file_thumbnail_placeholder);
                    } else {
                        FileThumbnailDrawable drawable = new FileThumbnailDrawable(fileItem.getLocalPath());
                        int width = holder.itemView.getWidth();
                        if (width == 0) {
                            width = UIUtil.dip2px(holder.itemView.getContext(), 40.0f);
                        }
                        drawable.setMaxArea(width * width);
                        ((ZMSquareImageView) holder.itemView).setImageDrawable(drawable);
                    }
                }
            } else if (itemViewType == 3) {
                ((MMMessageRemoveHistory) holder.itemView).setMessage(row.text);
            } else {
                ((TextView) holder.itemView.findViewById(R.id.section_title)).setText(row.text);
            }
            // Header, file and notice rows all get click and long click handlers; the footer
            // returns early and gets none.
            holder.itemView.setOnClickListener(new FileTimelineClickListener(this, holder));
            holder.itemView.setOnLongClickListener(new MMItemLongClickListener(this, holder));
        }
    }

    /**
     * Marks a listed file as secured and stores its transfer progress; unknown ids are ignored and
     * the list is not notified.
     */
    public final void updateFileState(String infoText, @Nullable String webFileId, int priority, int transferredSize, int bitsPerSecond) {
        int indexOfFileId = indexOfFileId(webFileId);
        if (indexOfFileId >= 0) {
            FileItem fileItem = this.items.get(indexOfFileId);
            fileItem.setSecured(true);
            fileItem.setPriority(priority);
            fileItem.setInfoText(infoText);
            fileItem.setTransferredSize(transferredSize);
            fileItem.setBitsPerSecond(bitsPerSecond);
        }
    }

    public final boolean containsFile(@Nullable String webFileId) {
        return indexOfFileId(webFileId) != -1;
    }

    public final void removeFile(@Nullable String webFileId) {
        removeFileById(webFileId);
    }

    /**
     * Returns the removed file, or null when the id isn't listed; rows are not rebuilt here.
     */
    @Nullable
    public final FileItem removeFileById(@Nullable String webFileId) {
        int indexOfFileId = indexOfFileId(webFileId);
        if (indexOfFileId == -1) {
            return null;
        }
        FileItem fileItem = this.items.remove(indexOfFileId);
        notifyDataSetChanged();
        return fileItem;
    }

    /**
     * Replaces an already listed file with a fresh copy from the content manager. It never adds a
     * file, skips delete-pending ones and doesn't notify.
     */
    public final void refreshFile(@Nullable String webFileId) {
        if (!StringUtilZm.isEmptyOrNull(webFileId)) {
            MMFileContentMgr zoomFileContentMgr = PTApp.getInstance().getZoomFileContentMgr();
            if (zoomFileContentMgr != null) {
                ZoomFile fileWithWebFileID = zoomFileContentMgr.getFileWithWebFileID(webFileId);
                if (fileWithWebFileID != null) {
                    FileItem fromZoomFile = FileItem.fromZoomFile(fileWithWebFileID, zoomFileContentMgr);
                    if (!fileWithWebFileID.isDeletePending()) {
                        int indexOfFileId = indexOfFileId(webFileId);
                        if (indexOfFileId != -1) {
                            this.items.set(indexOfFileId, fromZoomFile);
                        }
                    }
                }
            }
        }
    }

    /**
     * One display row: file is set for file rows and text for header and notice rows.
     */
    static final class SectionItem {
        FileItem file;
        String text;
        // 0 month header, 1 file, 3 local history notice
        int type;
    }

    /**
     * Orders files newest first by stamp or by the latest share time for sortKey; e.g. share times
     * 500 and 300 give a difference of 200 and put the first file ahead.
     */
    static final class ByTimeComparator implements Comparator<FileItem> {
        private boolean byTime = false;
        private String sortKey;

        public ByTimeComparator(boolean byTime, String sortKey) {
            this.byTime = byTime;
            this.sortKey = sortKey;
        }

        @Override
        public final int compare(@NonNull FileItem lhs, @NonNull FileItem rhs) {
            long otherTime = 0;
            long stamp = this.byTime ? lhs.getStamp() : lhs.getMaxShareTimeFor(this.sortKey);
            if (this.byTime) {
                otherTime = rhs.getStamp();
            } else {
                otherTime = rhs.getMaxShareTimeFor(this.sortKey);
            }
            long diff = stamp - otherTime;
            // Newest first.
            if (diff > 0) {
                return -1;
            }
            return diff == 0 ? 0 : 1;
        }
    }
}
