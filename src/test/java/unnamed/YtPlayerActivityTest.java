package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.valterel.yt.YtPlayerActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The YouTube player plays a video of the stand-in site from the stream the engine gives. */
@RunWith(RobolectricTestRunner.class)
public class YtPlayerActivityTest {
    @Test
    public void playsTheChosenVideo() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TestVideoSite.freshInstall(1);
        JSONObject feed = new JSONObject(AppHelper.requireEngine(app).feed("kiosk", "trending_gaming", false, false));
        VideoInfo chosen = (VideoInfo) FeedLoader.parseItems(app, feed.getJSONArray("items")).get(1);
        Intent intent = new Intent(app, YtPlayerActivity.class).putExtra("video", chosen.toJson().toString());
        YtPlayerActivity activity = Robolectric.buildActivity(YtPlayerActivity.class, intent).setup().get();

        // Robolectric's AudioTrack takes the whole clip at once, so READY may turn ENDED before a poll
        // sees it: wait for the first READY, which the player's listener marks in finished.
        TestVideoSite.waitFor("playback", () -> activity.errorBox.getVisibility() == View.VISIBLE || activity.finished);
        assertEquals("error: " + activity.errorText.getText(), View.GONE, activity.errorBox.getVisibility());
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertFalse(activity.usingHls);
        assertEquals(TestVideoSite.url() + "/media/" + chosen.getVideoId() + ".wav",
                activity.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(3000, activity.player.getDuration(), 50);
        assertTrue(activity.player.getPlayWhenReady());

        // Played to the end, the video is marked as watched and the player closes.
        TestVideoSite.waitFor("the end", activity::isFinishing);
        assertTrue(app.getSharedPreferences("yt_history", 0).getBoolean("done_" + chosen.getVideoId(), false));
    }
}
