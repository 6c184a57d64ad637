/*
 * Runs the app update download against a local UpdateServer on a free port, with vx.apk_url
 * pointing at its APK path. Before each test, a plain Activity is built, allowed to install
 * packages, and AppHelper.startAppUpdate is called, which shows a dialog. The tests then poll:
 * each poll sleeps so the background download can progress and then runs the main looper so its
 * progress and results reach the dialog and the activity. The property is cleared and the server
 * stopped once the class is done.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import java.io.File;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import stubs.UpdateServer;

/** App update (settings 9): the APK comes from the update stand-in, set through vx.apk_url. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest {
    private static UpdateServer server;
    private Activity activity;
    private File apk;

    @BeforeClass
    public static void startServer() throws Exception {
        server = UpdateServer.start(0);
        System.setProperty("vx.apk_url", server.baseUrl() + "/app-car.apk");
    }

    @AfterClass
    public static void stopServer() {
        System.clearProperty("vx.apk_url");
        server.stop();
    }

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the user has allowed this app to install apps
        shadowOf(activity.getPackageManager()).setCanRequestPackageInstalls(true);
        // The download is expected under the cache dir's updates folder as app-pro.apk, a
        // different name from the one in the URL.
        apk = new File(new File(activity.getCacheDir(), "updates"), "app-pro.apk");
        AppHelper.startAppUpdate(activity);
    }

    /**
     * Depth-first search that returns the first view of the given type under v, or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T found = find(((ViewGroup) v).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The sleep lets the download thread advance, and the idle then runs whatever it posted to the
     * main looper.
     */
    private static void idle(long ms) throws InterruptedException {
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void downloadsWithProgressAndStartsTheInstaller() throws Exception {
        ProgressBar bar = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ProgressBar.class);
        boolean midway = false;
        Intent install = null;
        // At most 1000 rounds of a 10 ms sleep, about 10 s plus looper time, ending as soon as an
        // intent is started.
        for (int i = 0; i < 1000 && install == null; i++) {
            idle(10);
            // Latches true once a determinate bar is seen strictly between 0 and 100, so a bar
            // that later reaches 100 still counts.
            midway |= !bar.isIndeterminate() && bar.getProgress() > 0 && bar.getProgress() < 100;
            install = shadowOf(activity).getNextStartedActivity();
        }
        assertTrue("progress shown", midway);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content URI under the app's updates authority, not a file path,
        // along with read permission.
        assertEquals("content://com.golden8k.iptv.car.updates/updates/app-pro.apk", install.getData().toString());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The file must exceed 1 MiB (1,048,576 bytes).
        assertTrue(apk.length() > 1024 * 1024);
    }

    @Test
    public void cancelStopsTheDownload() throws Exception {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ProgressBar bar = find(root, ProgressBar.class);
        // Waits for the first progress so the cancel lands in mid-download.
        for (int i = 0; i < 1000 && bar.getProgress() == 0; i++) idle(10);
        assertTrue(bar.getProgress() > 0 && bar.getProgress() < 100);
        // The dialog's first Button is taken to be Cancel.
        find(root, Button.class).performClick(); // Cancel
        for (int i = 0; i < 1000 && apk.exists(); i++) idle(10);
        // An extra 200 ms gives a late installer start a chance to appear before the null check.
        idle(200);
        assertFalse(apk.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
