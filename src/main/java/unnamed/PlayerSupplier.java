package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.preload.DefaultPreloadManager;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

import com.google.common.base.Supplier;

/**
 * Builds an object from the shared bandwidth meter on each get. Mode 0 gives a preload manager,
 * and 1 and every other value give players through two different builder routines.
 */
public final class PlayerSupplier implements Supplier {

    public final BandwidthMeter bandwidthMeter;
    public final int mode;

    public PlayerSupplier(BandwidthMeter bandwidthMeter, int mode) {
        this.mode = mode;
        this.bandwidthMeter = bandwidthMeter;
    }

    @Override
    public final Object get() {
        switch (mode) {
            case 0: {
                Object manager = DefaultPreloadManager.Builder.lI(bandwidthMeter);
                return manager;
            }
            case 1: {
                Object player = ExoPlayer.Builder.llO(bandwidthMeter);
                return player;
            }
            default: {
                Object player = ExoPlayer.Builder.jl(bandwidthMeter);
                return player;
            }
        }
    }
}
