/*
 * Offers a static factory hook that builds a media3 Renderer from a RenderersFactory, the previous
 * renderer, a handler and output listeners.
 */
package unnamed;

import android.os.Handler;

import androidx.media3.exoplayer.Renderer;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.metadata.MetadataOutput;
import androidx.media3.exoplayer.text.TextOutput;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

public abstract class RendererHelper {

        public static Renderer createRenderer(RenderersFactory renderersFactory, Renderer previousRenderer, Handler handler, VideoRendererEventListener videoRendererEventListener, AudioRendererEventListener audioRendererEventListener, TextOutput textOutput, MetadataOutput metadataOutput) {
            // Whatever the arguments, this returns null without reading any of them.
            return null;
        }
}
