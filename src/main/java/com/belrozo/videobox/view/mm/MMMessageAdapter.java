/*
 * Binds a list of ChatMessageModel rows to three kinds of views: date dividers, a new-messages
 * mark and message rows. getItemViewType uses a decoration item's own messageType as its view type
 * and VIEW_TYPE_MESSAGE for everything else. onCreateViewHolder picks the layout and attaches
 * click listeners once per view, and onBindViewHolder fills in the current item each time a row is
 * shown. The message and reaction listeners are read when a click happens, while the template
 * listeners are copied into each row when it is bound.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.belrozo.videobox.R;

import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.utils.TimeUtilZm;

/**
 * The chat screen's message list: message rows (with their thread's reply controls), date
 * dividers and the new-messages mark with its close button.
 */
public class MMMessageAdapter extends RecyclerView.Adapter<MMMessageAdapter.MessageViewHolder> {
    /**
     * View type of every non-decoration row; decoration rows use their messageType instead.
     */
    private static final int VIEW_TYPE_MESSAGE = 0;

    /** Events of the list that are not about a message's thread. */
    public interface OnMessageListener {
        /** The new-messages mark's close button was clicked. */
        void onClickClose();

        void onLongClickMessage(ChatMessageModel item);

        /** A reaction label of the message was clicked: the emoji's. */
        void onClickReactionLabel(ChatMessageModel item, String emoji);
    }

    /** Events of a message's thread controls. */
    public interface OnCommentListener {
        void onClickAddReply(ChatMessageModel item);

        void onClickMoreReply(ChatMessageModel item);
    }

    static class MessageViewHolder extends RecyclerView.ViewHolder {
        MessageViewHolder(View view) {
            super(view);
        }
    }

    private final Context context;
    private final List<ChatMessageModel> items = new ArrayList<>();
    @Nullable
    OnMessageListener messageListener;
    OnCommentListener listener;
    @Nullable
    MMMessageTemplateItemView.OnClickTemplateListener templateClickListener;
    @Nullable
    MMMessageTemplateActionsView.TemplateActionsListener templateActionsListener;

    MMMessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * The rows are copied into the adapter's own list, so later changes to the caller's list do
     * not reach the adapter; the whole list is then redrawn.
     */
    void setItems(List<ChatMessageModel> rows) {
        items.clear();
        items.addAll(rows);
        notifyDataSetChanged();
    }

