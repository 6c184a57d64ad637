/*
 * Checks PlayerActivity's watch history after a code login. One test plays two live channels in
 * turn and expects the first one both in AppState.watchHistory and in the History category's grid.
 * The other plays a film, seeks, leaves with back, and expects the film's details to offer
 * Continue and the home screen to show the film. Both reuse the open, play and waitFor helpers of
 * PlayerActivityLiveTest. The film test starts from PlayerActivityControlsTest.filmDetails.
 */
package com.valterel.code;

import static com.valterel.code.PlayerActivityLiveTest.open;
import static com.valterel.code.PlayerActivityLiveTest.play;
import static com.valterel.code.PlayerActivityLiveTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import com.golden8k.iptv.car.R;
import org.robolectric.Robolectric;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.AppState;
import unnamed.ChannelItem2;
import unnamed.TestSession;

/** A watched channel is recorded in the history and listed under History (-2). */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityHistoryTest {
    @Before
    public void login() throws Exception {
        TestSession.codeLogin();
    }

    @Test
    public void watchedChannelIsInTheHistory() throws Exception {
        PlayerActivity a = open(new Intent().putExtra("INITIAL_MODE", 0));
        play(a, 2, 0);  // Capital News
        play(a, 3, 0);  // Sport One: leaving Capital News records it
        // The key carries the channel id 101, the same id the History grid is searched for below.
        assertTrue(AppState.watchHistory.containsKey("0:101"));

        // Position 1 of the live category list is History; idling the main looper lets its grid
        // fill before gridItems is read.
        a.catClickListener.onItemClick(a.channelList, null, 1, 1); // History
        shadowOf(Looper.getMainLooper()).idle();
        boolean listed = false;
        // The loop ORs over every grid item, so listed ends true if any item has id 101, wherever
        // it sits.
        for (Object o : a.gridItems) listed |= ((ChannelItem2) o).id == 101;
        assertTrue("Capital News under History", listed);
    }

    @Test
    public void backWhileAFilmPlaysReturnsToTheListAndKeepsItsPlace() throws Exception {
        PlayerActivity a = PlayerActivityControlsTest.filmDetails();
        a.detailsLoader.buttonRow.getChildAt(0).performClick(); // Watch
        waitFor(() -> a.mediaPlayer != null && a.mediaPlayer.isPlaying());
        // Seeks to 125000 ms and waits until libVLC's clock reaches it, so the position in effect
        // when back is pressed is at least 125 s.
        a.seekTo(125000L);
        waitFor(() -> a.mediaPlayer.getTime() >= 125000L);
        a.btnBackPlayer.performClick();
        assertEquals("back at the list", View.VISIBLE, a.bottomBar2.getVisibility());

        // Reopening grid item 0 rebuilds the details panel, whose first button is expected to be
        // Continue now that a position was reached.
        a.chnClickListener.onItemClick(a.gridView, null, 0, 0); // Fast Road again
        waitFor(() -> a.detailsLoader.buttonRow.getChildCount() > 0);
        String first = ((TextView) a.detailsLoader.buttonRow.getChildAt(0)).getText().toString();
        // The Continue label is formatted with an empty argument and trimmed to get its fixed
        // prefix, which the button text must start with.
        assertTrue(first, first.startsWith(a.getString(R.string.details_continue_plain, "").trim()));

        // A fresh home screen, built after the film was left, is expected to name it in its first
        // poster title.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals("Fast Road", ((TextView) home.findViewById(home.posterTitleIds[0])).getText().toString());
    }
}
