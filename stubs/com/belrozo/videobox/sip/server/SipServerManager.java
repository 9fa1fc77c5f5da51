package com.belrozo.videobox.sip.server;

import android.content.Context;

import com.belrozo.videobox.VideoBoxApplication;

/**
 * Stand-in for the phone (SIP) service: it keeps only the phone call in progress, by its session id
 * (0 when there is none), for the running application.
 */
public class SipServerManager {
    private static SipServerManager instance;

    private final Context context;
    private long callSessionId;

    private SipServerManager(Context context) {
        this.context = context;
    }

    public static synchronized SipServerManager getInstance() {
        Context context = VideoBoxApplication.getNonNullInstance();
        if (instance == null || instance.context != context) {
            instance = new SipServerManager(context);
        }
        return instance;
    }

    public long getCallSessionId() {
        return callSessionId;
    }

    public void startCall(long sessionId) {
        callSessionId = sessionId;
    }

    /** Ends whatever the service is doing: no call is in progress afterwards. */
    public void resetState() {
        callSessionId = 0;
    }
}
