/*
 * Static helpers that build media3 position suppliers. One reports a fixed position. The other
 * extrapolates from a base position by elapsed time times playback speed.
 */
package unnamed;

import android.os.SystemClock;

import androidx.media3.common.SimpleBasePlayer;

public abstract class PositionSuppliers {
    static {
        // Touches the library's zero supplier when this class loads
        SimpleBasePlayer.PositionSupplier supplier = SimpleBasePlayer.PositionSupplier.ZERO;
    }

    public static long toPositionMs(long j) {
        return j;
    }

    public static SimpleBasePlayer.PositionSupplier fixedPositionSupplier(long positionMs) {
        return new PlayerPositionSampler(positionMs);
    }

    public static SimpleBasePlayer.PositionSupplier speedPositionSupplier(long basePositionMs, float speed) {
        // The base time is captured once, when the supplier is built, not when it is first read.
        long baseElapsedMs = SystemClock.elapsedRealtime();
        return () -> {
            long elapsedSinceBaseMs = SystemClock.elapsedRealtime() - baseElapsedMs;
            // For example, a base of 10000 ms at speed 1.5, read 2000 ms later, gives 10000 + 3000
            // = 13000 ms.
            return basePositionMs + ((long) (((float) elapsedSinceBaseMs) * speed));
        };
    }
}
