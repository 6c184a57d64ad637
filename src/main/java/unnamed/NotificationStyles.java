/*
 * Static factories for the two decorated custom-view notification styles, plus a helper that
 * appends a message to a MessagingStyle. Each method makes one direct platform call.
 */
package unnamed;

import android.app.Notification;

public abstract class NotificationStyles {

  public static Notification.DecoratedCustomViewStyle newDecoratedCustomViewStyle() {
    return new Notification.DecoratedCustomViewStyle();
  }

  public static Notification.DecoratedMediaCustomViewStyle newDecoratedMediaCustomViewStyle() {
    return new Notification.DecoratedMediaCustomViewStyle();
  }

  public static void addStyleMessage(Notification.MessagingStyle style, Notification.MessagingStyle.Message message) {
    style.addMessage(message);
  }
}
