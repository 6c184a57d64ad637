package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.trackselection.TrackSelector;

import com.google.common.base.Supplier;

public final class PlayerBuilderSupplier2 implements Supplier {
    public final int kind;
    public final TrackSelector trackSelector;

    /**
     * Kind 0 builds through llj and any other value through Ol. Both use the same track selector.
     */
    public PlayerBuilderSupplier2(TrackSelector trackSelector, int n) {
        this.kind = n;
        this.trackSelector = trackSelector;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            default: {
                return ExoPlayer.Builder.Ol(this.trackSelector);
            }
            case 0: 
        }
        return ExoPlayer.Builder.llj(this.trackSelector);
    }
}
