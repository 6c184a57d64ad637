package unnamed;

import androidx.media3.common.Metadata;
import androidx.media3.exoplayer.DefaultRendererCapabilitiesList;
import androidx.media3.exoplayer.metadata.MetadataOutput;

/**
 * Stateless output that ignores each Metadata.
 */
public final class MetadataForwarder implements MetadataOutput {

    public MetadataForwarder() {
        super();
    }

    @Override
    public final void onMetadata(Metadata metadata) {
        // The library's placeholder output ignores metadata.
    }
}
