/*
 * A Runnable that either forwards a decoder-initialized event to an audio renderer dispatcher
 * (kind 0) or a video renderer dispatcher (any kind other than 0 and 1), or, for kind 1, starts
 * playing a URL in a PlayerActivity's VLC player from a given position. The first constructor
 * always makes kind 1, and the second takes the kind explicitly. For the dispatcher kinds, uri,
 * requestId and startTime are passed on in that order.
 */
package unnamed;

import android.net.Uri;
import android.view.View;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.valterel.code.PlayerActivity;

import org.videolan.libvlc.Media;

public final class PlaybackRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final long requestId;
    public final String uri;
    public final long startTime;

    /**
     * The parameter order differs from the other constructor: here the id comes before the URL.
     */
    public PlaybackRunnable(PlayerActivity playerActivity, long j, String str, long j2) {
        this.kind = 1;
        this.target = playerActivity;
        this.requestId = j;
        this.uri = str;
        this.startTime = j2;
    }

    public PlaybackRunnable(Object obj, String str, long j, long j2, int i) {
        this.kind = i;
        this.target = obj;
        this.uri = str;
        this.requestId = j;
        this.startTime = j2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ((AudioRendererEventListener.EventDispatcher) this.target).decoderInitialized(this.uri, this.requestId, this.startTime);
                return;
            case 1:
                String str = this.uri;
                long j = this.startTime;
                PlayerActivity playerActivity = (PlayerActivity) this.target;
                // Acts only if no newer navigation has happened since this was posted, meaning
                // requestId still equals lastNavTime, and both player objects exist. Otherwise the
                // stale request is dropped.
                if (this.requestId != playerActivity.lastNavTime || playerActivity.mediaPlayer == null || playerActivity.vlcInstance == null) {
                    return;
                }
                try {
                    View view = playerActivity.overlayView2;
                    if (view != null) {
                        view.setVisibility(View.VISIBLE);
                    }
                    Media media = new Media(playerActivity.vlcInstance, Uri.parse(str));
                    // startTime is divided by 1000 for VLC's start-time option. For example, 90500
                    // gives ":start-time=90.5".
                    media.addOption(":start-time=" + (j / 1000.0d));
                    playerActivity.addCachingOption(media);
                    playerActivity.mediaPlayer.setMedia(media);
                    media.release();
                    playerActivity.changingChannel = false;
                    playerActivity.mediaPlayer.play();
                    playerActivity.showTemporaryOverlay();
                    // Position sampling restarts from the requested start point instead of the
                    // previous stream's position.
                    playerActivity.lastPositionSampleMs = j;
                    return;
                } catch (Exception unused) {
                    return;
                }
            default:
                ((VideoRendererEventListener.EventDispatcher) this.target).decoderInitialized(this.uri, this.requestId, this.startTime);
                return;
        }
    }
}
