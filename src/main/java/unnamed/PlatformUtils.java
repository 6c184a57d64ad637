/*
 * Small static wrappers around platform calls: building a MediaCodec crypto pattern, reading the
 * default FORMAT locale, stopping a service's foreground state, and comparing locale lists.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.LocaleList;

import com.valterel.util.BgPlayService;

import java.util.Locale;

public abstract class PlatformUtils {
    public static MediaCodec.CryptoInfo.Pattern newCryptoPattern(int i, int i2) {
        // The arguments are, in order, the encrypted and skipped block counts of the pattern.
        return new MediaCodec.CryptoInfo.Pattern(i, i2);
    }

    public static void noOp() {
    }

    public static Locale defaultLocale() {
        return Locale.getDefault(Locale.Category.FORMAT);
    }

    public static void stopForegroundService(BgPlayService service) {
        service.stopForeground(1);
    }

    public static boolean localeListEquals(Object obj, LocaleList localeList) {
        // Equality is tested from the LocaleList side, so a null obj simply yields false.
        return localeList.equals(obj);
    }
}
