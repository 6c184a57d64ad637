/*
 * Packs and unpacks an int of renderer support fields, each kept in its own bit range so they can
 * be ORed together and read back with masks. The getters mask out one field without shifting it,
 * so each returns the value in place, and the pack methods build the int from such in-place
 * values.
 */
package unnamed;

import androidx.media3.exoplayer.RendererCapabilities;

public abstract class RendererFlags {
    public static boolean isPlayableSupport(int supportFlags, boolean allowExceedsCapabilities) {
        int formatSupport = getFormatSupport(supportFlags);
        // Counts as playable when the format field is 4, or also 3 when allowExceedsCapabilities
        // is set; for example, 132 gives format 4 and returns true.
        return formatSupport == 4 || (allowExceedsCapabilities && formatSupport == 3);
    }

    public static int getFormatSupport(int supportFlags) {
        // The masks cover bits 0–2 here, 3–4 for adaptive, 5 for tunneling, 6 for hardware, 7–8
        // for decoder and 9–11 for type, so 132 yields 4 here and 128 from getDecoderFlag.
        return supportFlags & 7;
    }

    public static int getAdaptiveSupport(int supportFlags) {
        return supportFlags & 24;
    }

    public static int getTunnelingSupport(int supportFlags) {
        return supportFlags & 32;
    }

    public static int getHardwareFlag(int supportFlags) {
        return supportFlags & 64;
    }

    public static int getDecoderFlag(int supportFlags) {
        return supportFlags & 384;
    }

    public static int getTypeMask(int supportFlags) {
        return supportFlags & 3584;
    }

    public static void clearCapabilities(RendererCapabilities capabilities) {
    }

    public static void registerListener(RendererCapabilities capabilities, RendererCapabilities.Listener listener) {
    }

    public static int combineBits(int formatSupport, int adaptiveSupport, int tunnelingSupport, int hardwareAccelerationSupport, int decoderSupport, int typeSupport) {
        // This is a plain OR: a value outside its field's range spills into a neighbouring field
        // and cannot be read back apart.
        return formatSupport | adaptiveSupport | tunnelingSupport | hardwareAccelerationSupport | decoderSupport | typeSupport;
    }

    public static int packCapabilities(int formatSupport, int adaptiveSupport, int tunnelingSupport, int hardwareAccelerationSupport, int decoderSupport) {
        return combineBits(formatSupport, adaptiveSupport, tunnelingSupport, hardwareAccelerationSupport, decoderSupport, 0);
    }

    public static int packFormat(int formatSupport) {
        return packWithDefaults(formatSupport, 0, 0, 0);
    }

    public static int packWithCaps(int formatSupport, int adaptiveSupport, int tunnelingSupport) {
        // Both of these fix the decoder field to 128 and hardware to 0, so packFormat(4) gives 4 |
        // 128 = 132.
        return combineBits(formatSupport, adaptiveSupport, tunnelingSupport, 0, 128, 0);
    }

    public static int packWithDefaults(int formatSupport, int adaptiveSupport, int tunnelingSupport, int typeSupport) {
        return combineBits(formatSupport, adaptiveSupport, tunnelingSupport, 0, 128, typeSupport);
    }
}
