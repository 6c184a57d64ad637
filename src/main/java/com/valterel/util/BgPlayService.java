/*
 * Runs one background-play session whose state lives in static volatile fields, so callers change
 * it without holding a reference to the service. startPlayback records the owner, title and stop
 * callback, then starts the service. Each onStartCommand first goes foreground with a freshly
 * built notification and then either handles the Stop action, shuts down when no session is
 * active, or takes the CPU and Wi-Fi locks. clearPlayback and the Stop action both end in
 * stopPlayback, which releases the locks, leaves the foreground and stops the service.
 */
package com.valterel.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import com.golden8k.iptv.car.R;

import unnamed.BackgroundPlayCompat;
import unnamed.AudioCompat;
import unnamed.NoOp;
import unnamed.PlatformUtils;
import unnamed.FileSecurityHelper;
import unnamed.JobWorkHelper;

/**
 * Foreground service that keeps playback alive in the background.
 *
 * While a session runs it holds a partial wake lock (6 h timeout) and a Wi-Fi
 * lock; both are released when playback stops or the service is destroyed.
 * The notification's Stop action runs the owner's stop callback.
 */
public class BgPlayService extends Service {

    /**
     * Action carried by the notification's Stop button; onStartCommand compares each incoming
     * intent's action against it.
     */
    private static final String ACTION_STOP = "com.valterel.bg.STOP";
    /**
     * Notification id used only on the pre-29 startForeground path.
     */
    private static final int NOTE_ID = 4101;

    /**
     * Set before the service is started, because onStartCommand reads it to decide whether to take
     * the locks or shut down.
     */
    public static volatile boolean playing;
    // Only the component that started playback may clear it via clearPlayback.
    public static volatile Object owner;
    /**
     * Never null, since startPlayback maps a null title to an empty string; buildNotification
     * calls isEmpty on it directly.
     */
    public static volatile String title = "";
    /**
     * Posted to the main looper when the user presses Stop; it is cleared together with the owner
     * in clearPlayback.
     */
    public static volatile Runnable stopCallback;
    /**
     * Set in onCreate and cleared in onDestroy; clearPlayback uses it to reach the running
     * service.
     */
    public static volatile BgPlayService instance;

    /**
     * Created lazily in onStartCommand and then reused, so later starts re-acquire the same lock
     * rather than creating another.
     */
    public PowerManager.WakeLock wakeLock;

    public WifiManager.WifiLock wifiLock;

    /**
     * Starts (or replaces) the active background-play session.
     */
    public static void startPlayback(Context ctx, Object by, String trackTitle,
                                     Runnable onUserStop) {
        // The statics are written before the service starts, so the first onStartCommand already
        // sees playing set and the new title.
        playing = true;
        owner = by;
        stopCallback = onUserStop;
        title = trackTitle != null ? trackTitle : "";
        try {
            Intent it = new Intent(ctx.getApplicationContext(), BgPlayService.class);
            // From API 26 on, the start goes through the foreground-start helper; older versions
            // use a plain startService.
            if (Build.VERSION.SDK_INT >= 26) {
                JobWorkHelper.startForegroundIntent(ctx.getApplicationContext(), it);
            } else {
                ctx.getApplicationContext().startService(it);
            }
        } catch (Exception e) {
            // A failed start leaves playing false, so a later onStartCommand shuts the service
            // down instead of locking.
            playing = false;
        }
    }

