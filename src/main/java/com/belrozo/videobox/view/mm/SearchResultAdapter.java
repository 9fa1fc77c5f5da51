/*
 * Feeds message search results to a list view. Results from either add method are turned into
 * MessageItem rows by MessageItem.fromSearchResult, rows flagged by isBlockedByIb are skipped, and
 * getView hands the drawing to MessageItem.bindView. While rows are bound, any sender that has a
 * JID but no name is queued in pendingIds, which callers read through getPendingIds. When that
 * sender's data is available, refreshItemByJid rebuilds the sender's rows from the live messages
 * and notifies the list.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.BitmapCache;

import us.zoom.androidlib.utils.ListUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * List adapter for message search results. Items keep their insertion order, and senders shown
 * without a name are collected in pendingIds.
 */
public class SearchResultAdapter extends BaseAdapter {
    private Context context;

    /**
     * Read once in the constructor and passed to every bind; it stays null if no messenger or self
     * buddy existed at construction.
     */
    @Nullable
    private String currentUserJid;

    @NonNull
    private List<MessageItem> items = new ArrayList<>();
    @NonNull
    private List<String> pendingIds = new ArrayList<>();

    public SearchResultAdapter(Context context) {
        this.context = context;
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger != null) {
            ZoomBuddy buddy = zoomMessenger.getMyself();
            if (buddy != null) {
                this.currentUserJid = buddy.getJid();
            }
        }
    }

    @Nullable
    private View bindItemView(int position, View convertView, ViewGroup parent) {
        MessageItem item = getItem(position);
        // Removing and then re-adding keeps each JID in the list once, with the most recently
        // bound JID last; for example, binding A, B, A leaves [B, A].
        if (!TextUtils.isEmpty(item.getSenderJid()) && TextUtils.isEmpty(item.getSenderName())) {
            pendingIds.remove(item.getSenderJid());
            pendingIds.add(item.getSenderJid());
        }
        return item.bindView(context, convertView, currentUserJid);
    }

    /**
     * Existing rows keep their positions. New rows equal to an existing one under MessageItem's
     * equals and hashCode are dropped, and duplicates within the new list collapse to the first.
     */
    private void addUniqueItems(@Nullable List<MessageItem> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        LinkedHashSet<MessageItem> set = new LinkedHashSet<>();
        set.addAll(items);
        set.addAll(list);
        items = new ArrayList<>(set);
    }

    /**
     * Appends directly, without the duplicate check that addSearchResponse applies.
     */
    public void addSearchResults(@Nullable List<IMProtos.MessageSearchResult> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (IMProtos.MessageSearchResult result : list) {
            MessageItem item = MessageItem.fromSearchResult(result, context);
            if (item != null && !item.isBlockedByIb()) {
                items.add(item);
            }
        }
    }

    public void addSearchResponse(@Nullable IMProtos.MessageContentSearchResponse list) {
        if (list == null || list.getSearchResponseCount() == 0) {
            return;
        }
        List<MessageItem> tmpItems = new ArrayList<>();
        for (IMProtos.MessageSearchResult result : list.getSearchResponseList()) {
            MessageItem item = MessageItem.fromSearchResult(result, context);
            if (item != null && !item.isBlockedByIb()) {
                tmpItems.add(item);
            }
        }
        addUniqueItems(tmpItems);
    }

    /**
     * Does not touch pendingIds and does not call notifyDataSetChanged.
     */
    public void clearItems() {
        items.clear();
    }

    public void clearPendingIds() {
        if (ListUtils.isEmpty(pendingIds)) return;
        pendingIds.clear();
    }

    @Override
    @Nullable
    public MessageItem getItem(int position) {
        // An out-of-range position gives null instead of throwing.
        if (position < 0 || position >= items.size()) {
            return null;
        }
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    @Nullable
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindItemView(position, convertView, parent);
    }

    public void setDrawableCache(BitmapCache<String, Drawable> drawableCache) {
    }

    @NonNull
    public List<String> getPendingIds() {
        return pendingIds;
    }

    /**
     * A row is replaced in place only when its sender matches and both its session and its message
     * still exist; a row where any lookup fails keeps its old item.
     */
    public void refreshItemByJid(String jid) {
        if (TextUtils.isEmpty(jid)) return;
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) return;

        boolean needUpdate = false;
        for (int i = 0; i < items.size(); ++i) {
            MessageItem item = items.get(i);
            if (item != null && !TextUtils.isEmpty(item.getSenderJid())) {
                if (TextUtils.equals(item.getSenderJid(), jid)) {
                    ZoomChatSession session = zoomMessenger.getSessionById(item.getSessionId());
                    if (session != null) {
                        ZoomMessage message = session.getMessageById(item.getMessageId());
                        if (message != null) {
                            MessageItem newItem = MessageItem.fromMessage(context, item, message);
                            if (newItem != null) {
                                items.set(i, newItem);
                                needUpdate = true;
                            }
                        }
                    }
                }
            }
        }
        // The list is notified once after the loop, and only if at least one row was replaced.
        if (needUpdate) {
            notifyDataSetChanged();
        }
    }
}
