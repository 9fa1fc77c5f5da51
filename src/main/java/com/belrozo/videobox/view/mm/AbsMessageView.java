package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A row of a message list, built by {@link ChatMessageModel#createMessageView} for a message type
 * and shown anew for each message it is bound to.
 */
public abstract class AbsMessageView extends LinearLayout {
    /**
     * The list's listener, which the list hands to each of the setters below; the rows made here
     * report only their binding to it (through the list's adapter).
     */
    @Nullable
    MMThreadsRecyclerView.MessageActionListener listener;

    /**
     * Package-private, so only this package's types create rows.
     */
    AbsMessageView(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    /** Shows the message. */
    public abstract void setMessageItem(@NonNull ChatMessageModel item);

    /** Makes the view a list row: as wide as the list. */
    public void setup() {
        // RecyclerView.LayoutParams is the type the list expects for a row. The width matches the
        // list; the height comes from the content.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setOnShowContextMenuListener(@Nullable MMThreadsRecyclerView.MessageActionListener listener) {
        // All of these setters share one field. The last call wins, and passing null to any of
        // them clears it for all.
        this.listener = listener;
    }

    public void setOnClickMessageListener(@Nullable MMThreadsRecyclerView.MessageActionListener listener) {
        this.listener = listener;
    }

    public void setOnClickStatusImageListener(@Nullable MMThreadsRecyclerView.MessageActionListener listener) {
        this.listener = listener;
    }

    public void setOnClickAvatarListener(@Nullable MMThreadsRecyclerView.MessageActionListener listener) {
        this.listener = listener;
    }

    public void setOnClickCancelListenter(@Nullable MMThreadsRecyclerView.MessageActionListener listener) {
        this.listener = listener;
    }

    public void setOnLongClickAvatarListener(@Nullable MMThreadsRecyclerView.MessageActionListener listener) {
        this.listener = listener;
    }

    public void setOnClickAddonListener(@Nullable MMThreadsRecyclerView.MessageActionListener listener) {
        this.listener = listener;
    }

    public void setOnClickMeetingNOListener(@Nullable MMThreadsRecyclerView.MessageActionListener listener) {
        this.listener = listener;
    }

    public void setmOnClickActionListener(@Nullable MMThreadsRecyclerView.MessageActionListener listener) {
        this.listener = listener;
    }

    public void setmOnClickActionMoreListener(@Nullable MMThreadsRecyclerView.MessageActionListener listener) {
        this.listener = listener;
    }

    public void setOnClickLinkPreviewListener(@Nullable MMThreadsRecyclerView.MessageActionListener listener) {
        this.listener = listener;
    }

    public void setmOnClickGiphyBtnListener(@Nullable MMThreadsRecyclerView.MessageActionListener listener) {
        this.listener = listener;
    }

    public void setmOnClickTemplateActionMoreListener(@Nullable MMThreadsRecyclerView.MessageActionListener listener) {
        this.listener = listener;
    }

    public void setmOnClickTemplateListener(@Nullable MMThreadsRecyclerView.MessageActionListener listener) {
        this.listener = listener;
    }

    public void setOnClickReactionLabelListener(@Nullable MMThreadsRecyclerView.MessageActionListener listener) {
        this.listener = listener;
    }
}
