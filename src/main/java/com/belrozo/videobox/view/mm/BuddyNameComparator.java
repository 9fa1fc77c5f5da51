/*
 * Orders BuddyItems by a display name taken from extraInfo, falling back to localName and then to
 * "", compared with a locale Collator at PRIMARY strength. For example, "anna" and "Anna" compare
 * as 0, so their relative order comes only from the sort algorithm.
 */
package com.belrozo.videobox.view.mm;

import androidx.annotation.NonNull;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import us.zoom.androidlib.utils.StringUtilZm;

public final class BuddyNameComparator implements Comparator<BuddyItem> {
    private Collator collator;

    /**
     * Prefers extraInfo, which ContactListItem fills with a sort key. It falls back to localName
     * only when extraInfo is null or empty, and gives "" when localName is also null, so compare
     * never passes null to the collator.
     */
    @NonNull
    private static String getDisplayName(BuddyItem buddyItem) {
        String name = buddyItem.extraInfo;
        if (StringUtilZm.isEmptyOrNull(name)) {
            name = buddyItem.localName;
            if (name == null) {
                name = "";
            }
        }
        return name;
    }

    public BuddyNameComparator(Locale locale) {
        this.collator = Collator.getInstance(locale);
        // PRIMARY strength: case and accent differences compare as equal.
        this.collator.setStrength(Collator.PRIMARY);
    }

    @Override
    public final int compare(@NonNull BuddyItem buddyItem, @NonNull BuddyItem buddyItem2) {
        // The same instance is equal to itself, so the name lookups are skipped.
        if (buddyItem == buddyItem2) {
            return 0;
        }
        String displayName = getDisplayName(buddyItem);
        String displayName2 = getDisplayName(buddyItem2);
        return this.collator.compare(displayName, displayName2);
    }
}
