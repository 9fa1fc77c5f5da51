/*
 * Builds the page that lists who reacted to one message with one emoji. newInstance stores the
 * session id, message id and emoji in the fragment's arguments. When the view is created, the
 * fragment reads them back, asks the session for the reactors' JIDs, turns each into a display
 * name and shows the names one per row.
 */
package com.belrozo.videobox.view.mm;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.ListFragment;

import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the chat's fragments that are shown as pages.
 */
public final class ChatFragmentFactory {
    /**
     * These keys link newInstance to onViewCreated; a key changed in only one of them leaves the
     * other reading null.
     */
    private static final String ARG_SESSION_ID = "sessionId";
    private static final String ARG_MESSAGE_ID = "messageId";
    private static final String ARG_EMOJI = "emoji";

    private ChatFragmentFactory() {
    }

    /** The page listing who reacted to the message with the emoji. */
    public static Fragment newInstance(String sessionId, String messageId, String emoji) {
        Bundle args = new Bundle();
        args.putString(ARG_SESSION_ID, sessionId);
        args.putString(ARG_MESSAGE_ID, messageId);
        args.putString(ARG_EMOJI, emoji);
        EmojiReactorsFragment fragment = new EmojiReactorsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The names of those who reacted to a message with one emoji, in the order they reacted. */
    public static class EmojiReactorsFragment extends ListFragment {
        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);
            // Throws when the fragment has no arguments, so it has to be made through newInstance.
            Bundle args = requireArguments();
            List<String> names = new ArrayList<>();
            ZoomMessenger messenger = PTApp.getInstance().getZoomMessenger();
            // A missing messenger or an unknown session id leaves names empty, and nothing is
            // asked of the engine.
            ZoomChatSession session = messenger == null ? null : messenger.getSessionById(args.getString(ARG_SESSION_ID));
            if (session != null) {
                for (String jid : session.getMessageEmojiReactors(args.getString(ARG_MESSAGE_ID), args.getString(ARG_EMOJI))) {
                    // messenger cannot be null here, because a non-null session only comes from a
                    // non-null messenger.
                    names.add(BuddyNameUtil.getBuddyDisplayName(messenger.getBuddyWithJID(jid), null));
                }
            }
            // The adapter is set even when names is empty, so the page then shows an empty list.
            setListAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, names));
        }
    }
}
