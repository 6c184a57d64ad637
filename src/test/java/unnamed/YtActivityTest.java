/*
 * Tests the YouTube browser screen against the local video site and engine host. Before each test,
 * freshInstall(1) clears any loaded engine and offers engine version 1. YtActivity is then built
 * and the test waits until its first page of items has arrived. The tests drive the screen through
 * its tab views, the search dialog, loadMore and card clicks. Each wait runs the main looper,
 * because the engine's results are posted there.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.golden8k.iptv.car.R;
import com.valterel.yt.YtActivity;
import com.valterel.yt.YtPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The YouTube browser over the stand-in engine and video site. */
@RunWith(RobolectricTestRunner.class)
public class YtActivityTest {
    private YtActivity activity;

    @Before
    public void open() throws Exception {
        TestVideoSite.freshInstall(1);
        activity = Robolectric.buildActivity(YtActivity.class).setup().get();
        TestVideoSite.waitFor("the first page", () -> !activity.adapter.items.isEmpty());
    }

    /**
     * Adapter items are cast to VideoInfo, so these tests assume every listed item is a video.
     */
    private VideoInfo item(int i) {
        return (VideoInfo) activity.adapter.items.get(i);
    }

    @Test
    public void loadsTheEngineAndShowsTheFeed() {
        // Version 1 is the one freshInstall offered, so this proves the engine was fetched and
        // loaded.
        assertEquals(1, AppHelper.engineVersion);
        assertEquals("com.valterel.tube.engine.EngineImpl", AppHelper.loadedEngine.getClass().getName());
        // The first section searches live videos.
        assertTrue(item(0).title.startsWith((String) YtActivity.SECTIONS[0][2]));
        assertTrue(item(0).live);
        // Tab 9 is expected to show the gaming feed, as the next assertion on the first title
        // checks.
        activity.tabViews.get(9).performClick();
        TestVideoSite.waitFor("the gaming feed", () -> !activity.adapter.items.isEmpty());
        assertEquals("trending gaming 1", item(0).title);
        assertTrue(item(0).url.startsWith(TestVideoSite.url() + "/watch?v="));
        assertTrue(item(0).description.contains("Qanat Al-Hikaya"));
        // The feed item's date is expected to be exactly 60.
        assertEquals(60, item(0).date);
    }

    @Test
    public void searchesWithSuggestions() {
        activity.findViewById(R.id.btn_search).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText box = find(dialog.getWindow().getDecorView(), EditText.class);
        ViewGroup form = (ViewGroup) box.getParent();
        // The suggestion list is taken to be the sibling directly after the EditText in its
        // parent.
        LinearLayout suggestions = (LinearLayout) form.getChildAt(form.indexOfChild(box) + 1);
        box.setText("كرتون");
        TestVideoSite.waitFor("suggestions", () -> suggestions.getChildCount() > 0);
        assertEquals(6, suggestions.getChildCount());
        View first = suggestions.getChildAt(0);
        assertEquals("كرتون episode", ((android.widget.TextView) first).getText().toString());
        // Clicking a suggestion both closes the dialog and starts a search with its text.
        first.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("كرتون episode", activity.searchQuery);
        TestVideoSite.waitFor("search results", () -> !activity.adapter.items.isEmpty());
        assertEquals("كرتون episode 1", item(0).title);
    }

    @Test
    public void pagesOn() {
        // Every listing of the stand-in has three pages of ten.
        while (activity.currentRequest.hasMore || activity.loadingMore) {
            // Captured before loading so the wait can tell when the adapter has grown. For
            // example, 10 items waits for "page 2".
            int size = activity.adapter.items.size();
            activity.recyclerView.scrollToPosition(size - 1);
            activity.loadMore();
            TestVideoSite.waitFor("page " + (size / 10 + 1), () -> activity.adapter.items.size() > size);
        }
        // Three pages of ten give 30 items, and endReached stays false even so.
        assertEquals(30, activity.adapter.items.size());
        assertTrue(item(29).title.endsWith(" 30"));
        assertFalse(activity.endReached);
    }

    @Test
    public void keepsHistory() {
        // The card must be laid out before it can be clicked.
        TestVideoSite.waitFor("the first card", () -> activity.layoutManager.findViewByPosition(0) != null);
        VideoInfo chosen = item(0);
        activity.layoutManager.findViewByPosition(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(YtPlayerActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<YtPlayerActivity> player = Robolectric.buildActivity(YtPlayerActivity.class, intent).setup();
        // The first READY (marked in finished); the short clip may be ENDED already by the first poll.
        TestVideoSite.waitFor("playback", () -> player.get().finished);
        // Takes the player through pause, stop and destroy before the history tab is read.
        player.pause().stop().destroy();
        // The last section is the history tab, which should then hold just the chosen video.
        activity.tabViews.get(YtActivity.SECTIONS.length - 1).performClick();
        TestVideoSite.waitFor("the history", () -> !activity.adapter.items.isEmpty());
        assertEquals(1, activity.adapter.items.size());
        assertEquals(chosen.url, item(0).url);
        assertEquals(chosen.title, item(0).title);
    }

    /**
     * Depth-first search returning the first view of the given type, or null.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
