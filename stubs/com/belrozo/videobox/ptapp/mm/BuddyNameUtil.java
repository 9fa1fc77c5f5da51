package com.belrozo.videobox.ptapp.mm;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.belrozo.videobox.view.IMAddrBookItem;

/**
 * Stand-in for the engine's naming rule: the address-book name, else the buddy's screen name, else
 * (when asked) its phone number or jid.
 */
public final class BuddyNameUtil {
    private BuddyNameUtil() {
    }

    public static String getBuddyDisplayName(@Nullable ZoomBuddy buddy, @Nullable IMAddrBookItem item) {
        return getBuddyDisplayName(buddy, item, true);
    }

    public static String getBuddyDisplayName(@Nullable ZoomBuddy buddy, @Nullable IMAddrBookItem item, boolean fallBackToNumber) {
        if (item != null && !TextUtils.isEmpty(item.getScreenName())) {
            return item.getScreenName();
        }
        if (buddy == null) {
            return "";
        }
        if (!TextUtils.isEmpty(buddy.getScreenName()) || !fallBackToNumber) {
            return buddy.getScreenName();
        }
        return TextUtils.isEmpty(buddy.getPhoneNumber()) ? buddy.getJid() : buddy.getPhoneNumber();
    }
}
