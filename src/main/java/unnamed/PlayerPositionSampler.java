/*
 * Holds one fixed position and serves it to Media3 as a position supplier, converting it with
 * PositionSuppliers.toPositionMs on each get. It also implements the bandwidth statistic's
 * eviction function, but that method only throws.
 */
package unnamed;

import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic;

import java.util.Deque;

public final class PlayerPositionSampler implements SimpleBasePlayer.PositionSupplier, SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction {

    public final long position;

    public PlayerPositionSampler(long position) {
        this.position = position;
    }

    @Override // androidx.media3.common.SimpleBasePlayer.PositionSupplier
    public long get() {
        return PositionSuppliers.toPositionMs(this.position);
    }

    @Override // androidx.media3.exoplayer.upstream.experimental.SlidingWeightedAverageBandwidthStatistic.SampleEvictionFunction
    public boolean shouldEvictSample(Deque queue) {
        // Every eviction query throws UnsupportedOperationException, so this object cannot act as
        // an eviction function.
        throw new UnsupportedOperationException("SlidingWeightedAverageBandwidthStatistic internal");
    }
}
