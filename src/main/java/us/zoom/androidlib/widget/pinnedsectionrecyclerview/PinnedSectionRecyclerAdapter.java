package us.zoom.androidlib.widget.pinnedsectionrecyclerview;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.widget.recyclerview.OnRecyclerViewListener;

/**
 * A pinned-section adapter whose rows are its data items, one row each; a subclass binds them and
 * hands row clicks to {@link #onItemClickListener}.
 */
public abstract class PinnedSectionRecyclerAdapter<T> extends PinnedSectionAdapter {
    protected final Context context;
    private final List<T> data = new ArrayList<>();
    @Nullable
    public OnRecyclerViewListener onItemClickListener;

    protected PinnedSectionRecyclerAdapter(Context context) {
        super(context);
        this.context = context;
    }

    public void setOnItemClickListener(@Nullable OnRecyclerViewListener listener) {
        this.onItemClickListener = listener;
    }

    /** Shows these items. */
    public void setData(@Nullable List<T> items) {
        // Copies the items, so later changes to the given list are not shown, and null shows
        // nothing. Every call redraws all rows.
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    /** The live list of items shown. */
    @NonNull
    public List<T> getData() {
        // Changes made through this list are shown only after the caller notifies the adapter.
        return data;
    }

    @Nullable
    public T getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** The rows are the items themselves. */
    @Override
    public void rebuildRows() {
    }

    @NonNull
    @Override
    public List<?> getRows() {
        // The same live list that getData returns.
        return data;
    }
}
