/*
 * Chooses where a media codec renderer gets its decoder list. Kind 0 asks
 * MediaCodecUtil.getDecoderInfos directly, and any other kind uses
 * DecoderInfos.getSoftwareFirstDecoders. The mime type and both flags pass through unchanged.
 */
package unnamed;

import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import java.util.List;

public final class DecoderInfoSelector implements MediaCodecSelector {
    public final int kind;

    public DecoderInfoSelector(int n) {
        this.kind = n;
    }

    @Override
    public final List getDecoderInfos(String string, boolean bl, boolean bl2) throws MediaCodecUtil.DecoderQueryException {
        switch (this.kind) {
            default: {
                return DecoderInfos.getSoftwareFirstDecoders(string, bl, bl2);
            }
            case 0: 
        }
        return MediaCodecUtil.getDecoderInfos(string, bl, bl2);
    }
}
