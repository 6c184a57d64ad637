/*
 * Builds the notification pieces and audio focus builder for background play, plus a few colour
 * helpers. The builder, the channel creation and the lookup all use the same channel id string. If
 * one of them changes, notifications built here would point at a channel that was never created.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.ColorSpace;
import android.media.AudioFocusRequest;

import com.valterel.util.BgPlayService;

public abstract class BackgroundPlayCompat {
    public static Notification.Builder createNotificationBuilder(BgPlayService service) {
        return new Notification.Builder(service, "vx_bg_play");
    }

    public static NotificationChannel createNotificationChannel(String str) {
        // Creates the channel with importance 2 and the caller's text as its user-visible name;
        // the id stays fixed.
        return new NotificationChannel("vx_bg_play", str, 2);
    }

    public static NotificationChannel getNotificationChannel(NotificationManager notificationManager) {
        // The platform returns null when no channel with this id has been created yet.
        return notificationManager.getNotificationChannel("vx_bg_play");
    }

    public static AudioFocusRequest.Builder createAudioFocusRequestBuilder(int i) {
        return new AudioFocusRequest.Builder(i);
    }

    public static ColorSpace getSrgbColorSpace() {
        return ColorSpace.get(ColorSpace.Named.SRGB);
    }

    public static void setColorMode(Configuration configuration, int i) {
        configuration.colorMode = i;
    }

    public static float getGreenComponent(Color color) {
        // Reads the component at index 1 of the colour's own model, so the meaning depends on the
        // colour space the Color carries.
        return color.getComponent(1);
    }
}
