/*
 * Always returns null for the current content text, ignoring both the description adapter and the
 * player.
 */
package unnamed;

import androidx.media3.common.Player;
import androidx.media3.ui.PlayerNotificationManager;

public abstract class NotificationText {
  public static CharSequence getCurrentContentText(PlayerNotificationManager.MediaDescriptionAdapter adapter, Player player) {
    return null;
  }
}
