/*
 * Orders GroupInfo entries by name. Each name is first turned into a sort key under the default
 * locale, and the two keys are then compared by a collator built for the locale passed to the
 * constructor.
 */
package com.belrozo.videobox.view.mm;

import androidx.annotation.NonNull;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import us.zoom.androidlib.utils.LocaleUtils;
import us.zoom.androidlib.utils.SortKeyUtils;

public final class GroupNameComparator implements Comparator<GroupInfo> {
    private Collator collator;

    public GroupNameComparator(Locale locale) {
        this.collator = Collator.getInstance(locale);
        // Primary strength makes differences in case and accents compare as equal.
        this.collator.setStrength(Collator.PRIMARY);
    }

    private static String sortKeyOf(GroupInfo groupInfo) {
        return SortKeyUtils.getSortKey(groupInfo.getName(), LocaleUtils.getDefaultLocale());
    }

    public final int compare(@NonNull GroupInfo groupInfo, @NonNull GroupInfo groupInfo2) {
        // The same instance compares as 0 without computing any sort keys.
        if (groupInfo == groupInfo2) {
            return 0;
        }
        return this.collator.compare(GroupNameComparator.sortKeyOf(groupInfo), GroupNameComparator.sortKeyOf(groupInfo2));
    }
}
