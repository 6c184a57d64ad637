package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Small helpers for screen tests: run the main looper, click a view by its text, read started intents. Test code only. */
public final class TestUi {
    private TestUi() {}

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds (background threads post their results there), at most 10 s. */
    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Drops the intents the activity has started so far. */
    public static void clearStarted(Activity activity) {
        while (shadowOf(activity).getNextStartedActivity() != null) {
        }
    }

    /** The first intent started since the last clear whose target is cls, or null. */
    public static Intent started(Activity activity, Class<?> cls) {
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** Clicks the first view under root whose text equals text; false if there is none. */
    public static boolean clickText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            boolean done = root.performClick();
            idle();
            return done;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (clickText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
