/*
 * Shows a chat meeting's topic and the id of its chat session, read from the MeetingInfoItem
 * passed in the starting intent.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.belrozo.videobox.view.MeetingInfoItem;

import us.zoom.androidlib.app.ZMActivity;

/**
 * Shows the meeting of a chat.
 */
public class MeetingInfoActivity extends ZMActivity {
    /**
     * Key of the serialized MeetingInfoItem, shared by show and onCreate.
     */
    static final String EXTRA_MEETING = "meeting";

    /** Opens the screen for the meeting; the flag is not used by this screen. */
    public static void show(ZMActivity activity, MeetingInfoItem meeting, boolean fromChat) {
        activity.startActivity(new Intent(activity, MeetingInfoActivity.class).putExtra(EXTRA_MEETING, meeting));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_info);
        MeetingInfoItem meeting = (MeetingInfoItem) getIntent().getSerializableExtra(EXTRA_MEETING);
        // Without a meeting extra, both text views keep what the layout gives them. The session id
        // is passed as the argument of the zm_meeting_info_chat format string.
        if (meeting != null) {
            ((TextView) findViewById(R.id.txtTopic)).setText(meeting.getTopic());
            ((TextView) findViewById(R.id.txtChat)).setText(getString(R.string.zm_meeting_info_chat, meeting.getSessionId()));
        }
    }
}
