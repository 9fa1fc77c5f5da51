/*
 * Builds a serializable snapshot of one file's metadata, either from a native file object (the
 * constructor and fromZoomFile) or from a chat message that carries a file (fromChatMessage). Each
 * path copies values into plain fields once, so later reads touch nothing outside this object. The
 * owner name is resolved through the messenger from PTApp while building. Share actions feed
 * getMaxShareTimeFor, and the three integration URLs feed getUrl.
 */
package com.belrozo.videobox.view.mm;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.mm.MMFileContentMgr;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomFile;
import com.belrozo.videobox.ptapp.mm.ZoomFileShareInfo;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.ptapp.mm.ZoomShareAction;
import com.belrozo.videobox.util.LocalFileUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import us.zoom.androidlib.utils.StringUtilZm;

/**
 * Data model for a file item
 */
public class FileItem implements Serializable {
    /**
     * Java serialization checks this value when reading a stored item, so changing it makes
     * previously serialized items unreadable.
     */
    private static final long serialVersionUID = 1L;

    private boolean secured;

    private int bitsPerSecond;

    private int transferredSize;

    @Nullable
    private String ownerId;

    @Nullable
    private String ownerName;

    @Nullable
    private String name;

    @Nullable
    private String localPath;

    @Nullable
    private String previewPath;

    private long stamp;

    private int priority;

    private List<ShareRangeGroup> shareInfos;

    private List<com.belrozo.videobox.view.mm.ShareInfo> shareActions;

    private int transferState;

    private int type;

    private int size;

    private boolean downloading;

    private boolean downloaded;

    private boolean deletePending;

    private String infoText;

    private String webFileId;

    /**
     * Initialized here rather than in a constructor, so items from either constructor, including
     * the null-file path, start with an empty list instead of null.
     */
    @NonNull
    private List<String> tags = new ArrayList<>();

    /**
     * These three URLs are read together only by getUrl, which returns the first non-empty one.
     */
    private String thumbnailUrl;
    private String downloadUrl;
    private String previewUrl;

    /**
     * With a null file every field keeps its default: false, 0, null, and an empty tags list.
     */
    protected FileItem(@Nullable ZoomFile file) {
        if (file == null) {
            return;
        }
        setDownloaded(file.isFileDownloaded());
        setDownloading(file.isFileDownloading());
        setSize(file.getFileSize());
        setTransferState(file.getFileTransferState());
        setType(file.getFileType());
        setName(file.getFileName());
        setFileUrl(file.getFileURL());
        setLocalPath(file.getLocalPath());
        setSessionId(file.getSessionID());
        setTransferredSizeValue(file.getTransferredSize());
        setStamp(file.getTimeStamp());
        setOwnerId(file.getOwner());
        setWebFileId(file.getWebFileID());
        setDeletePending(file.isDeletePending());
        setPreviewPath(file.getPicturePreviewPath());

        // Null share actions are skipped rather than stored. When the file has no share info at
        // all, shareActions stays null and getMaxShareTimeFor falls back to the stamp.
        ZoomFileShareInfo shareInfo = file.getShareInfo();
        if (shareInfo != null) {
            long count = shareInfo.getShareActionCount();
            List<com.belrozo.videobox.view.mm.ShareInfo> shareActions = new ArrayList<>();
            for (long i = 0; i < count; i++) {
                ZoomShareAction shareAction = shareInfo.getShareAction(i);
                if (shareAction != null) {
                    shareActions.add(com.belrozo.videobox.view.mm.ShareInfo.fromShareAction(shareAction));
                }
            }
            setShareActions(shareActions);
        }

        // A missing messenger returns from the constructor here, so the integration block below is
        // skipped as well and the three URLs stay null.
        if (!StringUtilZm.isEmptyOrNull(this.ownerId)) {
            ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
            if (zoomMessenger == null) {
                return;
            }
            ZoomBuddy buddy = zoomMessenger.getBuddyWithJID(this.ownerId);
            if (buddy != null) {
                this.setOwnerName(buddy.getScreenName());
            }
        }

        // Of these integration values, the three URLs are the ones getUrl reads back.
        IMProtos.FileIntegrationInfo integrationInfo = file.getFileIntegrationShareInfo();
        if (integrationInfo != null) {
            String id = integrationInfo.getId();
            setIntegrationId(id);

            int type = integrationInfo.getType();
            setIntegrationType(type);

            String fileName = integrationInfo.getFileName();
            setIntegrationFileName(fileName);

            long fileSize = integrationInfo.getFileSize();
            setIntegrationFileSize(fileSize);

            String previewUrl = integrationInfo.getPreviewUrl();
            setPreviewUrl(previewUrl);

            String downloadUrl = integrationInfo.getDownloadUrl();
            setDownloadUrl(downloadUrl);

            String thumbnailUrl = integrationInfo.getThumbnailUrl();
            setThumbnailUrl(thumbnailUrl);
        }
    }

