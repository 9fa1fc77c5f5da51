package com.belrozo.videobox.ptapp.mm;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.belrozo.videobox.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the engine's record of a change to a group, as carried in the body of a group event
 * message: {"action": the index into R.array.zm_group_actions, "groupId", "ownerName",
 * "buddyNames": [...], "newName"}.
 */
public class GroupAction {
    private final JSONObject data;

    private GroupAction(JSONObject data) {
        this.data = data;
    }

    /** Parses a group event's body; null when it is not one. */
    @Nullable
    public static GroupAction loadFromString(@Nullable String body) {
        if (body == null) {
            return null;
        }
        try {
            JSONObject data = new JSONObject(body);
            return data.has("action") ? new GroupAction(data) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    public String getGroupId() {
        return data.optString("groupId");
    }

    /** The change told as a sentence, e.g. "Ann added Bob, Carl". */
    public CharSequence toMessage(Context context) {
        String[] sentences = context.getResources().getStringArray(R.array.zm_group_actions);
        int action = data.optInt("action");
        String object = data.has("newName") ? data.optString("newName")
                : TextUtils.join(", ", ZoomMessenger.strings(data, "buddyNames"));
        return action >= 0 && action < sentences.length
                ? String.format(sentences[action], data.optString("ownerName"), object) : "";
    }
}
