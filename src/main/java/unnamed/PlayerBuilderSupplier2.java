/*
 * Adapts a single TrackSelector to Guava's Supplier so it can go where a supplier is expected.
 * Each get() returns the constructor's instance and builds no new selector, so every caller shares
 * that object.
 */
package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.TrackSelector;

import com.google.common.base.Supplier;

public final class PlayerBuilderSupplier2 implements Supplier {
    public final int kind;
    public final TrackSelector trackSelector;

    /**
     * Every kind returns the same track selector (the player builder's fixed supplier).
     */
    public PlayerBuilderSupplier2(TrackSelector trackSelector, int n) {
        this.kind = n;
        this.trackSelector = trackSelector;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            default: {
                return this.trackSelector;
            }
            case 0: 
        }
        return this.trackSelector;
    }
}
