/*
 * Recycler adapter for the chat list, showing fixed header views above a sorted list of chat
 * sessions. Callers add, replace or remove entries in chatSessions. Those edits reach the screen
 * only after notifyDataSetChanged, whose observer runs sortSessions to sort chatSessions and copy
 * it into sortedSessions, the list that counts and positions read from. Positions below the header
 * count map to headers, and the rest map to sortedSessions shifted by that count. Binding records
 * each shown session id and wires click listeners that report through itemClickListener.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.SparseArrayCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.events.SessionUpdateEvent;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import us.zoom.androidlib.widget.recyclerview.OnRecyclerViewListener;

public class MMChatsListAdapter extends RecyclerView.Adapter {

    private static final boolean assertionsDisabled = true;

    protected OnRecyclerViewListener itemClickListener;

    /**
     * Ranks sessions in this order: starred before unstarred, then marked-unread before not, then
     * (only when the keep-unread-on-top setting is on) countable unread before none, and last the
     * most recent activity first.
     */
    static final class ChatSessionComparator implements Comparator<ChatSessionListItem> {
        /**
         * Read once per comparator from the notification settings, and stays false if that manager
         * is unavailable. sortSessions builds a new comparator on every sort, so a changed setting
         * applies on the next sort.
         */
        private boolean keepUnreadOnTop = false;

        ChatSessionComparator() {
            NotificationSettingMgr notificationSettingMgr = PTApp.getInstance().getNotificationSettingMgr();
            if (notificationSettingMgr != null) {
                this.keepUnreadOnTop = notificationSettingMgr.keepAllUnreadChannelOnTop();
            }
        }

        private static long maxOfThree(long a, long b, long c) {
            return Math.max(Math.max(a, b), c);
        }

        @Override
        public final int compare(@NonNull ChatSessionListItem first, @NonNull ChatSessionListItem second) {
            if (first.isStarSession() && !second.isStarSession()) {
                return -1;
            }
            if (second.isStarSession() && !first.isStarSession()) {
                return 1;
            }
            if (first.getMarkUnreadCount() > 0 && second.getMarkUnreadCount() == 0) {
                return -1;
            }
            if (first.getMarkUnreadCount() == 0 && second.getMarkUnreadCount() > 0) {
                return 1;
            }
            if (this.keepUnreadOnTop) {
                // A muted session's unread count is treated as zero unless hasUnreadAtMe is true.
                int firstUnread = (!first.isMuted() || first.hasUnreadAtMe()) ? first.getUnreadCount() : 0;
                int secondUnread = (!second.isMuted() || second.hasUnreadAtMe()) ? second.getUnreadCount() : 0;
                if (firstUnread > 0 && secondUnread <= 0) {
                    return -1;
                }
                if (firstUnread <= 0 && secondUnread > 0) {
                    return 1;
                }
            }
            // Activity time is the latest of the draft, sort and last-search-and-open times.
            // Example: first gives max(5, 10, 7) = 10 and second gives max(12, 0, 0) = 12, so
            // second sorts ahead and compare returns 1.
            long firstTime = maxOfThree(first.getDraftTime(), first.getSortTime(), first.getLastSearchAndOpenTime());
            long secondTime = maxOfThree(second.getDraftTime(), second.getSortTime(), second.getLastSearchAndOpenTime());
            if (firstTime > secondTime) {
                return -1;
            }
            return firstTime < secondTime ? 1 : 0;
        }
    }

    public static final class ChatViewHolder extends RecyclerView.ViewHolder {
        public ChatViewHolder(View view) {
            super(view);
        }
    }

    private boolean isHeaderPosition(int i) {
        return i >= 0 && i < this.headerViews.size();
    }

    /**
     * Keys grow with each insertion and keys are kept in ascending order, so index i here is also
     * adapter position i.
     */
    private SparseArrayCompat<View> headerViews = new SparseArrayCompat<>();
    @NonNull
    private List<ChatSessionListItem> chatSessions = new ArrayList<>();
    @NonNull
    private List<ChatSessionListItem> sortedSessions = new ArrayList<>();
    @NonNull
    private List<String> visibleIds = new ArrayList<>();

    /**
     * Linear search by session id; a null or unknown id gives -1.
     */
    private int indexOfSession(@Nullable String sessionId) {
        if (sessionId == null) {
            return -1;
        }
        for (int i = 0; i < this.chatSessions.size(); i++) {
            if (sessionId.equals(this.chatSessions.get(i).getSessionId())) {
                return i;
            }
        }
        return -1;
    }

    public MMChatsListAdapter(@Nullable Context context) {
        if (assertionsDisabled || context != null) {
            // Only a full notifyDataSetChanged reaches onChanged, so item-level calls such as
            // notifyItemChanged do not trigger a resort.
            registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public final void onChanged() {
                    MMChatsListAdapter.this.sortSessions();
                }
            });
            return;
        }
        throw new AssertionError();
    }

    @Override
    public int getItemCount() {
        return this.sortedSessions.size() + this.headerViews.size();
    }

    @Override
    public int getItemViewType(int i) {
        // Each header row uses its key as its view type, so the second header is type 100001;
        // every session row is type 0.
        return isHeaderPosition(i) ? this.headerViews.keyAt(i) : 0;
    }

    @Nullable
    public final ChatSessionListItem getSessionAt(int i) {
        if (isHeaderPosition(i)) {
            return null;
        }
        if (i >= getItemCount() || i < this.headerViews.size()) {
            return null;
        }
        // Example with two headers: position 3 maps to sortedSessions index 1.
        return this.sortedSessions.get(i - this.headerViews.size());
    }

    public final void clearVisibleIds() {
        this.visibleIds.clear();
    }

    // Header views are keyed by their view type, starting at 100000.
    public final void addHeaderView(View view) {
        this.headerViews.put(this.headerViews.size() + 100000, view);
    }

    public final void addOrUpdateSession(@Nullable ChatSessionListItem chatSessionListItem) {
        if (assertionsDisabled || chatSessionListItem != null) {
            // An existing entry with the same session id is replaced in place, otherwise the item
            // is appended; the display changes only after the next sort.
            int i = indexOfSession(chatSessionListItem.getSessionId());
            if (i >= 0) {
                this.chatSessions.set(i, chatSessionListItem);
            } else {
                this.chatSessions.add(chatSessionListItem);
            }
        } else {
            throw new AssertionError();
        }
    }

    public final void setEmptyVisible(boolean visible) {
    }

    public final boolean removeSession(@Nullable String sessionId) {
        int indexOfSession = indexOfSession(sessionId);
        if (indexOfSession < 0) {
            return false;
        }
        // The row stays in sortedSessions, and so on screen, until the next notifyDataSetChanged
        // triggers a sort.
        this.chatSessions.remove(indexOfSession);
        return true;
    }

    @Nullable
    public final ChatSessionListItem getRawSessionAt(int i) {
        // Indexes chatSessions directly, with no header offset. Its order matches sortedSessions
        // only until the next edit after a sort.
        if (i < 0 || i >= getSessionCount()) {
            return null;
        }
        return this.chatSessions.get(i);
    }

    @Nullable
    public final ChatSessionListItem findSessionById(@Nullable String sessionId) {
        if (sessionId == null) {
            return null;
        }
        for (int i = 0; i < this.chatSessions.size(); i++) {
            ChatSessionListItem chatSessionListItem = this.chatSessions.get(i);
            if (sessionId.equals(chatSessionListItem.getSessionId())) {
                return chatSessionListItem;
            }
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ChatViewHolder chatViewHolder = (ChatViewHolder) viewHolder;
        // Header rows keep the content their view already has; only type-0 rows are bound.
        if (isHeaderPosition(i) || chatViewHolder.getItemViewType() != 0) {
            return;
        }
        ChatSessionListItem sessionAt = getSessionAt(i);
        if (sessionAt != null) {
            ((MMChatsListItemView) chatViewHolder.itemView).bindSession(sessionAt);
            this.visibleIds.add(sessionAt.getSessionId());
            // Listeners are recreated on every bind and read the position at click time, and that
            // position counts header rows.
            chatViewHolder.itemView.setOnClickListener(new MMItemClickListener(this, chatViewHolder));
            chatViewHolder.itemView.setOnLongClickListener(new ChatItemLongClickListener(this, chatViewHolder));
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A header type returns its stored view; any other type, including 0, gets a new chat row
        // view.
        View view = this.headerViews.get(viewType);
        if (view == null) {
            view = new MMChatsListItemView(viewGroup.getContext());
        }
        if (view == null) {
            view = new View(viewGroup.getContext());
        }
        view.setLayoutParams(layoutParams);
        return new ChatViewHolder(view);
    }

    @NonNull
    public final List<String> getVisibleIds() {
        // Returns the live list, so callers see later binds and clears.
        return this.visibleIds;
    }

    public final void clearSessions() {
        this.chatSessions.clear();
    }

    public final void notifyItemChangedById(@NonNull String sessionId) {
        // Scans adapter positions, so the notified index includes the header offset. Only the
        // first match is notified, and an unknown id does nothing.
        for (int i = 0; i < getItemCount(); i++) {
            ChatSessionListItem sessionAt = getSessionAt(i);
            if (sessionAt != null && sessionId.equals(sessionAt.getSessionId())) {
                notifyItemChanged(i);
                return;
            }
        }
    }

    public final int getSessionCount() {
        return this.chatSessions.size();
    }

    public final int getSortedCount() {
        return this.sortedSessions.size();
    }

    public final void sortSessions() {
        Collections.sort(this.chatSessions, new ChatSessionComparator());
        this.sortedSessions.clear();
        this.sortedSessions.addAll(this.chatSessions);
        // The update event is posted on the default EventBus only when at least one session
        // exists.
        if (this.chatSessions.size() > 0) {
            EventBus.getDefault().post(new SessionUpdateEvent());
        }
    }

    public void setItemClickListener(OnRecyclerViewListener listener) {
        this.itemClickListener = listener;
    }
}
