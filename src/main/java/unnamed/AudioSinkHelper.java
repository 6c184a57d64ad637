/*
 * Static adapters that take an AudioSink and either reshape a call for it or do nothing with it.
 * Most setters, plus onSinkReset, have empty bodies. setOutputProvider always throws,
 * getOffloadSupport always answers DEFAULT_UNSUPPORTED, and getAudioCapabilities returns null.
 * applySinkConfig and configureSink convert in opposite directions between an AudioSinkConfig and
 * the three-argument configure(format, buffer size override, channel mapping) form. Nothing is
 * stored, so the calls need no particular order.
 */
package unnamed;

import android.media.AudioDeviceInfo;

import androidx.media3.common.Format;
import androidx.media3.common.util.Clock;
import androidx.media3.exoplayer.analytics.PlayerId;
import androidx.media3.exoplayer.audio.AudioCapabilities;
import androidx.media3.exoplayer.audio.AudioOffloadSupport;
import androidx.media3.exoplayer.audio.AudioOutputProvider;
import androidx.media3.exoplayer.audio.AudioSink;

import com.google.common.primitives.ImmutableIntArray;

public abstract class AudioSinkHelper {
    /**
     * Throws for every sink passed in, so an output provider can never be installed through this
     * path.
     */
    public static void setOutputProvider(AudioSink audioSink, AudioOutputProvider audioOutputProvider) {
                throw new UnsupportedOperationException("AudioSink doesn't support setAudioOutputProvider");
            }

    public static void setPlayerPadding(AudioSink audioSink, int i, int i2) {
    }

    public static void setClock(AudioSink audioSink, Clock clock) {
    }

    public static void onSinkReset(AudioSink audioSink) {
    }

    public static void setSkipSilence(AudioSink audioSink, int i) {
    }

    public static void setOutputStreamOffset(AudioSink audioSink, long j) {
    }

    public static void setPreferredDevice(AudioSink audioSink, AudioDeviceInfo audioDeviceInfo) {
    }

    public static void setPlayerId(AudioSink audioSink, PlayerId playerId) {
    }

    public static void setAudioSessionId(AudioSink audioSink, int i) {
    }

    public static void applySinkConfig(AudioSink audioSink, AudioSink.AudioSinkConfig audioSinkConfig) throws AudioSink.ConfigurationException {
                // A null output channel mapping stays null. Otherwise toArray hands the
                // three-argument configure an int[] copy of the immutable mapping.
                audioSink.configure(audioSinkConfig.format, audioSinkConfig.preferredBufferSizeOverride, audioSinkConfig.outputChannelMapping == null ? null : audioSinkConfig.outputChannelMapping.toArray());
            }

    public static AudioOffloadSupport getOffloadSupport(AudioSink audioSink, Format format) {
                return AudioOffloadSupport.DEFAULT_UNSUPPORTED;
            }

    public static AudioCapabilities getAudioCapabilities(AudioSink audioSink) {
        return null;
    }

    public static void configureSink(AudioSink audioSink, Format format, int i, int[] iArr) {
                try {
                    // Mirror of applySinkConfig: a null int[] becomes a null mapping, and copyOf
                    // takes a snapshot, so later edits to iArr do not reach the built config.
                    audioSink.configure(new AudioSink.AudioSinkConfig.Builder(format).setPreferredBufferSizeOverride(i).setOutputChannelMapping(iArr == null ? null : ImmutableIntArray.copyOf(iArr)).build());
                } catch (Throwable t) {
                    // sneakyThrow never returns; the throw keyword only satisfies the compiler. A
                    // checked ConfigurationException reaches the caller as it is, not wrapped in a
                    // RuntimeException.
                    throw sneakyThrow(t);
                }
            }

    // Rethrows any throwable without declaring it as checked.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
