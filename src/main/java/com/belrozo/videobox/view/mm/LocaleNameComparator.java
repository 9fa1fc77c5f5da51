package com.belrozo.videobox.view.mm;

import androidx.annotation.NonNull;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import us.zoom.androidlib.utils.StringUtilZm;

/**
 * A compare utility class which sort contact items by name.
 */
final class LocaleNameComparator implements Comparator<CompanyContactItem> {

    // Collator to compare strings
    private Collator collator;


    /**
     * PRIMARY strength treats names that differ only in case or accents as equal, so their order
     * comes down to the sort algorithm.
     */
    public LocaleNameComparator(final Locale locale) {

        // Obtain a collator for the preferred locale
        collator = Collator.getInstance(locale);

        // Primary strength ignores minor differences like case and accents
        collator.setStrength(Collator.PRIMARY);
    }

    @Override
    public int compare(@NonNull final CompanyContactItem a, @NonNull final CompanyContactItem b) {

        // Prefer the sort key
        String aName = a.getSortKey();
        String bName = b.getSortKey();

        // Fall back when the sort key is empty
        if (StringUtilZm.isEmptyOrNull(aName)) {
            aName = a.getPhoneNumber();
            if (aName == null) { aName = ""; }
        }

        if (StringUtilZm.isEmptyOrNull(bName)) {
            bName = b.getPhoneNumber();
            if (bName == null) { bName = ""; }
        }

        return collator.compare(aName, bName);
    }
}
