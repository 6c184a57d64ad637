/*
 * Static pass-through helpers. Each method forwards a single call, or makes a single field
 * assignment, on the builder or EditorInfo it is given. The setters return nothing, so callers
 * must keep their own builder reference between calls.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.os.PersistableBundle;
import android.view.inputmethod.EditorInfo;

import java.util.Set;

/** Static wrappers around {@link ShortcutInfo.Builder} setters and {@link EditorInfo#contentMimeTypes}. */
public abstract class ShortcutBuilders {

    public static void setRank(ShortcutInfo.Builder b, int rank) {
        b.setRank(rank);
    }

    /**
     * Empty body; calling it has no effect.
     */
    public static void doNothing() {
    }

    /**
     * Stores the array reference itself, so later changes the caller makes to that array are seen
     * through editorInfo.
     */
    public static void setContentMimeTypes(EditorInfo editorInfo, String[] mimeTypes) {
        editorInfo.contentMimeTypes = mimeTypes;
    }

    /**
     * Takes a raw Set, so element types are not checked at compile time.
     */
    public static void setCategories(ShortcutInfo.Builder b, Set categories) {
        b.setCategories(categories);
    }

    /**
     * The only method that returns something: a new builder for the given id.
     */
    public static ShortcutInfo.Builder newShortcutBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }

    public static void setDisabledMessage(ShortcutInfo.Builder b, CharSequence msg) {
        b.setDisabledMessage(msg);
    }

    public static void setIcon(ShortcutInfo.Builder b, Icon icon) {
        b.setIcon(icon);
    }

    public static void setLongLabel(ShortcutInfo.Builder b, CharSequence label) {
        b.setLongLabel(label);
    }

    public static void setExtras(ShortcutInfo.Builder b, PersistableBundle extras) {
        b.setExtras(extras);
    }

    public static void setActivity(ShortcutInfo.Builder b, ComponentName component) {
        b.setActivity(component);
    }

}
