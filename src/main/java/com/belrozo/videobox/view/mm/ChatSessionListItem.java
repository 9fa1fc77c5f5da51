/*
 * Builds and holds one row of a chat-session list. createFromSessionWithFilter reads a
 * ZoomChatSession and the ZoomMessenger to fill the title, unread counters, block and mute flags,
 * a colored draft preview and a one-line summary of the last message, and it returns null for
 * sessions that should not be listed. Most fields are set once by that factory and then read
 * through getters, while a few setters let callers adjust counts, time and text afterwards.
 * isBroadcastSession, isStarSession, containsPhoneNumber and isBuddyInSession ask PTApp's
 * messenger again on each call and answer false when no messenger is available. getSortTime
 * returns the last message time, so a row built without a last message sorts with time 0.
 */
package com.belrozo.videobox.view.mm;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belrozo.videobox.chat.ChatSessionChecker;
import com.belrozo.videobox.ptapp.IMProtos;
import com.belrozo.videobox.ptapp.PTApp;
import com.belrozo.videobox.ptapp.ThreadDataProvider;
import com.belrozo.videobox.ptapp.mm.BuddyNameUtil;
import com.belrozo.videobox.ptapp.mm.GroupAction;
import com.belrozo.videobox.ptapp.mm.NotificationSettingMgr;
import com.belrozo.videobox.ptapp.mm.ZoomBuddy;
import com.belrozo.videobox.ptapp.mm.ZoomChatSession;
import com.belrozo.videobox.ptapp.mm.ZoomGroup;
import com.belrozo.videobox.ptapp.mm.ZoomMessage;
import com.belrozo.videobox.ptapp.mm.ZoomMessenger;
import com.belrozo.videobox.util.TextCommandHelper;
import com.belrozo.videobox.view.ChatListEntry;
import com.belrozo.videobox.view.IMAddrBookItem;

import us.zoom.androidlib.util.ZMLog;
import us.zoom.androidlib.utils.StringUtilZm;
import us.zoom.androidlib.utils.TimeUtilZm;
import us.zoom.app.R;

/**
 * Rows report their title, sort time and sort priority through ChatListEntry, and every row
 * reports the same view type.
 */
public final class ChatSessionListItem implements ChatListEntry {

    /**
     * For a one-to-one session this ID is compared with buddy JIDs; for a group it is the key
     * passed to getGroupById.
     */
    private String sessionId;
    private String title;
    /**
     * Either a plain String or a styled CharSequence; the factory can leave it null, for example
     * for a file message without file info or a member notice whose member cannot be resolved.
     */
    private CharSequence lastMessageText;
    /**
     * Either "" or a SpannableStringBuilder whose leading prefix is colored; it goes together with
     * draftTime, which is 0 when there is no draft.
     */
    private CharSequence draftText;
    private int unreadCount;
    private int markUnreadCount;
    private int unreadCountBySetting;
    private long draftTime;
    private long lastMessageTime;
    /**
     * Copied from the session; the no-message filter treats a value of 0 or less as "not opened
     * from search".
     */
    private long lastSearchAndOpenTime;
    /**
     * Stays "" unless the session has unread messages that mention me or mention all members.
     */
    private String atMeLabel;

    private boolean group;
    private boolean blocked;
    private IMAddrBookItem addrBookItem;
    private boolean forceE2EGroup;
    private boolean muted;
    private boolean room;
    private boolean unreadAtMe;
    private int sortPriority;

