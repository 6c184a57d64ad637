/*
 * Groups one-line static wrappers, each forwarding straight to a single platform or ViewPager2
 * call, so callers reach builders for window insets, shortcut builders and hardware-backed bitmaps
 * through one class. No state is kept. The setters change the builder passed in and return
 * nothing, so the caller keeps that builder and must build it.
 */
package unnamed;

import android.app.Person;
import android.content.Context;
import android.content.LocusId;
import android.content.pm.ShortcutInfo;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Insets;
import android.hardware.HardwareBuffer;
import android.util.AttributeSet;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import androidx.viewpager2.widget.ViewPager2;

// Thin static wrappers around newer platform APIs.
public abstract class WindowInsetsHelper {

    /**
     * Returns a fresh builder with no insets set, for callers that build insets from scratch
     * rather than copying them.
     */
    public static WindowInsets.Builder newWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static Bitmap wrapHardwareBuffer(HardwareBuffer buffer) {
        // A null color space leaves the choice of color space to the platform default.
        return Bitmap.wrapHardwareBuffer(buffer, null);
    }

    public static void setShortcutLongLived(ShortcutInfo.Builder builder, boolean value) {
        builder.setLongLived(value);
    }

    public static void setShortcutPersons(ShortcutInfo.Builder builder, Person[] persons) {
        builder.setPersons(persons);
    }

    public static void setShortcutLocusId(ShortcutInfo.Builder builder, LocusId locusId) {
        builder.setLocusId(locusId);
    }

    /**
     * Starts from the given insets' values, so the setters below replace only the fields they
     * touch.
     */
    public static WindowInsets.Builder newWindowInsetsBuilderFrom(WindowInsets insets) {
        return new WindowInsets.Builder(insets);
    }

    public static void setBuilderDisplayCutout(WindowInsets.Builder builder, DisplayCutout displayCutout) {
        builder.setDisplayCutout(displayCutout);
    }

    public static void savePagerAttributeData(ViewPager2 pager, Context context, int[] ids, AttributeSet attrs, TypedArray a) {
        // The two zeros fill the default style attribute and default style resource arguments.
        pager.saveAttributeDataForStyleable(context, ids, attrs, a, 0, 0);
    }

    public static void setBuilderSystemWindowInsets(WindowInsets.Builder builder, Insets value) {
        builder.setSystemWindowInsets(value);
    }

    public static void setBuilderTappableElementInsets(WindowInsets.Builder builder, Insets value) {
        builder.setTappableElementInsets(value);
    }

    public static void setBuilderMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets value) {
        builder.setMandatorySystemGestureInsets(value);
    }

    public static void setBuilderStableInsets(WindowInsets.Builder builder, Insets value) {
        builder.setStableInsets(value);
    }

    public static void setBuilderSystemGestureInsets(WindowInsets.Builder builder, Insets value) {
        builder.setSystemGestureInsets(value);
    }
}
