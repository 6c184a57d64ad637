/*
 * Forwards one-shot and periodic scheduling to a Guava listening scheduled executor and returns
 * the executor's future unchanged.
 */
package unnamed;

import com.google.common.util.concurrent.ListeningScheduledExecutorService;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public abstract class ScheduledExecutorHelper {

  /**
   * The future from the Callable form yields the callable's result, while the Runnable form
   * completes with null.
   */
  public static ScheduledFuture scheduleCallable(ListeningScheduledExecutorService executorService, Callable callable, long delay, TimeUnit timeUnit) {
    return executorService.schedule(callable, delay, timeUnit);
  }

  public static ScheduledFuture scheduleRunnable(ListeningScheduledExecutorService executorService, Runnable runnable, long delay, TimeUnit timeUnit) {
    return executorService.schedule(runnable, delay, timeUnit);
  }

  /**
   * Fixed rate counts the period from one start to the next, fixed delay from the end of one run
   * to the next start; with 100 ms and a task taking 30 ms, runs start at 0, 100, 200 ms versus 0,
   * 130, 260 ms.
   */
  public static ScheduledFuture scheduleAtFixedRate(ListeningScheduledExecutorService executorService, Runnable runnable, long initialDelay, long period, TimeUnit timeUnit) {
    return executorService.scheduleAtFixedRate(runnable, initialDelay, period, timeUnit);
  }

  public static ScheduledFuture scheduleWithFixedDelay(ListeningScheduledExecutorService executorService, Runnable runnable, long initialDelay, long delay, TimeUnit timeUnit) {
    return executorService.scheduleWithFixedDelay(runnable, initialDelay, delay, timeUnit);
  }
}
