/*
 * Holds an ordered list of CompanyContactItem entries for an Android list widget, keyed by the
 * string each returns from getJid. addOrReplaceItem overwrites a match in place and otherwise
 * appends, so positions stay put and a non-null key appears at most once. The adapter callbacks
 * read that list: one view type, ids taken from the key's hashCode, and rows built by each item's
 * own getView with the stored context.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

class ActionItemAdapter extends BaseAdapter {
    @NonNull
    private List<CompanyContactItem> items = new ArrayList<>();

    @Nullable
    private Context context;

    public ActionItemAdapter(@Nullable Context context) {
        assert context != null;
        this.context = context;
    }

    /**
     * Linear scan that returns the first position whose getJid equals key, or -1 for a null key or
     * no match.
     */
    private int indexOfKey(@Nullable String key) {
        if (key == null) {
            return -1;
        }

        for (int i = 0; i < items.size(); i++) {
            CompanyContactItem item = items.get(i);
            if (key.equals(item.getJid())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A null key never matches, so items with a null getJid are always appended.
     */
    public final void addOrReplaceItem(CompanyContactItem item) {
        int index = indexOfKey(item.getJid());
        if (index >= 0) {
            items.set(index, item);
        } else {
            items.add(item);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    @Nullable
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        if (position < 0 || position >= getCount()) {
            return null;
        } else {
            return items.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        CompanyContactItem item = (CompanyContactItem) getItem(position);
        // Distinct keys whose hashCode values collide share the same id.
        return item.getJid().hashCode();
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    @Nullable
    public View getView(int position, View convertView, ViewGroup parent) {

        if (position < 0 || position >= getCount()) {
            return null;
        }
        if (getItemViewType(position) != 0) {
            return null;
        }

        if (position < 0 || position >= getCount()) {
            return null;
        }
        CompanyContactItem item = (CompanyContactItem) getItem(position);
        // The item builds its own row and gets convertView so it can reuse a recycled view.
        return item.getView(context, convertView);
    }
}
