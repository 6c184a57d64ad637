/*
 * Thin static wrappers around ListeningExecutorService.submit, each returning its future
 * unchanged.
 */
package unnamed;

import com.google.common.util.concurrent.ListeningExecutorService;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

public abstract class ExecutorSubmitHelper {

	/**
	 * The future completes with obj, not null, once the runnable finishes normally.
	 */
	public static Future submitWithResult(ListeningExecutorService listeningExecutorService, Runnable runnable, Object obj) {
		return listeningExecutorService.submit(runnable, obj);
	}

	public static Future submitCallable(ListeningExecutorService listeningExecutorService, Callable callable) {
		return listeningExecutorService.submit(callable);
	}

	public static Future submitRunnable(ListeningExecutorService listeningExecutorService, Runnable runnable) {
		// The future yields null on normal completion.
		return listeningExecutorService.submit(runnable);
	}
}
