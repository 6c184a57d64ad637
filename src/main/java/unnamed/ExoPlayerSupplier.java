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
        // The player builder's fixed media source factory supplier, whatever the index.
        // Every get call returns the same factory.
        switch (index) {
            case 0:
                return mediaSourceFactory;
            case 1:
                return mediaSourceFactory;
            case 2:
                return mediaSourceFactory;
            default:
                return mediaSourceFactory;
        }
    }
}
