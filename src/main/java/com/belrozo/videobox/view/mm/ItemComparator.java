package com.belrozo.videobox.view.mm;

import androidx.annotation.NonNull;

import com.belrozo.videobox.model.SortableContact;

import java.util.Comparator;

import us.zoom.androidlib.utils.LocaleUtil;
import us.zoom.androidlib.utils.SortUtil;

/**
 * Orders SortableContacts by the locale sort key of the display name; the config argument is
 * unused. Keys are rebuilt on every comparison.
 */
final class ItemComparator implements Comparator {

    ItemComparator(MMSelectCustomListView.CustomListConfig customListConfig) {
    }

    @Override
    public final int compare(@NonNull Object obj, Object obj2) {
        SortableContact sortableContact = (SortableContact) obj;
        SortableContact sortableContact2 = (SortableContact) obj2;
        return SortUtil.compare(SortUtil.getSortKey(sortableContact.getDisplayName(), LocaleUtil.getCurrentLocale()),
                SortUtil.getSortKey(sortableContact2.getDisplayName(), LocaleUtil.getCurrentLocale()));
    }
}
