/*
 * Orders address-book items by screen name using a locale-aware collator, for sorting contact
 * lists.
 */
package com.belrozo.videobox.view.mm;

import androidx.annotation.NonNull;

import com.belrozo.videobox.view.IMAddrBookItem;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class ContactNameComparator implements Comparator<IMAddrBookItem> {
   private Collator collator;

   public ContactNameComparator(Locale locale) {
      this.collator = Collator.getInstance(locale);
      // Primary strength, so case and accent differences compare as equal.
      this.collator.setStrength(Collator.PRIMARY);
   }

   @Override
   public final int compare(@NonNull IMAddrBookItem firstItem, @NonNull IMAddrBookItem secondItem) {
      // The same instance compares as 0 at once; null names are treated as empty strings, so two
      // unnamed items compare as equal.
      if (firstItem == secondItem) {
         return 0;
      } else {
         String firstName = firstItem.getScreenName();
         if (firstName == null) {
            firstName = "";
         }

         String secondName = secondItem.getScreenName();
         if (secondName == null) {
            secondName = "";
         }

         // With primary strength, for example "anna" and "Anna" return 0, so a stable sort keeps
         // them in their input order.
         return this.collator.compare(firstName, secondName);
      }
   }
}
