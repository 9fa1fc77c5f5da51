/*
 * Shows one message's comment thread. The session id and the thread id travel in the arguments and
 * are handed to a thread list built in code.
 */
package com.belrozo.videobox.view.mm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.belrozo.videobox.SimpleActivity;

/**
 * The screen of one message's comment thread.
 */
public class MMThreadsFragment extends Fragment {
    static final String ARG_THREAD_ID = "threadId";

    /**
     * This is the fragment's whole view, set in onCreateView.
     */
    MMThreadsRecyclerView threadsView;

    /** Opens the thread of the session's message threadId. */
    public static void show(String sessionId, String threadId) {
        Bundle args = new Bundle();
        // The session id is stored under the chat panel's key, the same key MessageFragment reads.
        args.putString(ChatPanelView.ARG_SESSION_ID, sessionId);
        args.putString(ARG_THREAD_ID, threadId);
        SimpleActivity.show(null, MMThreadsFragment.class.getName(), args, 0, 0, false, 0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        threadsView = new MMThreadsRecyclerView(inflater.getContext(), null);
        // If the session or its root message cannot be found, setThread returns early and the list
        // stays empty.
        threadsView.setThread(requireArguments().getString(ChatPanelView.ARG_SESSION_ID), requireArguments().getString(ARG_THREAD_ID));
        return threadsView;
    }
}
