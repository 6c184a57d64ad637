/*
 * Orders region codes by their country names as shown in the radio activity's locale, using the
 * supplied Collator for language-aware ordering. For example, with an English locale "DE" and "AT"
 * compare as "Germany" and "Austria", so "AT" sorts first.
 */
package unnamed;

import com.valterel.code.RadioActivity;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public final class CountryNameComparator implements Comparator {
   public final RadioActivity activity;
   public final Collator collator;

   public CountryNameComparator(final RadioActivity activity, final Collator collator) {
      this.activity = activity;
      this.collator = collator;
   }

   public int compare(Object obj1, Object obj2) {
      String code1 = (String)obj1;
      String code2 = (String)obj2;
      // The locale is read from the activity on every comparison, and each code is wrapped in a
      // Locale with no language only to get its display country name.
      return this.collator.compare(new Locale("", code1).getDisplayCountry(this.activity.locale), new Locale("", code2).getDisplayCountry(this.activity.locale));
   }
}
