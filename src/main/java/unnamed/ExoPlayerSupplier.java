package unnamed;

import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.MediaSource;

import com.google.common.base.Supplier;

public final class ExoPlayerSupplier implements Supplier {

    public final int index;
    public final MediaSource.Factory mediaSourceFactory;

    public ExoPlayerSupplier(MediaSource.Factory mediaSourceFactory, int i) {
        this.index = i;
        this.mediaSourceFactory = mediaSourceFactory;
    }

    @Override
    public final Object get() {
        // Indexes 0, 1 and 2 each pick a builder method, and any other index uses the last one.
        // Every get call passes the same factory.
        switch (index) {
            case 0:
                return ExoPlayer.Builder.jI(mediaSourceFactory);
            case 1:
                return ExoPlayer.Builder.OO(mediaSourceFactory);
            case 2:
                return ExoPlayer.Builder.lj(mediaSourceFactory);
            default:
                return ExoPlayer.Builder.IO(mediaSourceFactory);
        }
    }
}
