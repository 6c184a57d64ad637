/*
 * Checks that a saved film position drives the details panel. Before each test, login seeds
 * AppState.watchHistory with a record for film 201 at 125000 of 5400000 and saves it. The tests
 * then press Continue or Restart in the details reached through
 * PlayerActivityControlsTest.filmDetails, or enter through CarHomeActivity with history extras,
 * and check libVLC's time or the first button's label.
 */
package com.valterel.code;

import static com.valterel.code.PlayerActivityControlsTest.filmDetails;
import static com.valterel.code.PlayerActivityLiveTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import com.golden8k.iptv.car.R;
import com.valterel.car.CarHomeActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.AppState;
import unnamed.PlaybackProgress;
import unnamed.TestSession;
import unnamed.TestUi;

/** A film watched to 125 s: the details panel's Continue resumes there, Restart plays from 0. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityResumeTest {
    @Before
    public void login() throws Exception {
        TestSession.codeLogin();
        PlaybackProgress p = new PlaybackProgress();
        p.status = 1;
        p.width = 201;
        p.title = "Fast Road";
        // bytesDone is compared with libVLC time in milliseconds below, so 125000 is the 125 s
        // mark and 5400000 a 90 minute length.
        p.bytesDone = 125000L;
        p.totalLength = 5400000L;
        AppState.watchHistory.put("1:201", p);
        AppState.saveWatchHistory(); // PlayerActivity reloads the history from watch_history_v1
    }

    @Test
    public void continueResumesAt125s() throws Exception {
        PlayerActivity a = filmDetails();
        a.detailsLoader.buttonRow.getChildAt(0).performClick(); // Continue
        waitFor(() -> a.mediaPlayer != null && a.mediaPlayer.isPlaying());
        // Resume is accepted at or past the saved 125000 ms, because playback may have moved on by
        // the time the clock is read.
        assertTrue("time " + a.mediaPlayer.getTime(), a.mediaPlayer.getTime() >= 125000L);
    }

    @Test
    public void restartPlaysFromTheStart() throws Exception {
        PlayerActivity a = filmDetails();
        a.detailsLoader.buttonRow.getChildAt(1).performClick(); // Restart
        waitFor(() -> a.mediaPlayer != null && a.mediaPlayer.isPlaying());
        assertTrue(a.mediaPlayer.isPlaying());
        // A limit of 60000 ms allows for playback advancing during the wait while still ruling out
        // a resume at 125000.
        assertTrue("time " + a.mediaPlayer.getTime(), a.mediaPlayer.getTime() < 60000L);
    }

    @Test
    public void watchNextResumeThroughTheCarHomeOpensTheFilmsDetails() throws Exception {
        // The extras ask for film mode (1), the history entry and item 201.
        Intent watchNext = new Intent().putExtra("INITIAL_MODE", 1).putExtra("INITIAL_HISTORY", true).putExtra("INITIAL_HISTORY_CHN_ID", 201);
        CarHomeActivity home = Robolectric.buildActivity(CarHomeActivity.class, watchNext).setup().get();
        TestUi.idle();
        // TestUi.started returns the intent the car home sent to PlayerActivity, and open replays
        // its extras.
        Intent player = TestUi.started(home, PlayerActivity.class);
        PlayerActivity a = PlayerActivityLiveTest.open(player); // a fresh session: no film group read yet
        waitFor(() -> a.detailsLoader != null && a.detailsLoader.buttonRow.getChildCount() > 0);
        // The details must be for item 201 named in the extras, and must offer Continue first
        // because of the seeded record.
        assertEquals(201, a.detailsLoader.itemId);
        String first = ((TextView) a.detailsLoader.buttonRow.getChildAt(0)).getText().toString();
        assertTrue(first, first.startsWith(a.getString(R.string.details_continue_plain, "").trim()));
    }
}
