/*
 * Static wrappers around Java and Android ICU calls: an ordered spliterator over an iterator, the
 * default display locale, standalone capitalization for a date format, and the UTC time zone.
 */
package unnamed;

import android.icu.text.DateFormat;
import android.icu.text.DisplayContext;
import android.icu.util.TimeZone;

import java.util.Iterator;
import java.util.Locale;
import java.util.Spliterator;
import java.util.Spliterators;

public abstract class LocaleTimeHelper {
    public static Spliterator spliteratorOf(Iterator iterator) {
        // Size is reported as unknown, and ORDERED keeps the iterator's sequence when the
        // spliterator backs a stream.
        return Spliterators.spliteratorUnknownSize(iterator,
                Spliterator.ORDERED);
    }

    public static Locale defaultDisplayLocale() {
        return Locale.getDefault(Locale.Category.DISPLAY);
    }

    public static void setCapitalization(DateFormat df) {
        df.setContext(DisplayContext.CAPITALIZATION_FOR_STANDALONE);
    }

    public static TimeZone utcZone() {
        return TimeZone.getTimeZone("UTC");
    }
}
