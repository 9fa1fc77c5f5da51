/*
 * Backs a list of file search results by turning protobuf search results into ResultItems through
 * the file content manager, keeping them sorted newest first and binding each one to a reused
 * MMZoomFileView. Results come in through setSearchResults, which merges a separately sorted batch
 * behind the existing items, or through addSearchResults, which appends and then re-sorts
 * everything. Items are matched by web file id for reloads, removals and preview updates. Binding
 * a row collects owners with unknown names into pendingIds for the caller to resolve. The add, set
 * and clear methods don't notify the list, so the caller has to.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomFile;
import com.belrozo.videobox.view.mm.share.ShareActionDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import us.zoom.androidlib.utils.ListUtils;
import us.zoom.androidlib.utils.StringUtilZm;

public class FileSearchAdapter extends BaseAdapter implements MMZoomFileView.OnMoreShareActionListener {
    private Context context;
    @NonNull
    private List<ResultItem> items = new ArrayList<>();
    private MMContentSearchFilesListView listView;
    /**
     * Owner ids seen without a name during binding, without duplicates and ordered by most recent
     * binding; getPendingIds hands out this same list.
     */
    @NonNull
    private List<String> pendingIds = new ArrayList<>();
    /**
     * Web file ids whose rows are bound as reserved; cleared together with the items.
     */
    @NonNull
    private Set<String> selectedIds = new HashSet<>();
    /**
     * Chooses the key used by ResultComparator: upload stamp when true, otherwise latest share
     * time.
     */
    private boolean sortByTime = false;

    /**
     * Orders results newest first, by stamp or, when not by time, by the latest share time from
     * getMaxShareTimeFor(null).
     */
    static final class ResultComparator implements Comparator<ResultItem> {
        private boolean byTime = false;

        public ResultComparator(boolean byTime) {
            this.byTime = byTime;
        }

        @Override
        public final int compare(@NonNull ResultItem lhs, @NonNull ResultItem rhs) {
            // Only the sign of the difference is used; e.g. lhs stamp 200 and rhs stamp 100 give
            // 100, so lhs sorts first.
            long stamp = this.byTime ? lhs.file.getStamp() - rhs.file.getStamp() : lhs.file.getMaxShareTimeFor(null) - rhs.file.getMaxShareTimeFor(null);
            // Newest first.
            if (stamp > 0) {
                return -1;
            }
            return stamp == 0 ? 0 : 1;
        }
    }

    /**
     * Wraps one FileItem; equality and hashing go by web file id, so mergeItems can drop results
     * already listed.
     */
    public static final class ResultItem {
        @NonNull
        public FileItem file;

        ResultItem(@NonNull FileItem fileItem) {
            this.file = fileItem;
        }

        /**
         * Returns null when the result is null, its file id is empty, there is no content manager,
         * or the file isn't found. Otherwise each match info becomes a ShareRangeGroup holding one
         * ShareRange per highlight position.
         */
        @Nullable
        public static ResultItem fromSearchResult(@Nullable IMProtos.FileFilterSearchResult fileFilterSearchResult) {
            MMFileContentMgr zoomFileContentMgr;
            ResultItem resultItem = null;
            if (fileFilterSearchResult != null) {
                if (!StringUtilZm.isEmptyOrNull(fileFilterSearchResult.getFileId()) && (zoomFileContentMgr = PTApp.getInstance().getZoomFileContentMgr()) != null) {
                    ZoomFile fileWithWebFileID = zoomFileContentMgr.getFileWithWebFileID(fileFilterSearchResult.getFileId());
                    if (fileWithWebFileID == null) {
                        return null;
                    }
                    resultItem = new ResultItem(FileItem.fromZoomFile(fileWithWebFileID, zoomFileContentMgr));
                    List<FileItem.ShareRangeGroup> shareInfos = new ArrayList<>();
                    for (IMProtos.FileMatchInfo fileMatchInfo : fileFilterSearchResult.getMatchInfosList()) {
                        FileItem.ShareRangeGroup shareInfo = new FileItem.ShareRangeGroup();
                        fileMatchInfo.getContent();
                        shareInfo.count = fileMatchInfo.getType();
                        for (IMProtos.HighlightPositionItem highlightPositionItem : fileMatchInfo.getMatchInfosList()) {
                            FileItem.ShareRange shareRange = new FileItem.ShareRange();
                            // Highlight type 1 positions refer to the file name.
                            if (fileMatchInfo.getHighlightType() == 1) {
                                // Offsets are adjusted against the file name and clamped to 0, so
                                // a negative adjusted offset starts at the beginning of the name.
                                shareRange.start = Math.max(StringUtilZm.adjustOffset(resultItem.file.getName(), highlightPositionItem.getStart()), 0);
                                shareRange.end = Math.max(StringUtilZm.adjustOffset(resultItem.file.getName(), highlightPositionItem.getEnd()), 0);
                            } else {
                                // Other highlight types keep the positions from the result
                                // unchanged.
                                shareRange.end = highlightPositionItem.getEnd();
                                shareRange.start = highlightPositionItem.getStart();
                            }
                            shareInfo.actions.add(shareRange);
                        }
                        shareInfos.add(shareInfo);
                    }
                    // Attaches the collected groups, one per match info, to the file so its rows
                    // can show the match ranges.
                    resultItem.file.setShareInfos(shareInfos);
                }
            }
            return resultItem;
        }

        /**
         * Two items are equal when their web file ids match, whatever else differs in their files.
         */
        @Override
        public final boolean equals(@Nullable Object obj) {
            if (!(obj instanceof ResultItem)) {
                return false;
            }
            return StringUtilZm.isSameString(this.file.getWebFileId(), ((ResultItem) obj).file.getWebFileId());
        }

        /**
         * Hashes by web file id to agree with equals; an empty or null id falls back to the
         * identity hash.
         */
        @Override
        public final int hashCode() {
            String webFileId = this.file.getWebFileId();
            if (StringUtilZm.isEmptyOrNull(webFileId)) {
                return super.hashCode();
            }
            return webFileId.hashCode();
        }
    }

    public FileSearchAdapter(Context context, boolean sortByTime) {
        this.context = context;
        this.sortByTime = sortByTime;
    }

    /**
     * Drops the results and the selection without notifying the list.
     */
    public void clearItems() {
        this.items.clear();
        this.selectedIds.clear();
    }

    public void clearPendingIds() {
        if (!ListUtils.isEmpty(this.pendingIds)) {
            this.pendingIds.clear();
        }
    }

    @Override
    @Nullable
    public View getView(int position, View view, ViewGroup viewGroup) {
        return createFileView(position, view, viewGroup);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public ResultItem getItem(int position) {
        return this.items.get(position);
    }

    /**
     * Rows have no stable ids; every position reports 0.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Reports non-empty even when there are no items.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Removes the matching row only when result is 0; any other result, or an id that isn't
     * listed, leaves the list unchanged.
     */
    public void removeFileItem(String requestId, @Nullable String webFileId, int result) {
        int indexOfFileId = indexOfFileId(webFileId);
        if (indexOfFileId != -1 && result == 0) {
            this.items.remove(indexOfFileId);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends the converted results to the current ones and re-sorts the whole list; a null set or
     * a total size of 0 changes nothing. Results that fail to convert or have file type 6 are
     * skipped, and ids already listed are not filtered out.
     */
    public void addSearchResults(@Nullable IMProtos.FileFilterSearchResults fileFilterSearchResults) {
        if (fileFilterSearchResults != null && fileFilterSearchResults.getTotalSize() != 0) {
            for (IMProtos.FileFilterSearchResult searchResult : fileFilterSearchResults.getSearchResultList()) {
                ResultItem resultItem = ResultItem.fromSearchResult(searchResult);
                if (resultItem != null && resultItem.file.getType() != 6) {
                    this.items.add(resultItem);
                }
            }
            Collections.sort(this.items, new ResultComparator(this.sortByTime));
        }
    }

    /**
     * Sorts the new batch on its own and then merges it behind the existing items, so earlier
     * results keep their order and only new ids are appended.
     */
    public void setSearchResults(@Nullable IMProtos.FileFilterSearchResults fileFilterSearchResults) {
        if (fileFilterSearchResults != null && fileFilterSearchResults.getTotalSize() != 0) {
            List<ResultItem> arrayList = new ArrayList<>();
            for (IMProtos.FileFilterSearchResult searchResult : fileFilterSearchResults.getSearchResultList()) {
                ResultItem resultItem = ResultItem.fromSearchResult(searchResult);
                if (resultItem != null && resultItem.file.getType() != 6) {
                    arrayList.add(resultItem);
                }
            }
            Collections.sort(arrayList, new ResultComparator(this.sortByTime));
            mergeItems(arrayList);
        }
    }

    /**
     * Sets the click listener given to file views created from now on; views already built keep
     * the one they were given.
     */
    public void setOperatorListener(MMContentSearchFilesListView listView) {
        this.listView = listView;
    }

    /**
     * Reuses the convert view when it is an MMZoomFileView; listeners are attached only to views
     * created here.
     */
    @Nullable
    private View createFileView(int position, View view, ViewGroup viewGroup) {
        MMZoomFileView fileView;
        ResultItem item = getItem(position);
        if (item == null) {
            return null;
        }
        if (view instanceof MMZoomFileView) {
            fileView = (MMZoomFileView) view;
        } else {
            fileView = new MMZoomFileView(this.context);
            fileView.setOnClickOperatorListener(this.listView);
            fileView.setOnMoreShareActionListener(this);
        }
        // Owners without a known name are queued for a lookup.
        if (item.file.getOwnerId() != null && TextUtils.isEmpty(item.file.getOwnerName())) {
            // Removing before adding moves the id to the end instead of storing it twice.
            this.pendingIds.remove(item.file.getOwnerId());
            this.pendingIds.add(item.file.getOwnerId());
        }
        // Marks the row reserved when its id is in selectedIds, before binding, so a recycled view
        // doesn't keep the previous row's state.
        item.file.setReserved(this.selectedIds.contains(item.file.getWebFileId()));
        fileView.bindFile(item.file, false, null);
        return fileView;
    }

    /**
     * Linear scan by web file id; an empty or null id never matches and gives -1.
     */
    private int indexOfFileId(@Nullable String webFileId) {
        if (StringUtilZm.isEmptyOrNull(webFileId)) {
            return -1;
        }
        for (int i = 0; i < this.items.size(); i++) {
            if (webFileId.equals(this.items.get(i).file.getWebFileId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Keeps insertion order: existing items first, then new ones whose web file id isn't already
     * present. E.g. items [A, B] merged with [B2, C], where B2 has B's id, give [A, B, C] and keep
     * the old B.
     */
    private void mergeItems(@Nullable List<ResultItem> list) {
        if (list != null && list.size() != 0) {
            LinkedHashSet<ResultItem> set = new LinkedHashSet<>();
            set.addAll(this.items);
            set.addAll(list);
            this.items = new ArrayList<>(set);
        }
    }

    public boolean containsFileId(@Nullable String webFileId) {
        return indexOfFileId(webFileId) != -1;
    }

    /**
     * Reloads every result owned by ownerId from the content manager; the loop walks a copy while
     * reloadFile replaces entries in items.
     */
    public void refreshByOwnerId(String ownerId) {
        if (TextUtils.isEmpty(ownerId)) {
            return;
        }
        List<ResultItem> arrayList = new ArrayList<>();
        arrayList.addAll(this.items);
        for (ResultItem resultItem : arrayList) {
            if (resultItem != null && TextUtils.equals(resultItem.file.getOwnerId(), ownerId)) {
                reloadFile(resultItem.file.getWebFileId());
            }
        }
    }

    /**
     * Works like refreshByOwnerId but matches a single web file id.
     */
    public void refreshByFileId(String webFileId) {
        if (TextUtils.isEmpty(webFileId)) {
            return;
        }
        List<ResultItem> arrayList = new ArrayList<>();
        arrayList.addAll(this.items);
        for (ResultItem resultItem : arrayList) {
            if (resultItem != null && TextUtils.equals(resultItem.file.getWebFileId(), webFileId)) {
                reloadFile(resultItem.file.getWebFileId());
            }
        }
    }

    /**
     * Rebuilds the item for webFileId from the content manager and puts it back at the same
     * position. Files that aren't already listed or aren't found, or a missing manager, leave the
     * list unchanged.
     */
    public void reloadFile(@Nullable String webFileId) {
        if (!StringUtilZm.isEmptyOrNull(webFileId)) {
            MMFileContentMgr zoomFileContentMgr = PTApp.getInstance().getZoomFileContentMgr();
            if (zoomFileContentMgr != null) {
                ZoomFile fileWithWebFileID = zoomFileContentMgr.getFileWithWebFileID(webFileId);
                if (fileWithWebFileID != null) {
                    FileItem fromZoomFile = FileItem.fromZoomFile(fileWithWebFileID, zoomFileContentMgr);
                    int indexOfFileId = indexOfFileId(webFileId);
                    ResultItem resultItem = new ResultItem(fromZoomFile);
                    if (indexOfFileId != -1) {
                        ResultItem oldItem = this.items.get(indexOfFileId);
                        if (oldItem != null) {
                            // Carries the old highlight ranges over, because the fresh item is
                            // built only from the stored file and not from the search result.
                            fromZoomFile.setShareInfos(oldItem.file.getShareInfos());
                        }
                        this.items.set(indexOfFileId, resultItem);
                        notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * A file that is still downloading stays listed, with its secured and downloading flags
     * cleared; any other file is removed.
     */
    public void removeOrResetFile(@Nullable String webFileId) {
        int indexOfFileId = indexOfFileId(webFileId);
        if (indexOfFileId != -1) {
            FileItem fileItem = this.items.get(indexOfFileId).file;
            if (!fileItem.isDownloading()) {
                this.items.remove(indexOfFileId);
            } else {
                fileItem.setSecured(false);
                fileItem.setDownloading(false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns null for positions outside the list, unlike getItem, which throws on them.
     */
    @Nullable
    public FileItem getFileAt(int position) {
        if (position < 0 || position >= this.items.size()) {
            return null;
        }
        return this.items.get(position).file;
    }

    /**
     * Copies only the preview path onto the listed item, and notifies even when the id isn't
     * listed.
     */
    public void updateFileItem(@NonNull FileItem fileItem) {
        int indexOfFileId = indexOfFileId(fileItem.getWebFileId());
        if (indexOfFileId != -1) {
            this.items.get(indexOfFileId).file.setPreviewPath(fileItem.getPreviewPath());
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so a caller clearing it also clears the adapter's queue.
     */
    @NonNull
    public List<String> getPendingIds() {
        return this.pendingIds;
    }

    /**
     * Opens the share dialog only when there is a file id and at least one target session.
     */
    @Override
    public void onShareAction(String webFileId, ArrayList<String> sessionIds, ArrayList<String> names) {
        if (!StringUtilZm.isEmptyOrNull(webFileId) && !ListUtils.isEmpty(sessionIds)) {
            ShareActionDialog.show(this.context, webFileId, sessionIds, names);
        }
    }
}
