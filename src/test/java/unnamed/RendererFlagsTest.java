/*
 * Packs five values with RendererFlags.packCapabilities and checks that each getter returns its
 * own field. It then checks that the tunnelling and decoder getters read flags built by media3's
 * RendererCapabilities.create the same way media3 does, which ties the bit layout to media3's.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import androidx.media3.exoplayer.RendererCapabilities;
import org.junit.Test;

/** Each getter reads back the field that the packers put in, in media3's bit layout. */
public class RendererFlagsTest {
    @Test
    public void eachGetterReadsItsOwnFieldOfThePackedFlags() {
        int flags = RendererFlags.packCapabilities(4, 16, 32, 64, 256);
        assertEquals(32, RendererFlags.getTunnelingSupport(flags));
        assertEquals(64, RendererFlags.getHardwareFlag(flags));
        assertEquals(256, RendererFlags.getDecoderFlag(flags));
        int media3Flags = RendererCapabilities.create(4, 16, 32);
        assertEquals(RendererCapabilities.getTunnelingSupport(media3Flags), RendererFlags.getTunnelingSupport(media3Flags));
        assertEquals(RendererCapabilities.getDecoderSupport(media3Flags), RendererFlags.getDecoderFlag(media3Flags));
    }
}