    /**
     * Stops the session, but only if {@code by} still owns it (or no one does).
     */
    public static void clearPlayback(Object by) {
        // Example: A starts, then B starts, so the owner is B; A's later clearPlayback(A) returns
        // here and leaves B's session running. With no owner, any caller may clear.
        if (owner != null && owner != by) return;   // another component owns it now
        owner = null;
        playing = false;
        stopCallback = null;
        BgPlayService s = instance;
        // Without a live instance only the static state changes, since there is no service to
        // stop.
        if (s != null) s.stopPlayback();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public final void onDestroy() {
        try {
            if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        } catch (Exception ignored) {
        }
        try {
            if (wifiLock != null && wifiLock.isHeld()) wifiLock.release();
        } catch (Exception ignored) {
        }
        // Clears the shared reference only when it still points to this object.
        if (instance == this) instance = null;
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Going foreground comes before every other branch, including Stop and the not-playing
        // exit, so each start delivered to the service is answered with a foreground notification.
        try {
            if (Build.VERSION.SDK_INT >= 29) {
                AudioCompat.startForegroundNotification(this, buildNotification());
            } else {
                startForeground(NOTE_ID, buildNotification());
            }                                       // also refreshes the title
        } catch (Exception e) {
            // Could not go foreground: stop.
            stopPlayback();
            // START_NOT_STICKY here and below means the system does not recreate the service after
            // killing it.
            return START_NOT_STICKY;
        }

        // Notification "Stop": run the owner's stop callback, or end the
        // session directly when there is none.
        if (intent != null && ACTION_STOP.equals(intent.getAction())) {
            // Reads the volatile field once, so the null check and the post use the same callback.
            Runnable cb = stopCallback;
            // The callback runs later on the main thread, not inside onStartCommand.
            if (cb != null) new Handler(Looper.getMainLooper()).post(cb);
            else { owner = null; playing = false; stopPlayback(); }
            return START_NOT_STICKY;
        }

        // A cleared session has nothing to keep alive: go away so the
        // CPU lock can never be held with nothing playing.
        if (!playing) {
            stopPlayback();
            return START_NOT_STICKY;
        }

        try {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            if (wakeLock == null) {
                wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "vortex:bgplay");
                // Not reference-counted, so repeated acquires across starts are undone by a single
                // release in stopPlayback or onDestroy.
                wakeLock.setReferenceCounted(false);
            }
            // 6 × 60 × 60 × 1000 = 21,600,000 ms; each start re-acquires with this timeout.
            wakeLock.acquire(6 * 60 * 60 * 1000L);
            if (wifiLock == null) {
                WifiManager wm = (WifiManager) getApplicationContext()
                        .getSystemService(WIFI_SERVICE);
                if (wm != null) {
                    wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF,
                            "vortex:bgplay");
                    wifiLock.setReferenceCounted(false);
                }
            }
            // Runs on each start; without a Wi-Fi service the session continues with only the wake
            // lock.
            if (wifiLock != null) wifiLock.acquire();
        } catch (Exception ignored) { }
        return START_NOT_STICKY;
    }

    /**
     * Each release and the foreground exit sit in their own try, so a failure in one step still
     * lets the rest run and stopSelf is always reached.
     */
    public final void stopPlayback() {
        try {
            if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
        } catch (Exception ignored) { }
        try {
            if (wifiLock != null && wifiLock.isHeld()) wifiLock.release();
        } catch (Exception ignored) { }
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                PlatformUtils.stopForegroundService(this);
            } else {
                stopForeground(true);
            }
        } catch (Exception ignored) { }
        stopSelf();
    }

    public final Notification buildNotification() {
        NotificationManager nm =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The channel is created only when the helper finds none, so later notifications reuse it
        // and keep its settings.
        if (Build.VERSION.SDK_INT >= 26 && nm != null) {
            NotificationChannel ch = BackgroundPlayCompat.getNotificationChannel(nm);
            if (ch == null) {
                NoOp.doNothing();
                ch = BackgroundPlayCompat.createNotificationChannel(
                        getString(R.string.bg_play_channel));
                FileSecurityHelper.disableBadge(ch);
                nm.createNotificationChannel(ch);
            }
        }

        // Tapping the notification body returns to Vortex.
        Intent open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        // If the package has no launch intent, an empty intent is used so the PendingIntent can
        // still be built.
        if (open == null) open = new Intent();
        open.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // Request codes 0 and 1 keep the open and Stop PendingIntents apart; FLAG_UPDATE_CURRENT
        // refreshes an existing matching one instead of creating another.
        PendingIntent openPi = PendingIntent.getActivity(this, 0, open,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        // The Stop action targets this same service, so pressing it arrives in onStartCommand with
        // ACTION_STOP.
        Intent stop = new Intent(this, BgPlayService.class).setAction(ACTION_STOP);
        PendingIntent stopPi = PendingIntent.getService(this, 1, stop,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        Notification.Builder b;
        if (Build.VERSION.SDK_INT >= 26) {
            b = BackgroundPlayCompat.createNotificationBuilder(this);
        } else {
            b = new Notification.Builder(this);
        }
        // An empty title falls back to the brand string; ongoing keeps the notification from being
        // swiped away while the session runs.
        b.setSmallIcon(R.drawable.ic_radio_play)
                .setContentTitle(title.isEmpty() ? getString(R.string.vx_brand) : title)
                .setContentText(getString(R.string.bg_play_text))
                .setContentIntent(openPi)
                .setOngoing(true)
                .setShowWhen(false)
                .addAction(new Notification.Action.Builder(null,
                        getString(R.string.bg_play_stop), stopPi).build());
        return b.build();
    }
}
