/*
 * Forwards content description and tooltip text to a SupportMenuItem and returns the MenuItem it
 * gives back, so calls can be chained.
 */
package unnamed;

import android.view.MenuItem;

import androidx.core.internal.view.SupportMenuItem;

public abstract class MenuItemHelper {
  public static MenuItem setContentDescription(SupportMenuItem item, CharSequence text) {
    return item.setContentDescription(text);
  }

  public static MenuItem setTooltipText(SupportMenuItem item, CharSequence text) {
    return item.setTooltipText(text);
  }
}
