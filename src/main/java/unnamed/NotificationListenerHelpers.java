/*
 * Two static hooks shaped like the PlayerNotificationManager.NotificationListener callbacks. Both
 * have empty bodies, so calling them on a post or a cancel has no effect.
 */
package unnamed;

import androidx.media3.ui.PlayerNotificationManager;

public abstract class NotificationListenerHelpers {

  public static void onNotificationPosted(
      PlayerNotificationManager.NotificationListener listener,
      int notificationId,
      android.app.Notification notification,
      boolean ongoing) {}

  public static void onNotificationCancelled(
      PlayerNotificationManager.NotificationListener listener,
      int notificationId,
      boolean dismissedByUser) {}
}
