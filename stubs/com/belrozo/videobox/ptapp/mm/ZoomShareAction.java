package com.belrozo.videobox.ptapp.mm;

import org.json.JSONObject;

/**
 * Stand-in for the engine's record of one share of a file: "sharee" (a group id or a buddy's jid)
 * and "time".
 */
public class ZoomShareAction {
    private final String webFileId;
    private final JSONObject data;

    ZoomShareAction(String webFileId, JSONObject data) {
        this.webFileId = webFileId;
        this.data = data;
    }

    public String getSharee() {
        return data.optString("sharee");
    }

    public long getShareTime() {
        return data.optLong("time");
    }

    public String getWebFileID() {
        return webFileId;
    }
}
