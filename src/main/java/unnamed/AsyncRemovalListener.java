/*
 * Wraps another RemovalListener so that each removal notification is handed to an executor instead
 * of being handled on the thread that removed the entry. The delegate gets the same notification
 * object, on whatever thread and at whatever time the executor chooses.
 */
package unnamed;

import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalListeners;
import com.google.common.cache.RemovalNotification;

import java.util.concurrent.Executor;

// Передаёт уведомление об удалении в RemovalListeners вместе с исполнителем и слушателем
public final class AsyncRemovalListener implements RemovalListener {
  public final Executor executor;
  public final RemovalListener delegate;

  public AsyncRemovalListener(RemovalListener listener, Executor executor) {
    this.executor = executor;
    this.delegate = listener;
  }

  public void onRemoval(RemovalNotification notification) {
    executor.execute(() -> delegate.onRemoval(notification));
  }
}
