package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.IMProtos;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the engine's file content manager: the account's "files" (see {@link ZoomFile}),
 * looked up, searched by name, shared to and unshared from chats and deleted in memory.
 */
public class MMFileContentMgr {
    private final JSONObject account;

    public MMFileContentMgr(JSONObject account) {
        this.account = account;
    }

    private List<JSONObject> files() {
        return ZoomMessenger.objects(account, "files");
    }

    /** The web file ids of the account's files that are not being deleted. */
    @NonNull
    public List<String> getAllFileIds() {
        List<String> ids = new ArrayList<>();
        for (JSONObject file : files()) {
            if (!file.optBoolean("deletePending")) {
                ids.add(file.optString("id"));
            }
        }
        return ids;
    }

    @Nullable
    public ZoomFile getFileWithWebFileID(@Nullable String webFileId) {
        for (JSONObject file : files()) {
            if (file.optString("id").equals(webFileId)) {
                return new ZoomFile(file);
            }
        }
        return null;
    }

    /** Releases the engine's file object; the stand-in's objects are plain wrappers. */
    public void destroyFileObject(@Nullable ZoomFile file) {
    }

    /**
     * Removes the file's shares in the given chats and returns the request's id, or null for an
     * unknown file.
     */
    @Nullable
    public String unshareFile(@Nullable String webFileId, @NonNull List<String> sessionIds) {
        ZoomFile file = getFileWithWebFileID(webFileId);
        if (file == null) {
            return null;
        }
        JSONArray kept = new JSONArray();
        for (JSONObject share : ZoomMessenger.objects(file.getData(), "shares")) {
            if (!sessionIds.contains(share.optString("sharee"))) {
                kept.put(share);
            }
        }
        try {
            file.getData().put("shares", kept);
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return UUID.randomUUID().toString();
    }

    /** Deletes the file from the account; false for an unknown file. */
    public boolean deleteFile(@Nullable String webFileId) {
        JSONArray array = account.optJSONArray("files");
        for (int i = 0; array != null && i < array.length(); i++) {
            if (array.optJSONObject(i).optString("id").equals(webFileId)) {
                array.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * Finds the files whose name holds the key, ignoring case, with each occurrence as a highlight
     * range in characters (code points) of the name.
     */
    @NonNull
    public IMProtos.FileFilterSearchResults searchFiles(@Nullable String key) {
        IMProtos.FileFilterSearchResults.Builder results = IMProtos.FileFilterSearchResults.newBuilder();
        if (key == null || key.isEmpty()) {
            return results.build();
        }
        for (JSONObject file : files()) {
            String name = file.optString("name");
            IMProtos.FileMatchInfo.Builder match = IMProtos.FileMatchInfo.newBuilder()
                    .setContent(name).setType(1).setHighlightType(1).addAllMatchInfos(ZoomMessenger.highlights(name, key));
            if (match.getMatchInfosCount() > 0 && !file.optBoolean("deletePending")) {
                results.addSearchResult(IMProtos.FileFilterSearchResult.newBuilder()
                        .setFileId(file.optString("id")).addMatchInfos(match));
            }
        }
        return results.setTotalSize(results.getSearchResultCount()).build();
    }

    /**
     * Shares the file to the chats (group ids or buddies' jids) that do not have it yet, now, and
     * returns the request's id, or null for an unknown file.
     */
    @Nullable
    public String shareFile(@Nullable String webFileId, @NonNull List<String> sessionIds) {
        ZoomFile file = getFileWithWebFileID(webFileId);
        if (file == null) {
            return null;
        }
        List<String> sharees = new ArrayList<>();
        for (JSONObject share : ZoomMessenger.objects(file.getData(), "shares")) {
            sharees.add(share.optString("sharee"));
        }
        try {
            JSONArray shares = ZoomMessenger.array(file.getData(), "shares");
            for (String sessionId : sessionIds) {
                if (!sharees.contains(sessionId)) {
                    shares.put(new JSONObject().put("sharee", sessionId).put("time", System.currentTimeMillis()));
                }
            }
        } catch (org.json.JSONException e) {
            throw new IllegalStateException(e);
        }
        return UUID.randomUUID().toString();
    }
}
