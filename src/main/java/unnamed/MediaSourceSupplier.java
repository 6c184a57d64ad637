/*
 * Supplier that takes an Executor from the wrapped supplier and wraps it with the consumer through
 * ReleasableExecutor.from; both kind branches build the same result.
 */
package unnamed;

import androidx.media3.common.util.Consumer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.exoplayer.source.SingleSampleMediaSource;

import com.google.common.base.Supplier;

/**
 * Supplier for a media source factory; kind 0 is progressive, any other kind single-sample.
 */
public final class MediaSourceSupplier implements Supplier {

	public final int kind;
	public final Supplier supplier;
	/**
	 * Handed to ReleasableExecutor.from together with the supplied executor.
	 */
	public final Consumer consumer;

	public MediaSourceSupplier(Supplier supplier, Consumer consumer, int kind) {
		this.kind = kind;
		this.supplier = supplier;
		this.consumer = consumer;
	}

	@Override
	public final Object get() {
		switch (kind) {
			case 0:
				// The wrapped supplier must yield an Executor, or the cast throws
				// ClassCastException.
				return androidx.media3.exoplayer.util.ReleasableExecutor.from((java.util.concurrent.Executor) supplier.get(), consumer);
			default:
				return androidx.media3.exoplayer.util.ReleasableExecutor.from((java.util.concurrent.Executor) supplier.get(), consumer);
		}
	}
}
