package unnamed;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.golden8k.iptv.car.R;
import com.valterel.yt.YtActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** On a fresh install the YouTube screen fetches its engine from the engine host, and later a newer one. */
@RunWith(RobolectricTestRunner.class)
public class YtEngineUpdateTest {
    @Test
    public void fetchesTheEngineAndTakesUpANewerOne() {
        TestVideoSite.freshInstall(0);
        YtActivity activity = Robolectric.buildActivity(YtActivity.class).setup().get();
        TestVideoSite.waitFor("the load error", () -> activity.messageBox.getVisibility() == View.VISIBLE);
        assertEquals(activity.getString(R.string.yt_load_failed), activity.messageText.getText().toString().split("\n")[0]);

        TestVideoSite.offerEngine(1);
        activity.findViewById(R.id.btn_retry).performClick();
        TestVideoSite.waitFor("the feed", () -> !activity.adapter.items.isEmpty());
        assertEquals(1, AppHelper.engineVersion);
        assertEquals(View.GONE, activity.messageBox.getVisibility());

        // Opening the screen again runs the engine update, which takes up the newer version.
        TestVideoSite.waitFor("the first update's end", () -> !EngineHelper.updating);
        TestVideoSite.offerEngine(2);
        Robolectric.buildActivity(YtActivity.class).setup();
        TestVideoSite.waitFor("engine 2", () -> AppHelper.engineVersion == 2);
        assertEquals("com.valterel.tube.engine.EngineImpl", AppHelper.loadedEngine.getClass().getName());
    }
}
