/*
 * Static wrapper that adds the given list of dynamic shortcuts through the Android shortcut
 * manager.
 */
package unnamed;

import android.content.pm.ShortcutManager;

import java.util.List;

public abstract class ShortcutHelper {
    public static void addShortcuts(ShortcutManager mgr, List shortcuts) {
        mgr.addDynamicShortcuts(shortcuts);
    }
}
