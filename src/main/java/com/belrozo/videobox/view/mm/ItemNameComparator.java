package com.belrozo.videobox.view.mm;

import androidx.annotation.NonNull;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * A compare utility class which sort commands by it's name. This is used to sort commands.
 */
public final class ItemNameComparator implements Comparator<SlashCommandPopupView.CommandItem> {

    // Collator to compare strings
    private Collator collator;


    /**
     * PRIMARY strength compares names ignoring case and accents.
     */
    public ItemNameComparator(final Locale locale) {

        // Obtain a collator for the preferred locale
        collator = Collator.getInstance(locale);

        // Primary strength ignores minor differences like case and accents
        collator.setStrength(Collator.PRIMARY);
    }

    /**
     * Get the name of the given command item.
     * @param item The given command item
     * @return The item name
     */
    @NonNull
    private static String getName(final SlashCommandPopupView.CommandItem item) {
        String name = item.getName();
        // A missing name counts as "", so unnamed commands sort first rather than throwing.
        return (name == null) ? "" : name;
    }

    /**
     * Compare the names of two command items.
     * @param a The first command item to compare
     * @param b The other command item to compare
     * @return The comparison result
     */
    @Override
    public int compare(@NonNull final SlashCommandPopupView.CommandItem a, @NonNull final SlashCommandPopupView.CommandItem b) {

        if (a == b) {

            // Shortcut prevent further logic if we're comparing the same two elements
            return 0;
        }

        // Get the names of both items
        String aName = getName(a);
        String bName = getName(b);

        return collator.compare(aName, bName);
    }
}
