package com.belrozo.videobox.ptapp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belrozo.videobox.VideoBoxApplication;
import com.belrozo.videobox.ptapp.mm.GroupAction;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/**
 * Stand-in for the engine's event hub: the engine stand-in reports the results of the requests it
 * was sent here, and each is handed to every registered listener on the main thread.
 */
public class ZoomMessengerUI {
    private static ZoomMessengerUI instance;

    private final Context context;
    private final List<IZoomMessengerUIListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Events of the messenger. */
    public interface IZoomMessengerUIListener {
        /** A group action ended: result 0 on success, else an error code; reqId is the request's id. */
        void onGroupAction(int result, GroupAction action, String reqId);

        /** A message sent to a session was taken (result 0) or refused (messageId null). */
        void onConfirmMessageSent(String sessionId, String messageId, int result);

        /** Something about the buddy with this jid changed (its presence, ...). */
        void onBuddyChanged(String jid);

        /** A group was deleted. */
        void onGroupDeleted(String groupId);

        /** The server delivered a message to a session. */
        void onMessageReceived(String sessionId, String messageId);
    }

    /** A listener that ignores every event; listeners override what they handle. */
    public static class SimpleZoomMessengerUIListener implements IZoomMessengerUIListener {
        @Override
        public void onGroupAction(int result, GroupAction action, String reqId) {
        }

        @Override
        public void onConfirmMessageSent(String sessionId, String messageId, int result) {
        }

        @Override
        public void onBuddyChanged(String jid) {
        }

        @Override
        public void onGroupDeleted(String groupId) {
        }

        @Override
        public void onMessageReceived(String sessionId, String messageId) {
        }
    }

    /** The hub of the running application, so that listeners never outlive their app. */
    public static synchronized ZoomMessengerUI getInstance() {
        Context context = VideoBoxApplication.getNonNullInstance();
        if (instance == null || instance.context != context) {
            instance = new ZoomMessengerUI(context);
        }
        return instance;
    }

    private ZoomMessengerUI(Context context) {
        this.context = context;
    }

    public void addListener(IZoomMessengerUIListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(IZoomMessengerUIListener listener) {
        listeners.remove(listener);
    }

    /** Called by the engine stand-in when a group action ends. */
    public void onGroupAction(int result, GroupAction action, String reqId) {
        dispatch(listener -> listener.onGroupAction(result, action, reqId));
    }

    /** Called by the engine stand-in when a message was sent. */
    public void onConfirmMessageSent(String sessionId, String messageId, int result) {
        dispatch(listener -> listener.onConfirmMessageSent(sessionId, messageId, result));
    }

    /** Called by the engine stand-in when a buddy changed. */
    public void onBuddyChanged(String jid) {
        dispatch(listener -> listener.onBuddyChanged(jid));
    }

    /** Called by the engine stand-in when a group was deleted. */
    public void onGroupDeleted(String groupId) {
        dispatch(listener -> listener.onGroupDeleted(groupId));
    }

    /** Called by the engine stand-in when the server delivered a message. */
    public void onMessageReceived(String sessionId, String messageId) {
        dispatch(listener -> listener.onMessageReceived(sessionId, messageId));
    }

    /** Hands an event to every listener registered when it runs, on the main thread. */
    private void dispatch(Consumer<IZoomMessengerUIListener> event) {
        handler.post(() -> new ArrayList<>(listeners).forEach(event));
    }
}