    /**
     * Fields start at Java defaults (null, 0, false) and are filled by createFromSessionWithFilter
     * or by the setters.
     */
    public ChatSessionListItem() {
        new Handler();
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return;
        }
        ThreadDataProvider dataProvider = zoomMessenger.getThreadDataProvider();
        if (dataProvider == null) {
            return;
        }
        dataProvider.getThreadSortType();
    }

    /**
     * Looks the ID up as a group; it answers false when there is no messenger or no group with
     * that ID.
     */
    public static boolean isBroadcastSession(String sessionId) {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return false;
        }
        ZoomGroup zoomGroup = zoomMessenger.getGroupById(sessionId);
        return zoomGroup != null && zoomGroup.isBroadcast();
    }

    @Override
    public final int getViewType() {
        return 2;
    }


    public final long getDraftTime() {
        return draftTime;
    }

    public final CharSequence getDraftText() {
        return draftText;
    }


    public final int getUnreadCount() {
        return unreadCount;
    }

    public final void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    @Override
    public final String getTitle() {
        return title;
    }

    public final void setLastMessageTime(long lastMessageTime) {
        this.lastMessageTime = lastMessageTime;
    }

    /**
     * Sorting uses the last message stamp and not draftTime.
     */
    @Override
    public final long getSortTime() {
        return lastMessageTime;
    }

    public final IMAddrBookItem getAddrBookItem() {
        return addrBookItem;
    }

    public final void setAddrBookItem(IMAddrBookItem addrBookItem) {
        this.addrBookItem = addrBookItem;
    }

    public final void setLastMessageText(CharSequence lastMessageText) {
        this.lastMessageText = lastMessageText;
    }

    public final void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public final void setGroup(boolean isGroup) {
        this.group = isGroup;
    }

    public final boolean isGroup() {
        return this.group;
    }

    /**
     * Groups always count as kept; a one-to-one session is passed to ChatSessionChecker by its ID.
     */
    public final boolean isKeptSession() {
        return group || ChatSessionChecker.isKeptSession(sessionId);
    }


    /**
     * Whether the messenger has the session starred; false when no one is signed in.
     */
    public final boolean isStarSession() {
        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return false;
        }

        // The star lookup is only made once a self buddy exists.
        ZoomBuddy buddy = zoomMessenger.getMyself();
        if (buddy == null) {
            return false;
        }

        return zoomMessenger.isStarSession(sessionId);
    }

    @Override
    public final int getSortPriority() {
        return sortPriority;
    }

    public final boolean isSessionBlocked() {
        return blocked;
    }

    public final void setUnreadCountBySetting(int unreadCountBySetting) {
        this.unreadCountBySetting = unreadCountBySetting;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final boolean isForceE2EGroup() {
        return forceE2EGroup;
    }

    public final void setPlaceholder(boolean placeholder) {
    }

    public final void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    /**
     * Both checks must pass: the factory pairs "" with time 0 when there is no draft, so a label
     * with time 0 still reads as no draft.
     */
    public final boolean hasDraft() {
        return draftTime > 0 && !TextUtils.isEmpty(draftText);
    }

    public final int getUnreadCountBySetting() {
        return unreadCountBySetting;
    }

    public final String getSessionId() {
        return sessionId;
    }

    public final int getMarkUnreadCount() {
        return markUnreadCount;
    }

    public final void setMarkUnreadCount(int markUnreadCount) {
        this.markUnreadCount = markUnreadCount;
    }

    public final boolean isRoom() {
        return room;
    }

    /**
     * For a group, every member's number is compared; for a one-to-one session, the number of
     * the session's buddy.
     */
    public final boolean containsPhoneNumber(@Nullable String phoneNumber) {
        // A null number never matches, so the method returns before the messenger is touched.
        if (phoneNumber == null) {
            return false;
        }

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return false;
        }

        if (group) {
            ZoomGroup zoomGroup = zoomMessenger.getGroupById(sessionId);
            if (zoomGroup == null) {
                return false;
            }

            // Linear scan over the members that returns on the first match and skips null entries;
            // a missing group or no match falls through to false.
            int count = zoomGroup.getBuddyCount();
            for (int i = 0; i < count; ++i) {
                ZoomBuddy buddy = zoomGroup.getBuddyAt(i);
                if (buddy != null && StringUtilZm.isSameString(phoneNumber, buddy.getPhoneNumber())) {
                    return true;
                }
            }
        } else {
            // In a one-to-one session the session ID is used directly as the other buddy's JID.
            ZoomBuddy zoomBuddy = zoomMessenger.getBuddyWithJID(sessionId);
            if (zoomBuddy == null) {
                return false;
            }

            return StringUtilZm.isSameString(phoneNumber, zoomBuddy.getPhoneNumber());
        }
        return false;
    }

    public final String getAtMeLabel() {
        return atMeLabel;
    }

    public final CharSequence getLastMessageText() {
        return lastMessageText;
    }

    public final long getLastSearchAndOpenTime() {
        return lastSearchAndOpenTime;
    }

    public final boolean hasUnreadAtMe() {
        return unreadAtMe;
    }

    public final boolean isMuted() {
        return muted;
    }

    public final void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * For a group, membership is asked of the messenger; in a one-to-one session the buddy belongs
     * only when its JID equals the session ID.
     */
    public final boolean isBuddyInSession(@Nullable String buddyJid) {
        if (buddyJid == null) {
            return false;
        }

        ZoomMessenger zoomMessenger = PTApp.getInstance().getZoomMessenger();
        if (zoomMessenger == null) {
            return false;
        }

        return group ? zoomMessenger.isBuddyWithJIDInGroup(buddyJid, sessionId)
                : StringUtilZm.isSameString(sessionId, buddyJid);
    }

    /**
     * Calls the filtered factory with ignoreFilter false, so a one-to-one session with nothing to
     * show is dropped.
     */
    @Nullable
    public static ChatSessionListItem createFromSession(@NonNull ZoomChatSession session,
                                                        @NonNull ZoomMessenger zoomMessenger,
                                                        @Nullable Context context) {
        return createFromSessionWithFilter(session, zoomMessenger, context, false);
    }

    /**
     * Returns null when context is null, when there is no self buddy, when a group session has no
     * group, or when a one-to-one session has no buddy and is not the chat with oneself. With
     * ignoreFilter false it also drops a one-to-one session other than the self chat that has no
     * last message, no unread or marked-unread count, no search-open time and no draft time.
     * Otherwise it fills the fields and builds the preview from the last message's type.
     */
    @Nullable
    public static ChatSessionListItem createFromSessionWithFilter(@NonNull ZoomChatSession session,
                                                                  @NonNull ZoomMessenger zoomMessenger,
                                                                  @Nullable Context context,
                                                                  boolean ignoreFilter) {
        if (context == null) {
            return null;
        }
        String title = "";
        boolean isGroup = session.isGroup();
        boolean forceE2EGroup = false;
        boolean room = false;
        ZoomBuddy sessionWithBuddy = null;
        ZoomBuddy myself = zoomMessenger.getMyself();
        if (myself == null) {
            return null;
        }
        // A group takes its title, E2E flag and room flag from the ZoomGroup; a one-to-one session
        // takes its title from the buddy.
        if (isGroup) {
            ZoomGroup sessionGroup = session.getSessionGroup();
            if (sessionGroup == null) {
                return null;
            }
            title = sessionGroup.getGroupDisplayName(context);
            forceE2EGroup = sessionGroup.isForceE2EGroup();
            room = sessionGroup.isRoom();
        } else {
            sessionWithBuddy = session.getSessionBuddy();
            if (sessionWithBuddy == null) {
                // A missing buddy is accepted only when the session ID equals my own JID, the chat
                // with oneself; myself is then used as the buddy, so the title and the
                // address-book item are mine.
                if (!TextUtils.equals(myself.getJid(), session.getSessionId())) {
                    ZMLog.error("MMChatsListItem", "addSessionToAdapter, cannot get session buddy");
                    return null;
                } else {
                    sessionWithBuddy = myself;
                }
            }
            title = BuddyNameUtil.getBuddyDisplayName(sessionWithBuddy, null);
        }
        ChatSessionListItem sessionItem = new ChatSessionListItem();
        sessionItem.setSessionId(session.getSessionId());
        sessionItem.forceE2EGroup = forceE2EGroup;
        sessionItem.setTitle(title);
        sessionItem.setGroup(isGroup);
        sessionItem.setUnreadCount(session.getUnreadMessageCount());
        sessionItem.setMarkUnreadCount(session.getMarkUnreadMessageCount());
        sessionItem.setUnreadCountBySetting(session.getUnreadMessageCountBySetting());
        sessionItem.room = room;
        sessionItem.atMeLabel = "";
        sessionItem.lastSearchAndOpenTime = session.getLastSearchAndOpenSessionTime();
        sessionItem.unreadAtMe = session.hasUnreadMessageAtMe();
        // Only one-to-one rows carry an IMAddrBookItem, and its JID is set from the buddy after
        // the conversion.
        if (!isGroup) {
            sessionWithBuddy.getLocalPicturePath();
            IMAddrBookItem addrBookItem = IMAddrBookItem.fromZoomBuddy(sessionWithBuddy);
            if (addrBookItem != null) {
                addrBookItem.setJid(sessionWithBuddy.getJid());
                sessionItem.setAddrBookItem(addrBookItem);
            }
        } else {
            NotificationSettingMgr notificationSettingMgr = PTApp.getInstance().getNotificationSettingMgr();
            if (notificationSettingMgr != null) {
                notificationSettingMgr.sessionShowUnreadBadge(sessionItem.getSessionId());
            }
        }
        // Blocked and muted stay false when no NotificationSettingMgr is available.
        NotificationSettingMgr notificationSettingMgr = PTApp.getInstance().getNotificationSettingMgr();
        if (notificationSettingMgr != null) {
            sessionItem.setBlocked(notificationSettingMgr.isSessionBlocked(sessionItem.getSessionId()));
            sessionItem.setMuted(notificationSettingMgr.isMutedSession(sessionItem.getSessionId()));
        }

        TextCommandHelper.getInstance();
        // No draft or an empty label gives "" and time 0, which hasDraft reads as no draft.
        TextCommandHelper.DraftBean draftBean = TextCommandHelper.getDraft(false, true, session.getSessionId(), null);
        if (draftBean == null || StringUtilZm.isEmptyOrNull(draftBean.getLabel())) {
            sessionItem.draftText = "";
            sessionItem.draftTime = 0;
        } else {
            // The same format is built twice, once with the label and once with an empty argument;
            // the length of the second decides how far the color span reaches. For example, if the
            // empty-argument result has 7 characters, indices 0 through 6 of the full text are
            // colored.
            String draftContent = context.getString(R.string.zm_mm_lbl_mgs_prefix_draft_16020, draftBean.getLabel());
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(draftContent);
            String draftPrefix = context.getString(R.string.zm_mm_lbl_mgs_prefix_draft_16020, "");
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.zm_red_drafst)), 0, draftPrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sessionItem.draftText = spannableStringBuilder;
            sessionItem.draftTime = draftBean.getDraftTime();
        }

        // With no last message, time and text are reset to 0 and "". The row is still kept for a
        // group, for the chat with oneself, or when ignoreFilter is true.
        ZoomMessage msg = session.getLastMessage();
        if (msg == null) {
            sessionItem.setLastMessageTime(0);
            sessionItem.setLastMessageText("");
            if (!session.isGroup()) {
                if (!TextUtils.equals(myself.getJid(), session.getSessionId())) {
                    if (!ignoreFilter) {
                        // The row is dropped only if all four values are 0 or less; for example,
                        // unread 0, marked unread 0 and open time 0 with a draft time of 1 keeps
                        // the row.
                        if (session.getMarkUnreadMessageCount() <= 0 && session.getUnreadMessageCount() <= 0
                                && session.getLastSearchAndOpenSessionTime() <= 0 && session.getMessageDraftTime() <= 0) {
                            ZMLog.info("MMChatsListItem", "addSessionToAdapter, Do not show this session for it has no latest message and is not a group session");
                            return null;
                        }
                    }
                }
            }
            return sessionItem;
        }
        // My own name comes from the three-argument display-name call and a known buddy's from the
        // two-argument one. An unknown sender only logs and leaves "", so a group preview from
        // that sender starts with ": ".
        String senderId = msg.getSenderID();
        ZoomBuddy senderBuddy = zoomMessenger.getBuddyWithJID(senderId);
        String senderName = "";
        boolean bSentByMe = StringUtilZm.isSameString(senderId, myself.getJid());
        if (bSentByMe) {
            senderName = BuddyNameUtil.getBuddyDisplayName(myself, null, false);
        } else {
            if (senderBuddy != null) {
                senderName = BuddyNameUtil.getBuddyDisplayName(senderBuddy, null);
            } else {
                ZMLog.error("MMChatsListItem", "addSessionToAdapter, cannnot get sender buddy with jid: %s", senderId);
            }
        }
        // The stamp is set before the switch, so every row that has a last message gets its time
        // whatever the type.
        sessionItem.setLastMessageTime(msg.getStamp());

        // A message failing couldReallySupport skips the type switch and gets the generic
        // unsupported summary instead.
        if (msg.couldReallySupport()) {
            // Each case sets the preview. In a group, a message from someone else gets a "name: "
            // prefix, while my own messages and one-to-one messages get none. Several cases then
            // override the text for E2E messages.
            switch (msg.getMessageType()) {
                // The body is kept as a CharSequence; TextUtils.concat is used so any spans in the
                // body are not flattened into a String.
                case 0: {
                    CharSequence lastMessageText;
                    if (!bSentByMe && isGroup) {
                        lastMessageText = TextUtils.concat(senderName, ": ", msg.getBody());
                    } else {
                        lastMessageText = msg.getBody();
                    }

                    sessionItem.setLastMessageText(lastMessageText);

                    // An E2E message whose state isPendingState does not list has its content
                    // replaced by a fixed E2E string, keeping only the sender prefix; a pending
                    // E2E message keeps its real preview.
                    if (msg.isE2EMessage() && !isPendingState(msg.getMessageState())) {
                        String prefix = "";
                        if (!bSentByMe && isGroup) {
                            prefix = senderName + ": ";
                        }
                        sessionItem.setLastMessageText(prefix + context.getResources().getString(R.string.zm_mm_e2e_what_is_now_use_force_e2e_number_114912));
                    }
                    break;
                }
                // These four types share the zm_mm_lbl_image_message_summary string and the same
                // E2E override.
                case 1:
                case 5:
                case 6:
                case 12: {
                    String lastMessageText;
                    if (!bSentByMe && isGroup) {
                        lastMessageText = senderName + ": " + context.getString(R.string.zm_mm_lbl_image_message_summary);
                    } else {
                        lastMessageText = context.getString(R.string.zm_mm_lbl_image_message_summary);
                    }
                    sessionItem.setLastMessageText(lastMessageText);

                    if (msg.isE2EMessage() && !isPendingState(msg.getMessageState())) {
                        lastMessageText = "";
                        if (!bSentByMe && isGroup) {
                            lastMessageText = senderName + ": ";
                        }
                        sessionItem.setLastMessageText(lastMessageText + context.getResources().getString(R.string.zm_mm_e2e_what_is_now_use_force_e2e_number_114912));
                    }
                    break;
                }
                // Types 2 and 7 share the audio summary string and the E2E override.
                case 2:
                case 7: {
                    String lastMessageText;
                    if (!bSentByMe && isGroup) {
                        lastMessageText = senderName + ": " + context.getString(R.string.zm_mm_lbl_audio_message_summary);
                    } else {
                        lastMessageText = context.getString(R.string.zm_mm_lbl_audio_message_summary);
                    }
                    sessionItem.setLastMessageText(lastMessageText);

                    if (msg.isE2EMessage() && !isPendingState(msg.getMessageState())) {
                        lastMessageText = "";
                        if (!bSentByMe && isGroup) {
                            lastMessageText = senderName + ": ";
                        }
                        sessionItem.setLastMessageText(lastMessageText + context.getResources().getString(R.string.zm_mm_e2e_what_is_now_use_force_e2e_number_114912));
                    }
                    break;
                }
                // Unlike most other cases here, TYPE_VOICE has no E2E override.
                case ZoomMessage.TYPE_VOICE: {
                    String lastMessageText;
                    if (!bSentByMe && isGroup) {
                        lastMessageText = senderName + ": " + context.getString(R.string.zm_description_voice_message_106031);
                    } else {
                        lastMessageText = context.getString(R.string.zm_description_voice_message_106031);
                    }
                    sessionItem.setLastMessageText(lastMessageText);
                    break;
                }
                // When file transfer is disabled, the text is a fixed tip with no sender prefix;
                // when fileInfo is null the preview is set to null.
                case 10: {
                    CharSequence lastMessageText = null;
                    ZoomMessage.FileInfo fileInfo = msg.getFileInfo();
                    if (fileInfo != null) {
                        if (PTApp.getInstance().isFileTransferDisabled()) {
                            lastMessageText = context.getString(R.string.zm_mm_privity_risk_tip_141714);
                        } else {
                            if (!bSentByMe && isGroup) {
                                lastMessageText = senderName + ": " + context.getString(R.string.zm_mm_msg_sent_a_file_24861, fileInfo.name);
                            } else {
                                lastMessageText = context.getString(R.string.zm_mm_msg_sent_a_file_24861, fileInfo.name);
                            }
                        }
                    }
                    sessionItem.setLastMessageText(lastMessageText);

                    if (msg.isE2EMessage() && !isPendingState(msg.getMessageState())) {
                        String tempText = "";
                        if (!bSentByMe && isGroup) {
                            tempText = senderName + ": ";
                        }
                        sessionItem.setLastMessageText(tempText + context.getResources().getString(R.string.zm_mm_e2e_what_is_now_use_force_e2e_number_114912));
                    }
                    break;
                }
                // The sender name is always passed as the format argument, whoever sent the
                // message and whether or not the session is a group.
                case 11:
                case 14:
                    sessionItem.setLastMessageText(context.getString(R.string.zm_mm_lbl_sender_event_summary, senderName));
                    break;
                case 13: {
                    String lastMessageText;
                    if (!bSentByMe && isGroup) {
                        lastMessageText = senderName + ": " + context.getString(R.string.zm_mm_lbl_snippet_message_summary);
                    } else {
                        lastMessageText = context.getString(R.string.zm_mm_lbl_snippet_message_summary);
                    }
                    sessionItem.setLastMessageText(lastMessageText);

                    if (msg.isE2EMessage() && !isPendingState(msg.getMessageState())) {
                        lastMessageText = "";
                        if (!bSentByMe && isGroup) {
                            lastMessageText = senderName + ": ";
                        }
                        sessionItem.setLastMessageText(lastMessageText + context.getResources().getString(R.string.zm_mm_e2e_what_is_now_use_force_e2e_number_114912));
                    }
                    break;
                }
                // Works like type 10 but takes the file name from FileIntegrationInfo and does not
                // check whether file transfer is disabled.
                case 15: {
                    CharSequence lastMessageText = null;
                    IMProtos.FileIntegrationInfo fileIntegrationInfo = msg.getFileIntegrationShareInfo();
                    if (fileIntegrationInfo != null) {
                        if (!bSentByMe && isGroup) {
                            lastMessageText = senderName + ": " + context.getString(R.string.zm_mm_msg_sent_a_file_24861, fileIntegrationInfo.getFileName());
                        } else {
                            lastMessageText = context.getString(R.string.zm_mm_msg_sent_a_file_24861, fileIntegrationInfo.getFileName());
                        }
                    }
                    sessionItem.setLastMessageText(lastMessageText);

                    if (msg.isE2EMessage() && !isPendingState(msg.getMessageState())) {
                        String tempText = "";
                        if (!bSentByMe && isGroup) {
                            tempText = senderName + ": ";
                        }
                        sessionItem.setLastMessageText(tempText + context.getResources().getString(R.string.zm_mm_e2e_what_is_now_use_force_e2e_number_114912));
                    }
                    break;
                }
                // The body is parsed as a GroupAction and shown as its rendered message; if
                // parsing gives null, the raw body is shown.
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25: {
                    CharSequence body = msg.getBody();
                    String groupMsg = body == null ? null : body.toString();
                    GroupAction msgInfo = GroupAction.loadFromString(groupMsg);
                    if (msgInfo != null) {
                        body = msgInfo.toMessage(context);
                    }
                    sessionItem.setLastMessageText(body);
                    break;
                }
                case 50:
                case 51:
                case 52:
                case 53:
                case 54: {
                    Resources resources = context.getResources();
                    // If getResources returns null the text is not set here, so it keeps its
                    // default of null.
                    if (resources != null) {
                        sessionItem.setLastMessageText(resources.getString(R.string.zm_mm_sent_out_network_message_summary_145342,
                                msg.getBody()));
                    }
                    break;
                }
                // Types 55, 70 and 71 use fixed summaries; 70 and 71 pass the sender name as the
                // format argument.
                case 55:
                    sessionItem.setLastMessageText(context.getString(R.string.zm_mm_lbl_system_notice_summary));
                    break;
                case 70:
                    sessionItem.setLastMessageText(context.getString(R.string.zm_mm_lbl_sender_notice_summary, senderName));
                    break;
                case 71:
                    sessionItem.setLastMessageText(context.getString(R.string.zm_mm_lbl_sender_update_summary, senderName));
                    break;
                case 80: {
                    // The body carries the JID of the member the message is about.
                    CharSequence lastMessageText = null;
                    String memberJid = (String) msg.getBody();
                    // My own JID gives the self notice and another JID resolves to that member's
                    // name. An empty JID, or one with no known buddy, leaves the preview null.
                    if (StringUtilZm.isSameString(memberJid, myself.getJid())) {
                        lastMessageText = context.getString(R.string.zm_mm_lbl_self_notice_summary);
                    } else if (!StringUtilZm.isEmptyOrNull(memberJid)) {
                        ZoomBuddy memberBuddy = zoomMessenger.getBuddyWithJID(memberJid);
                        if (memberBuddy != null) {
                            String memberName = BuddyNameUtil.getBuddyDisplayName(memberBuddy, null);
                            lastMessageText = context.getString(R.string.zm_mm_lbl_other_member_notice_summary, memberName);
                        }
                    }
                    sessionItem.setLastMessageText(lastMessageText);
                    break;
                }
                // The body is shown as it is.
                case 88:
                    sessionItem.setLastMessageText(msg.getBody());
                    break;
                // Types not listed above show an empty preview.
                default:
                    sessionItem.setLastMessageText("");
                    break;
            }

            // A deleted thread overrides whatever preview the switch produced, including any E2E
            // text.
            if (msg.IsDeletedThread()) {
                sessionItem.setLastMessageText(context.getResources().getString(R.string.zm_msg_deleted_message_thread_summary_114707));
            }
        } else {
            // This prefix ignores isGroup, so a one-to-one message from the other person also
            // starts with "name: ".
            String lastMessageText = "";
            if (!bSentByMe) {
                lastMessageText = senderName + ": ";
            }
            lastMessageText += context.getString(R.string.zm_mm_lbl_unsupport_message_summary_108425);
            sessionItem.setLastMessageText(lastMessageText);
        }
        // When both a mention of me and a mention of all members are unread, the mention of me
        // decides which label is used.
        if (session.hasUnreadMessageAtMe() || session.hasUnreadedMessageAtAllMembers()) {
            int atLabelResId = session.hasUnreadMessageAtMe() ? R.string.zm_mm_lbl_unread_message_145724
                    : R.string.zm_mm_lbl_unread_message_145723;
            sessionItem.atMeLabel =
                    context.getString(atLabelResId);
        }
        return sessionItem;
    }

    /**
     * Returns the time of day if time falls on the same date as now, the yesterday string if it
     * falls on the date of now minus DateUtils.DAY_IN_MILLIS, and a formatted date otherwise. For
     * example, at 00:30 a stamp from 22:30 the night before shares a date with now minus 24 hours
     * (00:30 of that earlier day), so it is labeled yesterday.
     */
    public static String formatTimeLabel(@NonNull Context context, long time) {
        long now = System.currentTimeMillis();
        long yesterday = now - DateUtils.DAY_IN_MILLIS;
        String timeStr;
        if (TimeUtilZm.isSameDate(time, now)) {
            timeStr = TimeUtilZm.formatTime(context, time);
        } else if (TimeUtilZm.isSameDate(time, yesterday)) {
            timeStr = context.getString(R.string.zm_mm_daily_line_yesterday_138675);
        } else {
            timeStr = TimeUtilZm.formatDate(context, time);
        }
        return timeStr;
    }

    /**
     * The message states 7, 4, 1 and 2 count as pending; E2E messages in these states keep their
     * real preview.
     */
    private static boolean isPendingState(int state) {
        return state == 7 ||
                state == 4 ||
                state == 1 ||
                state == 2;
    }

}
