/*
 * Guava Supplier that holds one BandwidthMeter reference and returns it on each get call.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

import com.google.common.base.Supplier;

/**
 * The builders' fixed bandwidth meter supplier: every mode (0 preload manager builder, else player
 * builder) returns the shared bandwidth meter.
 */
public final class PlayerSupplier implements Supplier {

    public final BandwidthMeter bandwidthMeter;
    /**
     * It is stored and switched on in get, but all three branches return bandwidthMeter, so it
     * never changes the result.
     */
    public final int mode;

    public PlayerSupplier(BandwidthMeter bandwidthMeter, int mode) {
        this.mode = mode;
        this.bandwidthMeter = bandwidthMeter;
    }

    /**
     * No new meter is created; the constructor's reference, null included, is returned as it is.
     */
    @Override
    public final Object get() {
        switch (mode) {
            case 0: {
                Object manager = bandwidthMeter;
                return manager;
            }
            case 1: {
                Object player = bandwidthMeter;
                return player;
            }
            default: {
                Object player = bandwidthMeter;
                return player;
            }
        }
    }
}
