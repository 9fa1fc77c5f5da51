/*
 * Shows one comment thread in a RecyclerView: a pinned root message, then the loaded comments with
 * time rows, an optional new-comments marker and an optional tail divider, and finally comments
 * whose send failed. Callers change the raw messages list through the add and remove methods, then
 * call notifyDataSetChanged. The observer registered in the constructor reacts by refreshing
 * failed comments from the messenger, rebuilding displayItems from messages, and appending the
 * failed ones. Positions, ids and view types all come from displayItems, so they reflect edits
 * only after that rebuild. setSession should run first, because sessionId and threadId decide what
 * the messenger returns.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.view.IMAddrBookItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import us.zoom.androidlib.utils.ListUtils;
import us.zoom.androidlib.utils.StringUtilZm;

public final class MMThreadsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw loaded comments, kept oldest first by addOrReplaceMessage and addMessages; the only
     * source rebuildDisplayItems reads messages from.
     */
    private List<ChatMessageModel> messages = new ArrayList<>();
    /**
     * Rows the RecyclerView actually shows: messages plus generated rows such as time, split,
     * marker and divider. Cleared and refilled on every full data change.
     */
    private List<ChatMessageModel> displayItems = new ArrayList<>();
    private boolean isSelf;
    @Nullable
    // The thread root message, shown at the top of the list
    private ChatMessageModel pinnedItem;
    @Nullable
    private IMAddrBookItem addrBookItem;
    @Nullable
    private Context context;
    private boolean showTail = false;
    /**
     * Failed comments of this thread, keyed by message id. They are skipped in the main pass and
     * appended after everything else.
     */
    @NonNull
    private Map<String, ChatMessageModel> failedItems = new HashMap<>();
    /**
     * While false, the row after the root's split row is a load-more row or a divider.
     */
    private boolean loadedAll = false;
    @Nullable
    private MMThreadsRecyclerView.MessageActionListener listener;

    @Nullable
    private String sessionId;

    /**
     * Chooses a divider instead of a clickable load-more row when history is incomplete.
     */
    private boolean showSplitHeader = false;

    @Nullable
    private String threadId;

    /**
     * Synthetic marker row placed before the first comment newer than the mark time; null disables
     * it.
     */
    @Nullable
    private ChatMessageModel newCommentMark;

    /**
     * Attached only to load-more views in onCreateViewHolder.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onClickLoadMore();
            }
        }
    };

    MMThreadsAdapter(@NonNull Context context) {
        super();
        this.context = context;
        // Stable ids come from getItemId hashing each row's messageId.
        setHasStableIds(true);
        // onChanged fires for full-change notifications such as notifyDataSetChanged. The order
        // matters: failed items must be current before the rebuild skips them, and
        // appendFailedItems adds to the list the rebuild has just cleared.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                refreshFailedItems();
                rebuildDisplayItems();
                appendFailedItems();
            }
        });
    }

    /**
     * Regenerates displayItems from scratch. The final order is a time row for the root, the root
     * itself, a comment split row, an optional load-more or divider row, then each visible
     * comment, preceded where needed by the marker and time rows, and finally an optional tail
     * divider.
     */
    private void rebuildDisplayItems() {
        displayItems.clear();

        if (pinnedItem != null) {
            displayItems.add(pinnedItem);
            long starTime = pinnedItem.serverSideTime;
            ChatMessageModel splitItem = new ChatMessageModel();
            splitItem.messageId = "COMMENT_SPLIT_MSGID";
            splitItem.messageTime = starTime;
            splitItem.serverSideTime = starTime;
            splitItem.displayTime = starTime;
            splitItem.messageType = ChatMessageModel.MSG_TYPE_COMMENT_SPLIT;
            splitItem.isDecorationItem = true;
            displayItems.add(splitItem);
            // If we still have not loaded all historical messages,
            // we need to add a loading item to indicate status
            if (!loadedAll) {
                ChatMessageModel itemLoading;
                if (showSplitHeader) {
                    itemLoading = ChatMessageModel.createDividerItem(pinnedItem.serverSideTime);
                } else {
                    itemLoading = new ChatMessageModel();
                    itemLoading.messageType = ChatMessageModel.MSG_TYPE_LOAD_MORE;
                }
                displayItems.add(itemLoading);
            }
        }

        // Without a messenger or session the list stops after the pinned rows, and the top time
        // row is never inserted.
        ZoomMessenger zoomMsg = PTApp.getInstance().getZoomMessenger();
        if (zoomMsg == null) {
            return;
        }
        ZoomChatSession session = zoomMsg.getSessionById(sessionId);
        if (session == null) {
            return;
        }

        {
            boolean foundLast = false;
            // flag only the last matching message
            for (int i = messages.size() - 1; i >= 0; i--) {
                ChatMessageModel item = messages.get(i);
                if (item == null || !item.canBeLast()) {
                    continue;
                }

                if (foundLast) {
                    item.isLast = false;
                } else {
                    item.isLast = true;
                    foundLast = true;
                }
            }
        }

        boolean reachedNewMark = newCommentMark == null;
        for (int i = 0; i < messages.size(); i++) {
            ChatMessageModel item = messages.get(i);
            // Dropped here and re-added at the end by appendFailedItems.
            if (failedItems.containsKey(item.messageId)) {
                // do not show failed messages
                continue;
            }

            // Compares with the previous raw message, even when that one is a failed comment that
            // is not shown. Grouping needs the same sender, a previous message that is not a
            // separator, and neither message marked unread; a standalone message on either side
            // prevents it.
            if (i != 0) {
                item.isGroupedWithPrevious = false;
                ChatMessageModel lastItem = messages.get(i - 1);
                if (TextUtils.equals(lastItem.senderId, item.senderId)
                        && !lastItem.isSeparator()
                        && !session.isMessageMarkUnread(item.messageGuid)
                                && !session.isMessageMarkUnread(lastItem.messageGuid)) {
                    item.isGroupedWithPrevious = true;
                }
                if (item.isStandalone() || lastItem.isStandalone()) {
                    item.isGroupedWithPrevious = false;
                }
            } else {
                item.isGroupedWithPrevious = false; // i == 0
            }

            // The marker goes before the first comment whose server time passes the mark, followed
            // by a time row for that comment. It is left out when that comment is at index 0 and
            // all history is loaded.
            if (!reachedNewMark && item.serverSideTime > newCommentMark.serverSideTime) {
                reachedNewMark = true;
                if (i != 0 || !loadedAll) {
                    displayItems.add(newCommentMark);
                    ChatMessageModel dateItem = new ChatMessageModel();
                    dateItem.sessionId = sessionId;
                    dateItem.serverSideTime = dateItem.messageTime = item.serverSideTime;
                    dateItem.displayTime = item.serverSideTime;
                    dateItem.messageType = ChatMessageModel.MSG_TYPE_TIME;
                    dateItem.messageId = "time" + item.serverSideTime;
                    item.isGroupedWithPrevious = false;
                    displayItems.add(dateItem);
                }
            }

            ChatMessageModel lastTimeSection = null;
            if (displayItems.size() > 0) {
                // Searches back through the rows added so far, so the check below compares with
                // the most recent time row.
                int lastTimeIndex = findLastTimeIndex();
                if (lastTimeIndex >= 0) {
                    lastTimeSection = displayItems.get(lastTimeIndex);
                }
            }
            long timestamp = item.serverSideTime;
            // Uses the local messageTime when no server time is set (0).
            if (timestamp == 0) {
                timestamp = item.messageTime;
            }
            // Calculate whether time nodes need to be added
            // If there is no date item, it will be added directly;
            // if the time difference from the previous time exceeds 5 minutes, it will be added;
            // if the previous time is later than the current time, it will be added
            if (lastTimeSection == null
                    || (timestamp - lastTimeSection.serverSideTime > 5 * 60 * 1000)
                    || timestamp + 999 < lastTimeSection.serverSideTime) {
                // Example: with the last time row at 1,000,000 ms, a comment at 1,240,000 gets no
                // row (gap 240,000). One at 1,300,001 gets a row because the gap exceeds 300,000.
                // One at 999,000 also gets a row because 999,000 + 999 is below 1,000,000, so
                // going backwards by less than a second is tolerated.
                ChatMessageModel dateItem = new ChatMessageModel();
                dateItem.sessionId = sessionId;
                dateItem.messageTime = timestamp;
                dateItem.messageType = ChatMessageModel.MSG_TYPE_TIME;
                dateItem.serverSideTime = timestamp;
                dateItem.messageId = "time" + timestamp;
                // The time row is skipped for the message with this id, but the message still
                // loses grouping below.
                if (!TextUtils.equals(item.messageId, "TIMED_CHAT_MSG_ID")) {
                    displayItems.add(dateItem);
                }
                item.isGroupedWithPrevious = false;
            }
            displayItems.add(item);
        }

        // Uses the displayTime of the last raw message, which may be a failed comment that is not
        // shown.
        if (showTail && messages.size() > 0) {
            // Add tail item
            displayItems.add(ChatMessageModel.createDividerItem(messages.get(messages.size() - 1).displayTime));
        }

        if (pinnedItem != null) {
            // if we have pinnedItem, add time marker at top
            ChatMessageModel timeItem = new ChatMessageModel();
            timeItem.sessionId = sessionId;
            timeItem.serverSideTime = timeItem.messageTime = pinnedItem.serverSideTime;
            timeItem.displayTime = pinnedItem.serverSideTime;
            timeItem.messageType = ChatMessageModel.MSG_TYPE_TIME;
            // Added last, at index 0, so it sits above the root. Its id is based on the current
            // clock, so it and its stable id change on every rebuild.
            timeItem.messageId = "time" + System.currentTimeMillis();
            displayItems.add(0, timeItem);
        }
    }

    /**
     * Orders failed comments by ascending messageTime. Collections.sort is stable, so ties keep
     * the map's iteration order.
     */
    private void appendFailedItems() {
        List<ChatMessageModel> failedItemList = new ArrayList<>(failedItems.values());
        if (ListUtils.isEmpty(failedItemList)) {
            return;
        }
        Collections.sort(failedItemList, new MessageTimeComparator(this));
        for (ChatMessageModel failedItem : failedItemList) {
            displayItems.add(failedItem);
        }
    }

    /**
     * Prepares the root for display. Its state is set to 2 with no timestamp or detail, and each
     * listed type is remapped to a paired type, with the body replaced by the pinned-message text
     * when a context exists. The checks run in sequence, but no target type is tested by a later
     * check, so a type is remapped at most once. The root is then marked as the thread root and
     * its star flag refreshed.
     */
    private void applyPinnedItemState() {
        if (pinnedItem == null) {
            return;
        }
        pinnedItem.messageState = 2;
        pinnedItem.stateTimestamp = 0;
        pinnedItem.stateDetail = null;
        if (pinnedItem.messageType == 1) {
            pinnedItem.messageType = 0;
            if (context != null) {
                pinnedItem.body = context.getString(R.string.pinned_message_text);
                pinnedItem.bodyReplaced = true;
            }
        }
        if (pinnedItem.messageType == 3) {
            pinnedItem.messageType = 2;
            pinnedItem.typeConverted = true;
            if (context != null) {
                pinnedItem.body = context.getString(R.string.pinned_message_text);
                pinnedItem.bodyReplaced = true;
            }
        }
        if (pinnedItem.messageType == 56) {
            pinnedItem.messageType = 57;
            pinnedItem.typeConverted = true;
            if (context != null) {
                pinnedItem.body = context.getString(R.string.pinned_message_text);
                pinnedItem.bodyReplaced = true;
            }
        }
        if (pinnedItem.messageType == 5) {
            pinnedItem.messageType = 4;
            if (context != null) {
                pinnedItem.body = context.getString(R.string.pinned_message_text);
                pinnedItem.bodyReplaced = true;
            }
        }
        if (pinnedItem.messageType == 7) {
            pinnedItem.messageType = 6;
            if (context != null) {
                pinnedItem.body = context.getString(R.string.pinned_message_text);
                pinnedItem.bodyReplaced = true;
            }
        }
        if (pinnedItem.messageType == 11) {
            pinnedItem.messageType = 10;
            if (context != null) {
                pinnedItem.body = context.getString(R.string.pinned_message_text);
                pinnedItem.bodyReplaced = true;
            }
        }
        if (pinnedItem.messageType == 28) {
            pinnedItem.messageType = 27;
            if (context != null) {
                pinnedItem.body = context.getString(R.string.pinned_message_text);
                pinnedItem.bodyReplaced = true;
            }
        }
        if (pinnedItem.messageType == 32) {
            pinnedItem.messageType = 33;
            if (context != null) {
                pinnedItem.body = context.getString(R.string.pinned_message_text);
                pinnedItem.bodyReplaced = true;
            }
        }
        if (pinnedItem.messageType == 34) {
            pinnedItem.messageType = 35;
            if (context != null) {
                pinnedItem.body = context.getString(R.string.pinned_message_text);
                pinnedItem.bodyReplaced = true;
            }
        }
        if (pinnedItem.messageType == 38) {
            pinnedItem.messageType = 37;
            if (context != null) {
                pinnedItem.body = context.getString(R.string.pinned_message_text);
                pinnedItem.bodyReplaced = true;
            }
        }
        if (pinnedItem.messageType == 45) {
            pinnedItem.messageType = 46;
            if (context != null) {
                pinnedItem.body = context.getString(R.string.pinned_message_text);
                pinnedItem.bodyReplaced = true;
            }
        }

        pinnedItem.isThreadRoot = true;

        updateStarState();

    }

    /**
     * Star lookup is keyed by session and the root's server time. Without a session or messenger,
     * the previous isStarred value stays.
     */
    private void updateStarState() {
        if (pinnedItem == null || sessionId == null) {
            return;
        }

        ZoomMessenger zoomMsg = PTApp.getInstance().getZoomMessenger();
        if (zoomMsg == null) {
            return;
        }

        pinnedItem.isStarred = zoomMsg.isStarMessage(sessionId, pinnedItem.serverSideTime);
    }

    private int findLastTimeIndex() {
        if (displayItems.size() == 0) {
            return -1;
        }
        // getItemCount equals displayItems.size, so during a rebuild this covers only the rows
        // added so far.
        for (int i = getItemCount() - 1; i >= 0; i--) {
            ChatMessageModel item = displayItems.get(i);
            if (item.messageType == ChatMessageModel.MSG_TYPE_TIME) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Syncs failedItems with the messenger's send-failed ids for this session. An empty result
     * clears the map, ids no longer failing are removed, and new ids are converted only when the
     * message is a comment of this thread. Existing entries are reused, not converted again.
     */
    private void refreshFailedItems() {
        ZoomMessenger zoomMsg = PTApp.getInstance().getZoomMessenger();
        if (zoomMsg == null) {
            return;
        }

        List<String> failedIds = zoomMsg.getSendFailedMessages(sessionId);
        if (ListUtils.isEmpty(failedIds)) {
            failedItems.clear();
            return;
        }

        Set<String> failedSet = new HashSet<>(failedIds);
        if (ListUtils.isEmpty(failedSet)) {
            return;
        }

        // If the session cannot be found, the map is left as it is, including ids that no longer
        // fail.
        ZoomChatSession session = zoomMsg.findSessionById(sessionId);
        if (session == null) {
            return;
        }

        List<String> failedItemsIds = new ArrayList<>(failedItems.keySet());
        for (String id : failedItemsIds) {
            if (!failedSet.contains(id)) {
                failedItems.remove(id);
            }
        }

        MMFileContentMgr fileContentMgr = PTApp.getInstance().getZoomFileContentMgr();
        for (String id : failedSet) {
            if (failedItems.containsKey(id)) {
                continue;
            }
            ZoomMessage message = session.getMessageById(id);
            if (message == null) {
                continue;
            }

            if (!message.isComment() || !TextUtils.equals(message.getThreadID(), threadId)) {
                continue;
            }

            // A null result leaves the id out, so it is tried again on the next refresh.
            ChatMessageModel item = ChatMessageModel.fromMessage(message, sessionId, zoomMsg, isSelf, true, context, addrBookItem, fileContentMgr);
            if (item != null) {
                failedItems.put(id, item);
            }
        }
    }

    /**
     * Position in displayItems, so it also matches generated rows by their synthetic ids; returns
     * -1 for a null or absent id.
     */
    final int indexOfMessageId(String id) {
        if (id == null) {
            return -1;
        }
        for (int i = 0; i < displayItems.size(); i++) {
            ChatMessageModel item = displayItems.get(i);
            if (TextUtils.equals(id, item.messageId)) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Changes the root object in place, and displayItems holds that same object.
     */
    final void markPinnedRevoked() {
        if (pinnedItem != null) {
            pinnedItem.isRevoked = true;
            pinnedItem.messageType = ChatMessageModel.MSG_TYPE_REVOKED;
        }
    }

    /**
     * Raw messages are searched before the root; the first exact serverSideTime match wins.
     */
    @Nullable
    final ChatMessageModel findItemByTime(long messageTime) {
        for (ChatMessageModel item : messages) {
            if (messageTime == item.serverSideTime) {
                return item;
            }
        }

        if (pinnedItem != null && messageTime == pinnedItem.serverSideTime) {
            return pinnedItem;
        }

        return null;
    }

    /**
     * Checks the root before the raw messages, the reverse of findItemByTime.
     */
    @Nullable
    final ChatMessageModel findItemByMessageId(String messageId) {
        if (pinnedItem != null && TextUtils.equals(messageId, pinnedItem.messageId)) {
            return pinnedItem;
        }

        for (ChatMessageModel item : messages) {
            if (TextUtils.equals(messageId, item.messageId)) {
                return item;
            }
        }

        return null;
    }

    final List<ChatMessageModel> copyMessages() {
        return new ArrayList<>(messages);
    }

    final int getMessageCount() {
        return messages.size();
    }

    /**
     * Removes only the first raw message with that id; rows change after the next rebuild.
     */
    @Nullable
    final ChatMessageModel removeItemById(@Nullable String id) {
        if (id == null) {
            return null;
        }

        for (int i = 0; i < messages.size(); i++) {
            if (id.equals(messages.get(i).messageId)) {
                return messages.remove(i);
            }
        }

        return null;
    }

    /**
     * Compares local messageTime, not server time; items exactly at mtime are kept.
     */
    final void removeOlderThan(long mtime) {
        Iterator<ChatMessageModel> iterator = messages.iterator();
        while (iterator.hasNext()) {
            ChatMessageModel item = iterator.next();
            if (item.messageTime < mtime) {
                iterator.remove();
            }
        }
    }

    /**
     * Earliest by messageTime, with serverSideTime breaking ties. On a full tie the first in list
     * order wins; returns null when the list is empty or holds only decoration items.
     */
    final ChatMessageModel findEarliestItem() {
        ChatMessageModel earliest = null;

        for (ChatMessageModel item : messages) {
            if (item.isDecorationItem) {
                continue;
            }

            if (earliest == null) {
                earliest = item;
            } else if (item.messageTime < earliest.messageTime) {
                earliest = item;
            } else if (item.messageTime == earliest.messageTime && item.serverSideTime < earliest.serverSideTime) {
                earliest = item;
            }
        }

        return earliest;
    }

    /**
     * Inclusive comparison with the marker's server time; false when no marker is set.
     */
    public final boolean isAtOrAfterNewMark(long mtime) {
        if (newCommentMark == null) {
            return false;
        } else {
            return mtime >= newCommentMark.serverSideTime;
        }
    }

    /**
     * Mirror of findEarliestItem: the latest messageTime, then the latest serverSideTime.
     */
    final ChatMessageModel findLatestItem() {
        ChatMessageModel latest = null;

        for (ChatMessageModel item : messages) {
            if (item.isDecorationItem) {
                continue;
            }

            if (latest == null) {
                latest = item;
            } else if (item.messageTime > latest.messageTime) {
                latest = item;
            } else if (item.messageTime == latest.messageTime && item.serverSideTime > latest.serverSideTime) {
                latest = item;
            }
        }

        return latest;
    }

    /**
     * Resetting loadedAll makes the next rebuild show the load-more or divider row again.
     */
    final void clearMessages() {
        messages.clear();
        loadedAll = false;
    }

    final boolean hasNoMessages() {
        return messages.isEmpty();
    }

    final void enableShowTail() {
        showTail = true;
    }

    final void disableShowTail() {
        showTail = false;
    }

    @Override
    public final int getItemCount() {
        return displayItems.size();
    }

    /**
     * Hash of messageId for stable ids. Rows without an id fall back to the base implementation,
     * which returns NO_ID.
     */
    @Override
    public final long getItemId(int position) {
        if (position < 0 || position > displayItems.size() - 1) {
            return RecyclerView.NO_ID;
        }

        ChatMessageModel item = displayItems.get(position);
        if (item != null && item.messageId != null) {
            return item.messageId.hashCode();
        }

        return super.getItemId(position);
    }

    @Override
    public final int getItemViewType(int position) {
        // Decoration rows are offset by this base so onCreateViewHolder can tell them from real
        // message types and subtract it again. For example, a decoration of type 3 becomes view
        // type 10003.
        final int CUSTOM_TYPE_BASE = 10000;

        ChatMessageModel item = getDisplayItem(position);
        if (item == null) {
            return 0;
        } else {
            if (item.isDecorationItem) {
                return item.messageType + CUSTOM_TYPE_BASE;
            } else {
                return item.messageType;
            }
        }
    }

    @Nullable
    final ChatMessageModel getItemAt(int position) {
        if (displayItems == null) {
            return null;
        }

        if (position < 0 || position >= displayItems.size()) {
            return null;
        }
        return displayItems.get(position);
    }

    /**
     * Returns an empty list, never null, for an empty or null thread id.
     */
    @NonNull
    public final List<ChatMessageModel> findItemsByThread(String threadID) {
        List<ChatMessageModel> threadMessages = new ArrayList<>();

        if (TextUtils.isEmpty(threadID)) {
            return threadMessages;
        }

        for (int i = 0; i < messages.size(); i++) {
            ChatMessageModel item = messages.get(i);
            if (item != null && TextUtils.equals(threadID, item.threadId)) {
                threadMessages.add(item);
            }
        }

        return threadMessages;
    }

    final void onItemChanged(ChatMessageModel item) {

    }

    public final boolean isLoadedAll() {
        return loadedAll;
    }

    public final void markLoadedAll() {
        this.loadedAll = true;
    }

    /**
     * A time of 0 clears the marker. Either way, notifyDataSetChanged triggers the rebuild that
     * places it.
     */
    final void setNewCommentMark(long mtime) {
        if (mtime == 0) {
            newCommentMark = null;
        } else {
            newCommentMark = new ChatMessageModel();
            newCommentMark.messageId = "MSGID_NEW_comment_MARK_ID";
            newCommentMark.messageTime = mtime;
            newCommentMark.serverSideTime = mtime;
            newCommentMark.displayTime = mtime;
            newCommentMark.messageType = ChatMessageModel.MSG_TYPE_NEW_MARK;
        }

        notifyDataSetChanged();
    }

    final void setListener(@Nullable MMThreadsRecyclerView.MessageActionListener listener) {
        this.listener = listener;
    }

    /**
     * Prepares the root right away; the list changes only after the next notifyDataSetChanged.
     */
    public final void setPinnedItem(ChatMessageModel pinnedItem) {
        this.pinnedItem = pinnedItem;
        applyPinnedItemState();
    }

    /**
     * An update to the root replaces and re-prepares it. Otherwise a message with the same id is
     * replaced in place; with noInsert, unknown messages are ignored. Any other message goes
     * before the first one that is later by messageTime, then by serverSideTime. Example:
     * inserting time 200 into [100, 300] places it at index 1, and time 400 is appended.
     */
    final void addOrReplaceMessage(@Nullable ChatMessageModel item, boolean noInsert) {
        if (item == null) {
            return;
        }

        if (pinnedItem != null && TextUtils.equals(item.messageId, pinnedItem.messageId)) {
            pinnedItem = item;
            applyPinnedItemState();
            return;
        }

        int sameIndex = -1;
        if (item.messageId != null) {
            for (int i = 0; i < messages.size(); i++) {
                if (TextUtils.equals(item.messageId, messages.get(i).messageId)) {
                    sameIndex = i;
                    break;
                }
            }
        }
        if (sameIndex >= 0) {
            messages.set(sameIndex, item);
            return;
        }
        if (noInsert) {
            return;
        }

        int whereToInsert = -1;
        for (int i = 0; i < messages.size(); i++) {
            ChatMessageModel existing = messages.get(i);

            if (existing.messageTime > item.messageTime) {
                whereToInsert = i;
                break;
            }
            if (existing.messageTime == item.messageTime && existing.serverSideTime > item.serverSideTime) {
                whereToInsert = i;
                break;
            }
        }

        if (whereToInsert < 0) {
            // no later message, append at the end
            messages.add(item);
        } else {
            messages.add(whereToInsert, item);
        }
    }

    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each item binds its own holder, and the listener is told about every bound message.
        ChatMessageModel item = getDisplayItem(position);
        if (item != null) {
            item.bindViewHolder(holder);

            if (listener != null) {
                listener.onBindMessage(item);
            }
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        AbsMessageView view;
        final int CUSTOM_TYPE_BASE = 10000;

        // Decoration types are mapped back by subtracting the base; only real message views get
        // setup.
        if (viewType >= CUSTOM_TYPE_BASE) {
            view = ChatMessageModel.createDecorationView(context, viewType - CUSTOM_TYPE_BASE);
        } else {
            view = ChatMessageModel.createMessageView(context, viewType);
            view.setup();
        }
        if (viewType == ChatMessageModel.MSG_TYPE_LOAD_MORE) {
            view.setOnClickListener(clickListener);
        }

        // If the factory returns null, a plain View is used so a holder is still returned.
        RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view == null ? new View(context) : view) {
        };
        // Every hook gets the listener current at creation time, so a later setListener reaches
        // only holders created afterwards.
        if (view != null) {
            view.setOnShowContextMenuListener(listener);
            view.setOnClickMessageListener(listener);
            view.setOnClickStatusImageListener(listener);
            view.setOnClickAvatarListener(listener);
            view.setOnClickCancelListenter(listener);
            view.setOnLongClickAvatarListener(listener);
            view.setOnClickAddonListener(listener);
            view.setOnClickMeetingNOListener(listener);
            view.setmOnClickActionListener(listener);
            view.setmOnClickActionMoreListener(listener);
            view.setOnClickLinkPreviewListener(listener);
            view.setmOnClickGiphyBtnListener(listener);
            view.setmOnClickTemplateActionMoreListener(listener);
            view.setmOnClickTemplateListener(listener);
            view.setOnClickReactionLabelListener(listener);
        }

        return holder;
    }

    /**
     * Should run before any rebuild or refresh, which look up the session and filter failed
     * comments by threadId.
     */
    public final void setSession(@NonNull String sessionId, IMAddrBookItem addrBookItem, boolean isSelf, @NonNull String threadId) {
        this.sessionId = sessionId;
        this.addrBookItem = addrBookItem;
        this.isSelf = isSelf;
        this.threadId = threadId;
    }

    /**
     * A batch is put in oldest-first order by comparing only its first and last messageTime; the
     * caller's list may be reversed in place. where 1 prepends, 2 appends, and any other value
     * adds nothing.
     */
    final void addMessages(List<ChatMessageModel> messageList, int where) {
        if (ListUtils.isEmpty(messageList)) {
            return;
        }
        if (messageList.size() > 1) {
            // Keep the incoming data ordered from old to new
            if (messageList.get(0).messageTime > messageList.get(messageList.size() - 1).messageTime) {
                Collections.reverse(messageList);
            }
        }

        switch (where) {
            case 1:
                messages.addAll(0, messageList);
                break;
            case 2:
                messages.addAll(messageList);
                break;
        }
    }

    /**
     * Removes every raw message whose id is in the set; rows change after the next rebuild.
     */
    final void removeMessagesByIds(Set<String> deleteIdList) {
        if (ListUtils.isEmpty(deleteIdList)) {
            return;
        }

        Iterator<ChatMessageModel> iterator = messages.iterator();
        while (iterator.hasNext()) {
            ChatMessageModel item = iterator.next();
            if (deleteIdList.contains(item.messageId)) {
                iterator.remove();
            }
        }
    }

    public final void setShowSplitHeader(boolean showSplitHeader) {
        this.showSplitHeader = showSplitHeader;
    }

    @Nullable
    public final ChatMessageModel getDisplayItem(int position) {
        if (position < 0 || position >= getItemCount()) {
            return null;
        }
        return displayItems.get(position);
    }

    /**
     * Checks the root first, then returns the first shown row with that server time whose
     * isSeparator is false.
     */
    @Nullable
    final ChatMessageModel findDisplayItemByTime(long messageTime) {
        if (pinnedItem != null && messageTime == pinnedItem.serverSideTime) {
            return pinnedItem;
        }
        for (int i = 0; i < displayItems.size(); i++) {
            ChatMessageModel item = displayItems.get(i);
            if (item.serverSideTime == messageTime && !item.isSeparator()) {
                return item;
            }
        }

        return null;
    }

    /**
     * Returns null for an empty or null account, otherwise a list that may be empty.
     */
    @Nullable
    public final List<ChatMessageModel> findMessagesByOwner(String account) {
        if (StringUtilZm.isEmptyOrNull(account)) {
            return null;
        }
        List<ChatMessageModel> results = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            ChatMessageModel item = messages.get(i);
            if (account.equals(item.ownerId)) {
                results.add(item);
            }
        }

        return results;
    }

    /**
     * Non-positive times return -1. A match may be the time row placed just before a comment with
     * the same timestamp.
     */
    final int indexOfTime(long mtime) {
        if (mtime <= 0) {
            return -1;
        }
        for (int i = 0; i < displayItems.size(); i++) {
            ChatMessageModel item = displayItems.get(i);
            if (mtime == item.serverSideTime) {
                return i;
            }
        }
        return -1;
    }
}
