/*
 * Thin static wrappers around newer Android framework calls for notification builders, media
 * metrics track-change builders, attached surface controls and log session ids. Each method is a
 * single statement with no checks of its own, so a null argument fails with the framework's usual
 * exception.
 */
package unnamed;

import android.app.Notification;
import android.media.metrics.LogSessionId;
import android.media.metrics.TrackChangeEvent;
import android.os.OutcomeReceiver;
import android.view.AttachedSurfaceControl;
import android.view.SurfaceControl;

public abstract class ApiCompat {
    public static void setAuthRequired(Notification.Action.Builder builder, boolean z) {
        builder.setAuthenticationRequired(z);
    }

    public static OutcomeReceiver asOutcomeReceiver(Object obj) {
        // Unchecked cast: a payload that is not an OutcomeReceiver throws ClassCastException here,
        // not later at the point of use.
        return (OutcomeReceiver) obj;
    }

    public static void applyOnDraw(AttachedSurfaceControl attachedSurfaceControl, SurfaceControl.Transaction transaction) {
        attachedSurfaceControl.applyTransactionOnDraw(transaction);
    }

    public static void setChangeReason(TrackChangeEvent.Builder builder, int i) {
        builder.setTrackChangeReason(i);
    }

    public static void setPlayingState(TrackChangeEvent.Builder builder) {
        // Always passes the fixed state 1, so callers cannot choose any other track state through
        // this method.
        builder.setTrackState(1);
    }

    public static void setServiceBehavior(Notification.Builder builder, int i) {
        builder.setForegroundServiceBehavior(i);
    }

    public static boolean isNoneSession(LogSessionId logSessionId) {
        // Compares with equals against the platform's NONE constant, so an equal id counts even
        // when it is a different instance.
        return logSessionId.equals(LogSessionId.LOG_SESSION_ID_NONE);
    }
}