    /**
     * Type 7 is the value fromChatMessage assigns for message type 15, the branch that also copies
     * integration URLs.
     */
    public boolean isIntegrationShare() {
        return type == 7;
    }

    public void setIntegrationId(String id) {
    }

    public void setIntegrationType(int type) {
    }

    public void setIntegrationFileName(String fileName) {
    }

    public void setIntegrationFileSize(long fileSize) {
    }

    /**
     * Walks messenger, session, message, file info and transfer info in that order and returns
     * null at the first missing link. The no-arg constructor is used, so no native file object is
     * involved. Share actions are never filled here, so getMaxShareTime on such an item returns
     * the message stamp.
     */
    @Nullable
    static public FileItem fromChatMessage(String sessionID, String msgID) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return null;
        }

        ZoomChatSession zoomChatSession = zoomMessenger.getSessionById(sessionID);
        if (zoomChatSession == null) {
            return null;
        }

        ZoomMessage zoomMessage = zoomChatSession.getMessageById(msgID);
        if (zoomMessage == null) {
            return null;
        }

        ZoomMessage.FileInfo fileInfo = zoomMessage.getFileInfo();
        if (fileInfo == null) {
            return null;
        }

        ZoomMessage.FileTransferInfo fileTransferInfo = zoomMessage.getFileTransferInfo();
        if (fileTransferInfo == null) {
            return null;
        }

        FileItem result = new FileItem();
        result.name = fileInfo.name;
        // An empty or null file name falls back to the message ID, so the item always has a
        // displayable name when the message has an ID.
        if (TextUtils.isEmpty(result.name)) {
            result.name = zoomMessage.getMessageID();
        }

        // These narrowing casts keep only the low 32 bits, so sizes or rates above
        // Integer.MAX_VALUE come out wrapped, possibly negative.
        result.bitsPerSecond = (int) fileTransferInfo.bitsPerSecond;

        result.transferredSize = (int) fileTransferInfo.transferredSize;
        result.size = (int) fileInfo.size;

        // map the message type to the file type
        int type = zoomMessage.getMessageType();
        // Message types map 1→1, 2→2, 5→4, 6→5, 13→6 and 15→7. Any other message type becomes 100,
        // so no message yields file type 3.
        switch (type) {
            case 1:
                result.type = 1;
                break;
            case 2:
                result.type = 2;
                break;
            case 5:
                result.type = 4;
                break;
            case 6:
                result.type = 5;
                break;
            case 13:
                result.type = 6;
                break;
            case 15:
                result.type = 7;
                // Only the three URLs are stored from the integration info. A null integration
                // info leaves them null, and getUrl then returns "".
                IMProtos.FileIntegrationInfo integrationInfo = zoomMessage.getFileIntegrationShareInfo();
                if (integrationInfo != null) {
                    integrationInfo.getId();
                    integrationInfo.getType();
                    integrationInfo.getFileName();
                    integrationInfo.getFileSize();
                    result.previewUrl = integrationInfo.getPreviewUrl();
                    result.downloadUrl = integrationInfo.getDownloadUrl();
                    result.thumbnailUrl = integrationInfo.getThumbnailUrl();
                }
                break;
            default:
                result.type = 100;
                break;
        }

        result.transferState = fileTransferInfo.state;
        result.localPath = zoomMessage.getLocalFilePath();
        result.previewPath = zoomMessage.getPicturePreviewPath();
        result.ownerId = zoomMessage.getSenderID();
        result.ownerName = zoomMessage.getSenderName();
        result.stamp = zoomMessage.getStamp();

        // For state 16 the downloaded flag depends on whether the local file is actually present.
        // Otherwise only state 13 counts as downloaded, and only state 10 counts as downloading.
        if (fileTransferInfo.state == 16) {
            result.downloaded = LocalFileUtils.isFileExist(result.getLocalPath());
        } else {
            result.downloaded = fileTransferInfo.state == 13;
        }
        result.downloading = fileTransferInfo.state == 10;

        return result;
    }

    public boolean isSecured() {
        return secured;
    }

    public void setBitsPerSecond(int bitsPerSecond) {
        this.bitsPerSecond = bitsPerSecond;
    }

    public void setTransferredSize(int transferredSize) {
        this.transferredSize = transferredSize;
    }

    /**
     * The constructor has read every value it needs before destroyFileObject runs, and the item
     * keeps no reference to the file. The item is therefore built first and the file released
     * second.
     */
    @NonNull
    public static FileItem fromZoomFile(@NonNull ZoomFile file,
                                        @NonNull MMFileContentMgr fileContentMgr) {
        FileItem item = new FileItem(file);
        fileContentMgr.destroyFileObject(file);
        return item;
    }

    public void setDeletePending(boolean deletePending) {
        this.deletePending = deletePending;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setName(@Nullable String name) {
        this.name = name;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void setTransferState(int transferState) {
        this.transferState = transferState;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFileUrl(String fileUrl) {
    }

    public void setTransferredSizeValue(int value) {
    }

    public void setReserved(boolean reserved) {

    }

    public void setLocalPath(@Nullable String localPath) {
        this.localPath = localPath;
    }

    public void setSessionId(String sessionId) {
    }

    public void setShareInfos(List<ShareRangeGroup> shareInfos) {
        this.shareInfos = shareInfos;
    }

    public void setOwnerId(@Nullable String ownerId) {
        this.ownerId = ownerId;
    }


    public void setOwnerName(@Nullable String ownerName) {
        this.ownerName = ownerName;
    }

    public void setSecured(boolean secured) {
        this.secured = secured;
    }

    public void setPreviewPath(@Nullable String previewPath) {
        this.previewPath = previewPath;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Tags are appended without duplicate checks. Adding the same ID twice stores it twice.
     */
    public void addTag(String tagId) {
        this.tags.add(tagId);
    }

    public void setInfoText(String message) {
        infoText = message;
    }

    @Nullable
    public String getName() {
        return name;
    }

    public int getSize() {
        return size;
    }

    /**
     * Get file transfer state
     */
    public int getTransferState() {
        return transferState;
    }

    public int getType() {
        return type;
    }

    /**
     * Get the latest share time across all receivers.
     *
     * @return the file stamp when no share time is found
     */
    public long getMaxShareTime() {
        // A null receiver disables the receiver filter, so every share action counts.
        return getMaxShareTimeFor(null);
    }

    /**
     * Get the latest share time for the specified receiver.
     *
     * @param receiverId given receiver id
     * @return the file stamp when no share time is found
     */
    public long getMaxShareTimeFor(String receiverId) {
        // Example: actions at 100 for receiver A and 250 for receiver B give 100 for "A" and 250
        // for null or "". Receiver "C" matches nothing and ends at 0, so the stamp is returned.
        // Non-positive share times are treated the same as having no share time.
        long maxShareTime = 0;
        if (shareActions != null && shareActions.size() > 0) {
            for (com.belrozo.videobox.view.mm.ShareInfo shareInfo : shareActions) {
                //only use the receiver's record.
                if (!StringUtilZm.isEmptyOrNull(receiverId) && !StringUtilZm.isSameString(receiverId, shareInfo.getReceiverId())) {
                    continue;
                }
                maxShareTime = Math.max(shareInfo.getShareTime(), maxShareTime);
            }
        }
        //maybe we will not get share action in some case
        if (maxShareTime <= 0) {
            maxShareTime = getStamp();
        }
        return maxShareTime;
    }

    @Nullable
    public String getLocalPath() {
        return localPath;
    }

    public List<ShareRangeGroup> getShareInfos() {
        return shareInfos;
    }

    @NonNull
    public List<String> getTags() {
        return tags;
    }

    @Nullable
    public String getOwnerId() {
        return ownerId;
    }

    @Nullable
    public String getOwnerName() {
        return ownerName;
    }

    @Nullable
    public String getPreviewPath() {
        return previewPath;
    }

    public int getPriority() {
        return priority;
    }

    public long getStamp() {
        return stamp;
    }

    public String getInfoText() {
        return infoText;
    }

    public List<com.belrozo.videobox.view.mm.ShareInfo> getShareActions() {
        return shareActions;
    }

    public int getBitsPerSecond() {
        return bitsPerSecond;
    }

    public int getTransferredSize() {
        return transferredSize;
    }

    public void setShareActions(List<com.belrozo.videobox.view.mm.ShareInfo> shareActions) {
        this.shareActions = shareActions;
    }

    public void setStamp(long stamp) {
        this.stamp = stamp;
    }

    public String getWebFileId() {
        return webFileId;
    }

    public void setWebFileId(String fileWebId) {
        webFileId = fileWebId;
    }


    public boolean isDeletePending() {
        return deletePending;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public boolean isDownloading() {
        return downloading;
    }

    /**
     * Picks the preview URL first, then the download URL, then the thumbnail URL, skipping null or
     * empty values. The result is "" rather than null when all three are missing.
     */
    public String getUrl() {
        if (!StringUtilZm.isEmptyOrNull(previewUrl)) {
            return previewUrl;
        }

        if (!StringUtilZm.isEmptyOrNull(downloadUrl)) {
            return downloadUrl;
        }

        if (!StringUtilZm.isEmptyOrNull(thumbnailUrl)) {
            return thumbnailUrl;
        }

        return "";
    }

    /**
     * Used by fromChatMessage, which fills fields directly instead of copying from a file object.
     */
    public FileItem() {
    }

    /**
     * Both nested range classes implement Serializable, so a FileItem holding share range groups
     * can still be serialized.
     */
    public static final class ShareRangeGroup implements Serializable {
        int count;
        @NonNull
        List<ShareRange> actions = new ArrayList<>();
    }

    public static final class ShareRange implements Serializable {
        int start;
        int end;
    }
}
