/*
 * Opens PlayerActivity in series mode (INITIAL_MODE 2) and finds the Series category by name. It
 * then opens the first show, checks the details panel's season tabs and episode rows, and plays
 * the second episode. It uses PlayerActivityLiveTest's open, waitFor and playingUrl helpers and
 * the code login done in login.
 */
package com.valterel.code;

import static com.valterel.code.PlayerActivityLiveTest.open;
import static com.valterel.code.PlayerActivityLiveTest.playingUrl;
import static com.valterel.code.PlayerActivityLiveTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.Category;
import unnamed.ChannelItem2;
import unnamed.TestSession;

/**
 * Series: opening a series lists its seasons and episodes; an episode plays. Fails while the code-mode
 * catalogue holds a series group's shows as type-1 items only (CatalogUtil.parseCatalog, T != 1).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivitySeriesTest {
    @Before
    public void login() throws Exception {
        TestSession.codeLogin();
    }

    @Test
    public void seriesListsItsEpisodes() throws Exception {
        PlayerActivity a = open(new Intent().putExtra("INITIAL_MODE", 2));
        int cat = -1;
        // The scan keeps the last category named Series and leaves cat at -1 when there is none;
        // requiring cat > 0 also rejects position 0.
        for (int i = 0; i < a.catItems.size(); i++) if ("Series".equals(((Category) a.catItems.get(i)).name)) cat = i;
        assertTrue("Series category listed", cat > 0);
        a.catClickListener.onItemClick(a.channelList, null, cat, cat);
        // Here the wait is on the grid itself, because the series items may arrive after the click
        // returns.
        waitFor(() -> !a.gridItems.isEmpty());
        assertEquals("The Lighthouse", ((ChannelItem2) a.gridItems.get(0)).title);

        a.chnClickListener.onItemClick(a.gridView, null, 0, 0);
        // Episode rows appear in childContainer once the show's details load, so the wait is on
        // their count rather than on detailsLoader alone.
        waitFor(() -> a.detailsLoader != null && a.detailsLoader.childContainer.getChildCount() > 0);
        assertEquals("two season tabs", 2, a.detailsLoader.tabRow.getChildCount());
        assertEquals(2, a.detailsLoader.childContainer.getChildCount());
        assertEquals("S01E01 Arrival", ((TextView) a.detailsLoader.childContainer.getChildAt(0)).getText().toString());

        // The second episode row is clicked, and its request is expected to use the getvod path
        // with id 402.
        a.detailsLoader.childContainer.getChildAt(1).performClick();
        waitFor(() -> a.mediaPlayer != null && a.mediaPlayer.isPlaying());
        assertTrue(playingUrl(a), playingUrl(a).contains("/android/getvod?id=402&"));
    }
}
