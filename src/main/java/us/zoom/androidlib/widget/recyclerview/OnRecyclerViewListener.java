package us.zoom.androidlib.widget.recyclerview;

import android.view.View;

/**
 * Clicks and long clicks on a RecyclerView's rows, by adapter position.
 */
public interface OnRecyclerViewListener {
    void onItemClick(View view, int position);

    boolean onItemLongClick(View view, int position);
}
