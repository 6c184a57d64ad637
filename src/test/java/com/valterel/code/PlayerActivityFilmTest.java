/*
 * In film mode (INITIAL_MODE 1), the test selects Action and clicks its first film, expecting the
 * details panel rather than immediate playback. It waits for the plot, which arrives after the
 * panel opens, and checks it along with the year. It then presses Watch and waits until playback
 * runs and the genre text fills, before checking the VOD URL for id 201, the length, the genre and
 * the actors.
 */
package com.valterel.code;

import static com.valterel.code.PlayerActivityLiveTest.open;
import static com.valterel.code.PlayerActivityLiveTest.playingUrl;
import static com.valterel.code.PlayerActivityLiveTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Category;
import unnamed.ChannelItem2;
import unnamed.TestSession;

/** Films: a film's details panel, then Watch plays it through libVLC with its length and /android/vod details. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityFilmTest {
    @Before
    public void login() throws Exception {
        TestSession.codeLogin();
    }

    @Test
    public void filmShowsDetailsAndPlays() throws Exception {
        PlayerActivity a = open(new Intent().putExtra("INITIAL_MODE", 1));
        // The index stays -1 if Action is missing, and the assertion below also needs it past
        // position 0, so a missing Action fails before any click.
        int action = -1;
        for (int i = 0; i < a.catItems.size(); i++) if ("Action".equals(((Category) a.catItems.get(i)).name)) action = i;
        assertTrue("Action is listed", action > 0);
        a.catClickListener.onItemClick(a.channelList, null, action, action);
        waitFor(() -> !a.gridItems.isEmpty());
        assertEquals("Fast Road", ((ChannelItem2) a.gridItems.get(0)).title);

        a.chnClickListener.onItemClick(a.gridView, null, 0, 0);
        assertTrue("details panel open", a.detailsLoader != null && a.detailsLoader.isOpen());
        assertEquals("Fast Road", a.detailsLoader.titleText.getText().toString());
        // The title is set as the panel opens, but the plot comes later, so the test waits for it
        // before comparing.
        waitFor(() -> a.detailsLoader.plotText.getText().length() > 0);
        assertEquals("A courier races across the desert.", a.detailsLoader.plotText.getText().toString());
        assertTrue(a.detailsLoader.infoText.getText().toString().contains("2019"));

        a.detailsLoader.buttonRow.getChildAt(0).performClick(); // Watch
        // Waiting on the genre text as well as playback ensures the film's details are shown
        // before the fields below are read; 5,400,000 ms is a 90-minute length.
        waitFor(() -> a.mediaPlayer != null && a.mediaPlayer.isPlaying() && a.genreText.getText().length() > 0);
        assertTrue(a.mediaPlayer.isPlaying());
        assertTrue(playingUrl(a), playingUrl(a).contains("/android/getvod?id=201&"));
        assertEquals(5400000L, a.mediaPlayer.getLength());
        assertEquals("Action", a.genreText.getText().toString());
        assertEquals("Ann Lee, Tom Hart", a.actorsText.getText().toString());
        // The final idle runs any tasks still queued on the main looper before the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
