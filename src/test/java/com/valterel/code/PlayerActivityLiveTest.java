/*
 * Drives PlayerActivity in live mode (INITIAL_MODE 0) after a code login, and supplies helpers
 * that the other player tests import. open builds and resumes the activity, play clicks a category
 * and then a channel, waitFor polls a condition while advancing the main looper, and playingUrl
 * reads the media URI from libVLC. The tests check the category list, channel playback, channel-up
 * zapping, the zap overlay and the now and next programme texts. Each test opens its own activity
 * and depends only on the session that login sets up.
 */
package com.valterel.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import unnamed.Category;
import unnamed.ChannelItem2;
import unnamed.TestSession;

/** Live mode as the home screen opens it: the stand-in's categories, a channel played through libVLC. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityLiveTest {
    @Before
    public void login() throws Exception {
        TestSession.codeLogin();
    }

    static PlayerActivity open(Intent extras) {
        // Only the extras of the passed intent are copied onto a new explicit intent for
        // PlayerActivity, so an intent captured from another screen can be replayed here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtras(extras);
        PlayerActivity a = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // setup() runs create, start and resume; another 500 ms of looper time then lets posted
        // loading work run before the caller reads the lists.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return a;
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 200 rounds, each sleeping 50 ms of real time and advancing the looper
        // by 100 ms. It gives up after about 10 s of real time and 20 s of looper time without
        // failing, leaving the assertion that follows to report the outcome.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    static String catName(PlayerActivity a, int i) {
        return ((Category) a.catItems.get(i)).name;
    }

    /** Opens the category at catPos and plays its channel at chnPos until libVLC reports playing. */
    static void play(PlayerActivity a, int catPos, int chnPos) throws InterruptedException {
        // The category click fills the grid, and idling the looper before the channel click makes
        // position chnPos refer to that category's channels.
        a.catClickListener.onItemClick(a.channelList, null, catPos, catPos);
        shadowOf(Looper.getMainLooper()).idle();
        a.chnClickListener.onItemClick(a.gridView, null, chnPos, chnPos);
        // The helper returns once mediaPlayer exists and reports playing, or when the waitFor
        // limit runs out.
        waitFor(() -> a.mediaPlayer != null && a.mediaPlayer.isPlaying());
    }

    /**
     * Needs a mediaPlayer with media loaded, as left by play; before that, getMedia has nothing to
     * return a URI from.
     */
    static String playingUrl(PlayerActivity a) {
        return a.mediaPlayer.getMedia().getUri().toString();
    }

    @Test
    public void liveCategoriesListAndAChannelPlays() throws Exception {
        PlayerActivity a = open(new Intent().putExtra("INITIAL_MODE", 0));
        // Position 0 is Favorites with type -1, and position 2 is the first panel category, News.
        assertEquals(5, a.catItems.size()); // Favorites, History, News, Sports, Kids
        assertEquals(-1, ((Category) a.catItems.get(0)).type);
        assertEquals("News", catName(a, 2));

        a.catClickListener.onItemClick(a.channelList, null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, a.gridItems.size());
        assertEquals("Capital News", ((ChannelItem2) a.gridItems.get(0)).title);

        // In News, position 0 is Capital News (id 101) and position 1 is Weather 24, whose request
        // is expected to carry id=102.
        play(a, 2, 1);
        assertEquals("Weather 24", a.currentItem.title);
        assertTrue("libVLC plays the channel", a.mediaPlayer.isPlaying());
        assertTrue(playingUrl(a), playingUrl(a).contains("/android/getchn?id=102&"));
    }

    @Test
    public void channelUpZapsToTheNextChannel() throws Exception {
        PlayerActivity a = open(new Intent().putExtra("INITIAL_MODE", 0));
        play(a, 2, 0);
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)); // hides the browse list
        // From Capital News at News position 0, channel up is expected to land on the next
        // channel, Weather 24, so the wait looks for id=102 in the playing URL.
        a.onKeyDown(KeyEvent.KEYCODE_CHANNEL_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CHANNEL_UP));
        waitFor(() -> playingUrl(a).contains("id=102&") && a.mediaPlayer.isPlaying());
        assertEquals("Weather 24", a.currentItem.title);
        assertTrue(playingUrl(a), playingUrl(a).contains("/android/getchn?id=102&"));
        assertTrue(a.mediaPlayer.isPlaying());
    }

    @Test
    public void okOnALiveChannelOpensTheZapListAndBackClosesIt() throws Exception {
        PlayerActivity a = open(new Intent().putExtra("INITIAL_MODE", 0));
        play(a, 2, 0);
        a.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)); // hides the browse list
        // With the browse list hidden, the centre key on a live channel is expected to show
        // zapOverlay. DPAD_DOWN then goes through dispatchKeyEvent rather than onKeyDown and
        // should move categoryList's selection to 1.
        a.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
        assertEquals(View.VISIBLE, a.zapOverlay.getVisibility());
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertEquals(1, a.categoryList.getSelectedItemPosition());
        a.onBackPressed();
        assertEquals(View.GONE, a.zapOverlay.getVisibility());
    }

    @Test
    public void epgOfThePlayingChannelShows() throws Exception {
        PlayerActivity a = open(new Intent().putExtra("INITIAL_MODE", 0));
        play(a, 2, 0);
        // The programme texts are filled only after playback starts, so the test waits for
        // bufferText first; bufferText and directorText must then each hold one of the channel's
        // four titles.
        waitFor(() -> a.bufferText.getText().length() > 0);
        List<String> titles = Arrays.asList("Morning Briefing", "World Report", "Business Today", "Evening News");
        assertTrue("now: " + a.bufferText.getText(), titles.contains(a.bufferText.getText().toString()));
        assertTrue("next: " + a.directorText.getText(), titles.contains(a.directorText.getText().toString()));
    }
}
