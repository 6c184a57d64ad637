/*
 * Holds static one-call wrappers around platform builder, view and service methods, so callers can
 * reach these calls through one place.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.content.res.TypedArray;
import android.media.AudioAttributes;
import android.media.AudioTrack;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.valterel.util.BgPlayService;

import java.util.Map;

public abstract class AudioCompat {
    public static AccessibilityNodeInfo.TouchDelegateInfo createTouchDelegateInfo(Map map) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(map);
    }

    /**
     * Forwards the flag unchanged to the audio track builder; nothing is read back or checked.
     */
    public static void setOffloadedPlayback(AudioTrack.Builder builder, boolean z) {
        builder.setOffloadedPlayback(z);
    }

    public static void setHapticChannelsMuted(AudioAttributes.Builder builder, boolean z) {
        builder.setHapticChannelsMuted(z);
    }

    public static void setAllowedCapturePolicy(AudioAttributes.Builder builder, int i) {
        builder.setAllowedCapturePolicy(i);
    }

    /**
     * Passes 0 as the default style attribute and the given int as the default style resource, so
     * callers cannot supply a style attribute through this wrapper.
     */
    public static void saveStyleableAttributes(CoordinatorLayout coordinatorLayout, Context context, int[] iArr, AttributeSet attributeSet, TypedArray typedArray, int i) {
        coordinatorLayout.saveAttributeDataForStyleable(context, iArr, attributeSet, typedArray, 0, i);
    }

    public static void startForegroundNotification(BgPlayService bgPlayService, Notification notification) {
        // Passes 4101 as the notification id and 2 as the foreground service type flags. Every
        // call reuses that id, so a later call replaces the same notification rather than adding
        // one.
        bgPlayService.startForeground(4101, notification, 2);
    }
}
