/*
 * Feeds a grid of chat members. Unless the adapter is editable or locked, an "Add" cell and
 * optionally a "Remove" cell follow the buddies. getCount works out how many cells exist from the
 * flags and the optional limit, and getItem maps each position to a buddy or to one of those
 * marker strings. getItemViewType and getView then pick the cell layout from getItem's result.
 * Buddy and button cells get click listeners that hold this adapter, and lock is one-way: no
 * method here clears it.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.R;
import com.belrozo.videobox.fragment.ChatBuddyLimits;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import us.zoom.androidlib.utils.LocaleUtils;

class MMChatBuddiesGridAdapter extends BaseAdapter {
    private static final boolean $assertionsOff;

    static {
        $assertionsOff = true;
    }

    MMChatBuddiesGridView gridView;
    @Nullable
    private Context context = null;
    @NonNull
    private List<BuddyItem> buddyItems = new ArrayList<>();
    /**
     * Only the first entry is used. It is compared against each buddy's jid to mark that buddy in
     * its cell.
     */
    @Nullable
    private List<String> selectedNames;
    private boolean locked = false;
    private boolean editable = false;
    private boolean showAddButton = false;
    /**
     * Zero or less means no cap. Any positive value switches getCount to the
     * ChatBuddyLimits.maxBuddyCount caps, whatever the exact limit is.
     */
    private int limit = 0;

    public MMChatBuddiesGridAdapter(@Nullable Context context, MMChatBuddiesGridView gridView) {
        if (!$assertionsOff && context == null) {
            throw new AssertionError();
        }
        this.context = context;
        this.gridView = gridView;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    public final void setLimit(int limit) {
        this.limit = limit;
    }

    public final void addItem(@Nullable BuddyItem buddyItem) {
        this.buddyItems.add(buddyItem);
    }

    public final void setSelectedNames(List<String> list) {
        this.selectedNames = list;
    }

    public final void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }

    public final boolean isEditable() {
        return this.editable;
    }

    // Buddies plus the add/remove button slots, capped by the limit when one is set.
    @Override
    public int getCount() {
        int i = 1;
        // When capped, edit or locked mode shows buddies only, up to maxBuddyCount - 1, or
        // maxBuddyCount - 2 with showAddButton. Otherwise the button cells are added and the total
        // stops at maxBuddyCount.
        if (this.limit > 0) {
            if (!this.showAddButton) {
                if (this.editable || this.locked) {
                    i = this.buddyItems.size();
                    return i <= ChatBuddyLimits.maxBuddyCount - 1 ? i : ChatBuddyLimits.maxBuddyCount - 1;
                } else {
                    i = this.buddyItems.size();
                    return i <= ChatBuddyLimits.maxBuddyCount - 1 ? i + 1 : ChatBuddyLimits.maxBuddyCount;
                }
            } else if (this.editable || this.locked) {
                i = this.buddyItems.size();
                return i <= ChatBuddyLimits.maxBuddyCount - 2 ? i : ChatBuddyLimits.maxBuddyCount - 2;
            } else {
                i = this.buddyItems.size();
                if (i == 1) {
                    return i + 1;
                }
                return i <= ChatBuddyLimits.maxBuddyCount - 2 ? i + 2 : ChatBuddyLimits.maxBuddyCount;
            }
        } else if (this.editable || this.locked) {
            // Edit or locked mode never adds button cells.
            return this.buddyItems.size();
        } else {
            // No limit, not editable, showAddButton set: three buddies give 2 + 3 = 5 cells, but a
            // single buddy gives 2, meaning the buddy plus "Add" with no "Remove" cell.
            if (this.showAddButton) {
                if (this.buddyItems.size() == 1) {
                    i = 2;
                } else {
                    i = 2;
                    i += this.buddyItems.size();
                }
            } else {
                i += this.buddyItems.size();
            }
            return i;
        }
    }

    @Override
    @Nullable
    public Object getItem(int i) {
        int count = getCount();
        // Out-of-range positions give null, which getItemViewType maps to type 0.
        if (i >= 0 && i < count) {
            int lastIndex = count - 1;
            // Button cells sit at the end. With three buddies and five cells, position 3 is "Add"
            // and 4 is "Remove". With two cells, the last one is "Add" alone. Every other position
            // indexes buddyItems directly.
            if (!this.editable && !this.locked) {
                if (this.showAddButton) {
                    if (count == 2) {
                        if (i == lastIndex) {
                            return "Add";
                        }
                    } else if (i == count - 2) {
                        return "Add";
                    } else {
                        if (i == lastIndex) {
                            return "Remove";
                        }
                    }
                } else if (i == lastIndex) {
                    return "Add";
                }
            }
            return this.buddyItems.get(i);
        }
        return null;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        Object item = getItem(i);
        // Buddies and anything that isn't a marker string give 0, "Add" gives 1 and "Remove" gives
        // 2, matching the three types in getViewTypeCount.
        if ((item instanceof BuddyItem) || !"Add".equals(item)) {
            return !"Remove".equals(item) ? 0 : 2;
        } else {
            return 1;
        }
    }

    @Override
    @Nullable
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (i >= 0) {
            View view2;
            if (i < getCount()) {
                View button;
                BuddyItem buddyItem;
                Object item = getItem(i);
                if (item instanceof BuddyItem) {
                    buddyItem = (BuddyItem) item;
                    // A recycled view is reused only if it is already a buddy cell.
                    MMChatBuddyItemView mMChatBuddyItemView = (view instanceof MMChatBuddyItemView) ? (MMChatBuddyItemView) view : new MMChatBuddyItemView(this.context);
                    mMChatBuddyItemView.setScreenName(buddyItem.getDisplayName());
                    mMChatBuddyItemView.updateStatusIcons(this.selectedNames != null && this.selectedNames.size() > 0 && this.selectedNames.get(0).equals(buddyItem.jid), buddyItem.getAccountStatus() == 1);
                    mMChatBuddyItemView.updateDisplayName(buddyItem.getDisplayName(), this.selectedNames != null && this.selectedNames.size() > 0 && this.selectedNames.get(0).equals(buddyItem.jid));
                    // Removal is offered only in edit mode before locking, and never for a
                    // selected buddy or a robot.
                    boolean removeEnabled = (this.locked || !this.editable || buddyItem.isSelected() || buddyItem.isRobot) ? false : true;
                    mMChatBuddyItemView.setRemoveEnabled(removeEnabled);
                    mMChatBuddyItemView.setOnButtonRemoveClickListener(new RemoveMemberClickListener(this, buddyItem));
                    mMChatBuddyItemView.setOnAvatarClickListener(new AvatarClickListener(this, buddyItem));
                    // loadAvatar is skipped when isInEditMode reports true.
                    if (!mMChatBuddyItemView.isInEditMode()) {
                        mMChatBuddyItemView.loadAvatar(this.context, buddyItem);
                    }
                    return mMChatBuddyItemView;
                } else if ("Add".equals(item)) {
                    // The tag records which marker layout a recycled view holds, so an "Add" cell
                    // is never reused for "Remove" or the other way round.
                    if (view == null || !"Add".equals(view.getTag())) {
                        view2 = LayoutInflater.from(this.context).inflate(R.layout.zm_im_mm_group_member_add_header, viewGroup, false);
                        view2.setTag("Add");
                    } else {
                        view2 = view;
                    }
                    button = view2.findViewById(R.id.btn_inviteMessage);
                    if (button != null) {
                        // The listener is set on every bind, whether the view was just inflated or
                        // reused.
                        button.setOnClickListener(new AddMembersClickListener(this));
                    }
                    return view2;
                } else if (!"Remove".equals(item)) {
                    return null;
                } else {
                    if (view == null || !"Remove".equals(view.getTag())) {
                        view2 = LayoutInflater.from(this.context).inflate(R.layout.zm_im_mm_group_member_remove_header, viewGroup, false);
                        view2.setTag("Remove");
                    } else {
                        view2 = view;
                    }
                    button = view2.findViewById(R.id.btn_inviteMessage);
                    if (button != null) {
                        button.setOnClickListener(new RemoveModeClickListener(this));
                    }
                    return view2;
                }
            }
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    public final void setEditable(boolean editable) {
        this.editable = editable;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    @Override
    public boolean isEnabled(int i) {
        // Only the Add and Remove cells are enabled. Buddy cells are type 0 and stay disabled,
        // which is why areAllItemsEnabled returns false.
        return getItemViewType(i) != 0;
    }

    public final void lock() {
        this.locked = true;
    }

    @NonNull
    public final List<BuddyItem> getItems() {
        // Returns a copy, so callers can change it without touching the grid's own list.
        List<BuddyItem> buddyItems = new ArrayList<>();
        buddyItems.addAll(this.buddyItems);
        return buddyItems;
    }

    public final void clearItems() {
        this.buddyItems.clear();
    }

    public final int getLimit() {
        return this.limit;
    }

    public final void sortItems() {
        // Sorts in place with the default locale. No change notification is sent here.
        Collections.sort(this.buddyItems, new BuddyItemComparator(LocaleUtils.getDefaultLocale()));
    }
}
