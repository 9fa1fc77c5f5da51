package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;
import com.belrozo.videobox.template.MessageTemplateItem;

/**
 * The template of a message under its row: the item (a tap on its title sends the item's event to
 * the click listener), its sections, attachments and actions. Hidden for a message with no template.
 */
public class MMMessageTemplateItemView extends LinearLayout {
    /** Told of a tap on a template item. */
    public interface OnClickTemplateListener {
        void onTemplateItemClick(String sessionId, String eventId);
    }

    @Nullable
    OnClickTemplateListener clickListener;
    /** Gets the actions of the "More" button; none is passed on while it is null. */
    @Nullable
    MMMessageTemplateActionsView.TemplateActionsListener actionsListener;
    ChatMessageModel messageItem;
    private TextView titleView;
    private LinearLayout sectionsPanel;
    private MMMessageTemplateAttachmentsView attachmentsView;
    private MMMessageTemplateActionsView actionsView;

    public MMMessageTemplateItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        titleView = findViewById(R.id.txtTemplateTitle);
        sectionsPanel = findViewById(R.id.panelTemplateSections);
        attachmentsView = findViewById(R.id.templateAttachments);
        actionsView = findViewById(R.id.templateActions);
        // This is set once per inflated view. On each bind the adapter changes only this view's
        // actionsListener field.
        actionsView.actionsListener = new TemplateActionsForwarder(this);
    }

    void setMessageItem(ChatMessageModel item) {
        // The message is kept even when it has no template.
        messageItem = item;
        MessageTemplateItem template = item.template;
        setVisibility(template == null ? GONE : VISIBLE);
        if (template == null) {
            // With no template the view is hidden and its old children are left as they were.
            return;
        }
        titleView.setText(template.getTitle());
        titleView.setOnClickListener(new TemplateItemClickListener(this, template));
        // Sections are rebuilt here, while the attachments and actions views clear their own
        // content.
        sectionsPanel.removeAllViews();
        for (String section : template.getSections()) {
            MMMessageTemplateSectionView sectionView = new MMMessageTemplateSectionView(getContext());
            sectionView.setSection(section);
            sectionsPanel.addView(sectionView);
        }
        attachmentsView.setAttachments(template.getAttachments());
        actionsView.setActions(item, template.getActionId(), template.getActions());
    }
}
