package com.belrozo.videobox.template;

import androidx.annotation.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The template of a message, as the engine hands it in JSON: {"event": the id of the event a tap on
 * the item sends, "title", "sections": [markdown, ...], "attachments": [{"title", "url", "image"}],
 * "actionId", "actions": [{"text", "value"}, ...]}.
 */
public class MessageTemplateItem {
    private final String eventId;
    private final String title;
    private final List<String> sections = new ArrayList<>();
    private final List<TemplateAttachment> attachments = new ArrayList<>();
    private final String actionId;
    private final List<ActionDataSource> actions = new ArrayList<>();

    private MessageTemplateItem(JSONObject data) {
        // optString gives an empty string for a missing key, so the three string fields are never
        // null.
        eventId = data.optString("event");
        title = data.optString("title");
        actionId = data.optString("actionId");
        JSONArray array = data.optJSONArray("sections");
        // A missing key, or one that is not an array, leaves the list empty instead of failing the
        // parse.
        for (int i = 0; array != null && i < array.length(); i++) {
            sections.add(array.optString(i));
        }
        array = data.optJSONArray("attachments");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject attachment = array.optJSONObject(i);
            // The image defaults to null rather than empty, so a missing image reads as no image.
            attachments.add(new TemplateAttachment(attachment.optString("title"), attachment.optString("url"),
                    attachment.optString("image", null)));
        }
        array = data.optJSONArray("actions");
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject action = array.optJSONObject(i);
            actions.add(new ActionDataSource(action.optString("text"), action.optString("value")));
        }
    }

    /** Parses a message's template; null when the message has none or it is not valid JSON. */
    @Nullable
    public static MessageTemplateItem parse(@Nullable String json) {
        // No template and unreadable JSON both give null, so callers test only for null.
        if (json == null) {
            return null;
        }
        try {
            return new MessageTemplateItem(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }

    public String getEventId() {
        return eventId;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getSections() {
        // The live list is returned, so changes made through it alter this item.
        return sections;
    }

    public List<TemplateAttachment> getAttachments() {
        return attachments;
    }

    public String getActionId() {
        return actionId;
    }

    public List<ActionDataSource> getActions() {
        return actions;
    }
}
