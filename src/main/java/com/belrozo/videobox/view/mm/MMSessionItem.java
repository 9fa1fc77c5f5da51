/*
 * Adapts a GroupInfo into a BuddyItem row: label and display name take the group name, while jid
 * and screenName both take the group id. A null group leaves the label empty.
 */
package com.belrozo.videobox.view.mm;

import androidx.annotation.Nullable;

public class MMSessionItem extends BuddyItem {
    private static final long serialVersionUID = -1476824183641351312L;
    public String label = "";

    public MMSessionItem(@Nullable GroupInfo groupInfo) {
        if (groupInfo != null) {
            this.label = groupInfo.getName();
            this.screenName = this.jid = groupInfo.getGroupId();
            this.displayName = groupInfo.getName();
        }
    }

    public String getLabel() {
        return this.label;
    }
}
