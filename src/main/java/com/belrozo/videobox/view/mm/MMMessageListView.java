package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The chat screen's list of messages, oldest at the top.
 */
public class MMMessageListView extends RecyclerView {
    final MMMessageAdapter adapter;

    public MMMessageListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // With the default vertical LinearLayoutManager, rows stack from top to bottom in adapter
        // order.
        setLayoutManager(new LinearLayoutManager(context));
        adapter = new MMMessageAdapter(context);
        setAdapter(adapter);
    }

    /** Scrolls to the row of the message, when it is shown. */
    public void scrollToMessage(String messageId) {
        int position = adapter.indexOfMessage(messageId);
        // A message id that is unknown or null gives -1, and then the scroll position is left as
        // it is.
        if (position >= 0) {
            scrollToPosition(position);
        }
    }
}
