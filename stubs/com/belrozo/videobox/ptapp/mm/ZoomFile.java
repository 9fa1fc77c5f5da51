package com.belrozo.videobox.ptapp.mm;

import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.IMProtos;

import org.json.JSONObject;

import java.io.File;

/**
 * Stand-in for the engine's file object, read from its entry in the account's "files": "id" (the web
 * file id), "name", "size", "type", "state" (transfer state), "transferred", "stamp", "owner" (jid),
 * "session", "url", "localPath", "previewPath", "downloading", "deletePending", "shares"
 * [{sharee, time}] and "integration" {id, type, fileName, fileSize, previewUrl, downloadUrl,
 * thumbnailUrl}.
 */
public class ZoomFile {
    private final JSONObject data;

    ZoomFile(JSONObject data) {
        this.data = data;
    }

    JSONObject getData() {
        return data;
    }

    public String getWebFileID() {
        return data.optString("id");
    }

    public String getFileName() {
        return data.optString("name");
    }

    public int getFileSize() {
        return data.optInt("size");
    }

    public int getFileType() {
        return data.optInt("type");
    }

    public int getFileTransferState() {
        return data.optInt("state");
    }

    public int getTransferredSize() {
        return data.optInt("transferred");
    }

    public long getTimeStamp() {
        return data.optLong("stamp");
    }

    public String getOwner() {
        return data.optString("owner");
    }

    public String getSessionID() {
        return data.optString("session");
    }

    public String getFileURL() {
        return data.optString("url");
    }

    @Nullable
    public String getLocalPath() {
        return data.optString("localPath", null);
    }

    @Nullable
    public String getPicturePreviewPath() {
        return data.optString("previewPath", null);
    }

    /** Downloaded when its local copy is on disk. */
    public boolean isFileDownloaded() {
        String path = getLocalPath();
        return path != null && new File(path).isFile();
    }

    public boolean isFileDownloading() {
        return data.optBoolean("downloading");
    }

    public boolean isDeletePending() {
        return data.optBoolean("deletePending");
    }

    public ZoomFileShareInfo getShareInfo() {
        return new ZoomFileShareInfo(getWebFileID(), ZoomMessenger.objects(data, "shares"));
    }

    @Nullable
    public IMProtos.FileIntegrationInfo getFileIntegrationShareInfo() {
        JSONObject info = data.optJSONObject("integration");
        return info == null ? null : IMProtos.FileIntegrationInfo.newBuilder()
                .setId(info.optString("id"))
                .setType(info.optInt("type"))
                .setFileName(info.optString("fileName"))
                .setFileSize(info.optLong("fileSize"))
                .setPreviewUrl(info.optString("previewUrl"))
                .setDownloadUrl(info.optString("downloadUrl"))
                .setThumbnailUrl(info.optString("thumbnailUrl"))
                .build();
    }
}
