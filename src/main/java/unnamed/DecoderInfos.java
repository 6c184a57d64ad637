/*
 * Asks the default MediaCodecSelector for decoders of a MIME type with the given secure and
 * tunneling flags, then passes that list through
 * MediaCodecUtil.getDecoderInfosSortedBySoftwareOnly. Query errors propagate as
 * DecoderQueryException.
 */
package unnamed;

import androidx.media3.exoplayer.mediacodec.MediaCodecSelector;
import androidx.media3.exoplayer.mediacodec.MediaCodecUtil;

import java.util.List;

public abstract class DecoderInfos {

    public static List getSoftwareFirstDecoders(String mimeType, boolean secure, boolean tunneling) throws MediaCodecUtil.DecoderQueryException {
        return MediaCodecUtil.getDecoderInfosSortedBySoftwareOnly(MediaCodecSelector.DEFAULT.getDecoderInfos(mimeType, secure, tunneling));
    }
}
