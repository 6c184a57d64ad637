/*
 * Load error notification that works two ways. As a ListenerSet event, it calls
 * AnalyticsListener.onLoadError with an event time. As a Consumer, it calls
 * MediaSourceEventListener.onLoadError with the window index and period id of an event dispatcher.
 * Both paths pass the same load info, media data, exception and flag.
 */
package unnamed;

import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.LoadEventInfo;
import androidx.media3.exoplayer.source.MediaLoadData;
import androidx.media3.exoplayer.source.MediaSourceEventListener;

import java.io.IOException;

public final class LoadErrorNotifier implements ListenerSet.Event, Consumer {
    /**
     * Holds an AnalyticsListener.EventTime when used through invoke, or a
     * MediaSourceEventListener.EventDispatcher when used through accept; the wrong type makes that
     * path throw ClassCastException.
     */
    public final Object dispatcher;
    public final LoadEventInfo loadEventInfo;
    public final MediaLoadData mediaLoadData;
    public final IOException exception;
    /**
     * Passed unchanged to both onLoadError overloads.
     */
    public final boolean wasCanceled;

    public LoadErrorNotifier(Object dispatcher, LoadEventInfo loadEventInfo,
                      MediaLoadData mediaLoadData, IOException exception,
                      boolean wasCanceled) {
        this.dispatcher = dispatcher;
        this.loadEventInfo = loadEventInfo;
        this.mediaLoadData = mediaLoadData;
        this.exception = exception;
        this.wasCanceled = wasCanceled;
    }

    @Override
    public void invoke(Object listener) {
        AnalyticsListener analyticsListener = (AnalyticsListener) listener;
        MediaLoadData mediaLoadData = this.mediaLoadData;
        IOException exception = this.exception;
        analyticsListener.onLoadError((AnalyticsListener.EventTime) dispatcher, loadEventInfo, mediaLoadData, exception, wasCanceled);
    }

    /**
     * The dispatcher supplies the window index and media period id that the
     * MediaSourceEventListener signature requires and the analytics path does not.
     */
    @Override
    public void accept(Object listener) {
        MediaSourceEventListener eventListener = (MediaSourceEventListener) listener;
        MediaSourceEventListener.EventDispatcher dispatcher = (MediaSourceEventListener.EventDispatcher) this.dispatcher;
        MediaLoadData mediaLoadData = this.mediaLoadData;
        IOException exception = this.exception;
        eventListener.onLoadError(dispatcher.windowIndex, dispatcher.mediaPeriodId, loadEventInfo, mediaLoadData, exception, wasCanceled);
    }
}
