/*
 * Orders SortableContacts by sort keys computed from their display names under the default locale,
 * recomputed on each comparison.
 */
package com.belrozo.videobox.view.mm;

import androidx.annotation.NonNull;

import com.belrozo.videobox.model.SortableContact;

import java.util.Comparator;

import us.zoom.androidlib.utils.LocaleUtils;
import us.zoom.androidlib.utils.SortKeyUtils;

final class ItemComparator implements Comparator {

    ItemComparator(MMSelectCustomListView.CustomListConfig customListConfig) {
    }

    @Override
    public final int compare(@NonNull Object obj, Object obj2) {
        // Both arguments must be SortableContact, or the cast throws ClassCastException.
        SortableContact sortableContact = (SortableContact) obj;
        SortableContact sortableContact2 = (SortableContact) obj2;
        return SortKeyUtils.compare(SortKeyUtils.getSortKey(sortableContact.getDisplayName(), LocaleUtils.getDefaultLocale()),
                SortKeyUtils.getSortKey(sortableContact2.getDisplayName(), LocaleUtils.getDefaultLocale()));
    }
}
