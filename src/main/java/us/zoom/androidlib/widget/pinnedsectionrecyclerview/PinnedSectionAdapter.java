package us.zoom.androidlib.widget.pinnedsectionrecyclerview;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import us.zoom.androidlib.widget.recyclerview.OnRecyclerViewListener;

/**
 * A RecyclerView adapter over rows built from its data, some of them section headers; clicks on
 * rows go to {@link #itemClickListener}.
 */
public abstract class PinnedSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    @Nullable
    public OnRecyclerViewListener itemClickListener;

    /**
     * The context is not kept; subclasses that need it store their own.
     */
    protected PinnedSectionAdapter(Context context) {
    }

    /**
     * Null is allowed and clears the listener.
     */
    public void setItemClickListener(@Nullable OnRecyclerViewListener listener) {
        this.itemClickListener = listener;
    }

    /** Builds the rows (headers and items) from the data. */
    public abstract void rebuildRows();

    /**
     * Must not be null; with no rows, return an empty list.
     */
    @NonNull
    public abstract List<?> getRows();

    /** A row's holder. */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