    /** The row position of the message, -1 when it is not shown. */
    int indexOfMessage(@Nullable String messageId) {
        // A null id returns -1 without scanning; otherwise the first row with an equal messageId
        // wins.
        for (int i = 0; messageId != null && i < items.size(); i++) {
            if (messageId.equals(items.get(i).messageId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        ChatMessageModel item = items.get(position);
        return item.isDecorationItem ? item.messageType : VIEW_TYPE_MESSAGE;
    }

    @NonNull
    @Override
    public MessageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Decoration types other than the time and new-mark types get the message row layout.
        if (viewType == ChatMessageModel.MSG_TYPE_TIME) {
            return new MessageDividerHolder(this, inflater.inflate(R.layout.zm_mm_message_divider, parent, false));
        }
        if (viewType == ChatMessageModel.MSG_TYPE_NEW_MARK) {
            View view = inflater.inflate(R.layout.zm_mm_message_new_mark, parent, false);
            // The close listener is attached once, when the view is created, rather than on every
            // bind.
            view.findViewById(R.id.btnClose).setOnClickListener(new CloseClickListener(this));
            return new MessageNewMarkHolder(this, view);
        }
        View view = inflater.inflate(R.layout.zm_mm_message_item, parent, false);
        MMCommentAddReplyView addReplyView = view.findViewById(R.id.btnAddReply);
        // These listeners keep the view itself, and binding sets the view's item field, so a click
        // on a recycled view acts on the item it currently shows.
        addReplyView.setOnClickListener(new CommentAddReplyClickListener(this, addReplyView));
        MMCommentMoreReplyView moreReplyView = view.findViewById(R.id.btnMoreReply);
        moreReplyView.setOnClickListener(new CommentMoreReplyClickListener(this, moreReplyView));
        return new MessageItemHolder(this, view);
    }

    @Override
    public void onBindViewHolder(@NonNull MessageViewHolder holder, int position) {
        ChatMessageModel item = items.get(position);
        View view = holder.itemView;
        // Time rows show only the date and skip everything below.
        if (getItemViewType(position) == ChatMessageModel.MSG_TYPE_TIME) {
            ((TextView) view).setText(TimeUtilZm.formatDate(context, item.messageTime));
            return;
        }
        // Any remaining decoration row shows its body in txtNewMark.
        if (item.isDecorationItem) {
            ((TextView) view.findViewById(R.id.txtNewMark)).setText(item.body);
            return;
        }
        ((TextView) view.findViewById(R.id.txtSender)).setText(item.senderName);
        ((TextView) view.findViewById(R.id.txtTime)).setText(TimeUtilZm.formatTime(context, item.messageTime));
        ((TextView) view.findViewById(R.id.txtBody)).setText(item.body);
        MMMessageTemplateItemView templateView = view.findViewById(R.id.templateView);
        // The template listeners are copied at bind time, so setting them takes effect for rows
        // bound afterwards.
        templateView.clickListener = templateClickListener;
        templateView.actionsListener = templateActionsListener;
        templateView.setMessageItem(item);
        // Comments, whose threadId is non-empty, are indented by zm_mm_comment_indent. The padding
        // is set on every bind because views are recycled between roots and comments, and the
        // other sides are reset to 0.
        view.setPadding(item.threadId.isEmpty() ? 0 : view.getResources().getDimensionPixelSize(R.dimen.zm_mm_comment_indent), 0, 0, 0);
        MMCommentAddReplyView addReplyView = view.findViewById(R.id.btnAddReply);
        addReplyView.item = item;
        // Only thread roots, whose threadId is empty, that have not been revoked offer the
        // add-reply control.
        addReplyView.setVisibility(item.threadId.isEmpty() && !item.isRevoked ? View.VISIBLE : View.GONE);
        MMCommentMoreReplyView moreReplyView = view.findViewById(R.id.btnMoreReply);
        moreReplyView.item = item;
        // The reply count control shows only when commentCount is above 0; a count of 1 picks the
        // singular plural form with 1 substituted.
        moreReplyView.setVisibility(item.commentCount > 0 ? View.VISIBLE : View.GONE);
        moreReplyView.setText(context.getResources().getQuantityString(R.plurals.zm_mm_lbl_replies, item.commentCount, item.commentCount));
        bindReactions(view.findViewById(R.id.reactionsPanel), item);
        // The long press is consumed even when no message listener is set.
        view.setOnLongClickListener(v -> {
            if (messageListener != null) {
                messageListener.onLongClickMessage(item);
            }
            return true;
        });
    }

    /** Shows a label "emoji count" for each emoji of the message's reactions, marked where one is yours. */
    private void bindReactions(LinearLayout panel, ChatMessageModel item) {
        // Labels from the previous item are removed first because the panel may come from a
        // recycled row.
        panel.removeAllViews();
        for (EmojiCountItem emoji : item.getEmojiCountItems()) {
            TextView label = (TextView) LayoutInflater.from(context).inflate(R.layout.zm_mm_reaction_label, panel, false);
            // Each label reads as the emoji followed by a space and its count, e.g. a count of 3
            // gives the emoji then " 3"; it is selected when the reactions include one of yours.
            label.setText(emoji.getEmoji() + " " + emoji.getCount());
            label.setSelected(emoji.isContainMine());
            label.setOnClickListener(v -> {
                if (messageListener != null) {
                    messageListener.onClickReactionLabel(item, emoji.getEmoji());
                }
            });
            panel.addView(label);
        }
        // The panel is hidden when the message has no reactions.
        panel.setVisibility(panel.getChildCount() > 0 ? View.VISIBLE : View.GONE);
    }
}
