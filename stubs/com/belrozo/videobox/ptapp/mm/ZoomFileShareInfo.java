package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for the engine's share record of a file: the chats it is shared in, read from the file's
 * "shares" [{sharee, time}].
 */
public class ZoomFileShareInfo {
    private final String webFileId;
    private final List<JSONObject> shares;

    ZoomFileShareInfo(String webFileId, List<JSONObject> shares) {
        this.webFileId = webFileId;
        this.shares = shares;
    }

    public long getShareActionCount() {
        return shares.size();
    }

    @Nullable
    public ZoomShareAction getShareAction(long index) {
        return index >= 0 && index < shares.size() ? new ZoomShareAction(webFileId, shares.get((int) index)) : null;
    }
}
