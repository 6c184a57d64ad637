package com.valterel.code;

import static com.valterel.code.PlayerActivityControlsTest.filmDetails;
import static com.valterel.code.PlayerActivityLiveTest.waitFor;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.AppState;
import unnamed.PlaybackProgress;
import unnamed.TestSession;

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
        assertTrue("time " + a.mediaPlayer.getTime(), a.mediaPlayer.getTime() >= 125000L);
    }

    @Test
    public void restartPlaysFromTheStart() throws Exception {
        PlayerActivity a = filmDetails();
        a.detailsLoader.buttonRow.getChildAt(1).performClick(); // Restart
        waitFor(() -> a.mediaPlayer != null && a.mediaPlayer.isPlaying());
        assertTrue(a.mediaPlayer.isPlaying());
        assertTrue("time " + a.mediaPlayer.getTime(), a.mediaPlayer.getTime() < 60000L);
    }
}
