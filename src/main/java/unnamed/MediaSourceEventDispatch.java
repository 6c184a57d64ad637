/*
 * Offers static entry points, one per media-source event, that take a MediaSourceEventListener, an
 * int, the MediaPeriodId and the load data of that event. Every method body is empty, so each call
 * returns at once without reaching the listener.
 */
package unnamed;

import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import java.io.IOException;

public abstract class MediaSourceEventDispatch {

    public static void dispatchLoadStarted(MediaSourceEventListener eventListener, int i, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

    public static void dispatchLoadCompleted(MediaSourceEventListener eventListener, int i, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

    /**
     * Besides the common arguments, the cancel entry takes an extra int, and the error entry below
     * takes the IOException and a willRetry flag.
     */
    public static void dispatchLoadCanceled(MediaSourceEventListener eventListener, int i, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, int retry) {}

    public static void dispatchLoadError(MediaSourceEventListener eventListener, int i, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException iOException, boolean willRetry) {}

    public static void dispatchDownstreamFormatChanged(MediaSourceEventListener eventListener, int i, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {}

    public static void dispatchUpstreamDiscarded(MediaSourceEventListener eventListener, int i, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {}
}
