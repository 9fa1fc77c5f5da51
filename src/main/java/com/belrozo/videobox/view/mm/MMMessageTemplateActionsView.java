package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.template.ActionDataSource;

import java.util.List;

/**
 * The action buttons of a template message. A tap on one sends its text and value for the message;
 * the actions with no room left are handed to the listener by a "More" button.
 */
public class MMMessageTemplateActionsView extends LinearLayout {
    /**
     * Only the first three actions get their own buttons. For example, with five actions there are
     * three buttons and a "More" button holding the other two.
     */
    static final int MAX_BUTTONS = 3;

    /** Told of the actions that a "More" button holds. */
    public interface TemplateActionsListener {
        void onClickAction(View view, String messageId, String sessionJid, List<ActionDataSource> actions);
    }

    @Nullable
    TemplateActionsListener actionsListener;

    public MMMessageTemplateActionsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sends the chosen action of a template message to the engine. */
    static void sendAction(String sessionId, String messageGuid, String actionId, String text, String value) {
        ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
        // Without a messenger the chosen action is dropped and nothing is sent.
        if (messenger != null) {
            messenger.sendTemplateAction(sessionId, messageGuid, actionId, text, value);
        }
    }

    void setActions(ChatMessageModel item, String actionId, List<ActionDataSource> actions) {
        // The view may hold buttons from an earlier message, so they are removed first.
        removeAllViews();
        for (int i = 0; i < actions.size() && i < MAX_BUTTONS; i++) {
            Button button = new Button(getContext());
            button.setText(actions.get(i).getText());
            button.setOnClickListener(new TemplateActionClickListener(this, item, actionId, actions.get(i)));
            addView(button);
        }
        if (actions.size() > MAX_BUTTONS) {
            Button more = new Button(getContext());
            more.setText(R.string.zm_mm_btn_template_more);
            more.setOnClickListener(new MoreActionsClickListener(this, item, item.sessionId,
                    actions.subList(MAX_BUTTONS, actions.size())));
            addView(more);
        }
    }
}
