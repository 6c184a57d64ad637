/*
 * Walks the app from its launcher activity through up to five screens, with native graphics so
 * views really draw. Each round builds the activity from the last started intent, then runs the
 * main looper until the application records a new start or about 5 s of real time pass. It then
 * prints the visible text that collect gathers and writes the decor view as a PNG named by screen
 * number and class. The walk ends when a screen starts nothing or after the fifth screen.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): plays the host's part. Launches the manifest's launcher activity with the
 * panel stand-in running, runs the main looper while the app moves from screen to screen, prints each
 * screen's activity and text and saves a PNG of it under target/screens. Ends by itself.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void run() throws Exception {
        unnamed.TestPanel.url();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first launcher activity of the app's own package is used; get(0) throws if the
        // manifest declares none.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // setClassName turns the launcher query into an explicit intent for the first screen.
        Intent next = launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        File dir = new File("target/screens");
        dir.mkdirs();
        for (int screen = 1; next != null && screen <= 5; screen++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // next is cleared before polling, so a screen that starts nothing leaves it null and
            // ends the outer loop.
            next = null;
            // Up to 50 rounds of 100 ms sleep and 200 ms looper time. getNextStartedActivity takes
            // the start off the application's queue, so each start is seen once.
            for (int i = 0; i < 50 && next == null; i++) {
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            View root = activity.getWindow().getDecorView();
            StringBuilder text = new StringBuilder();
            collect(root, text);
            System.out.println("Screen " + screen + ": " + activity.getClass().getName() + "\n  text:" + text);
            // Width and height are kept at least 1 because Bitmap.createBitmap rejects a zero
            // size, which a view without layout would give.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // For example, a LoginActivity reached as the second screen is saved as
            // 2-LoginActivity.png.
            File png = new File(dir, screen + "-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("  screenshot: " + png);
        }
    }

    private static void collect(View view, StringBuilder text) {
        // A view that is not VISIBLE is skipped together with its whole subtree, so hidden text
        // stays out of the printout.
        if (view.getVisibility() != View.VISIBLE) return;
        // Texts are appended in depth-first order, each in brackets, and empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(" [").append(((TextView) view).getText()).append(']');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
