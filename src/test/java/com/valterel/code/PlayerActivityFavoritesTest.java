/*
 * Covers favourites in live mode (mode 0) through the grid's long-press listener and
 * toggleFavorite. AppState.isFavorite(0, id) confirms the stored state after each toggle.
 * Reselecting the Favorites category at position 0 rebuilds the grid, which shows whether the
 * channel is listed. The INITIAL_FAVORITES extra is expected to open the player with Favorites
 * already selected.
 */
package com.valterel.code;

import static com.valterel.code.PlayerActivityLiveTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import unnamed.AppState;
import unnamed.ChannelItem2;
import unnamed.TestSession;

/** A long press toggles a channel as favourite; it shows under Favorites (-1) and leaves when toggled off. */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityFavoritesTest {
    @Before
    public void login() throws Exception {
        TestSession.codeLogin();
    }

    @Test
    public void favouriteTogglesAndShowsUnderFavorites() throws Exception {
        PlayerActivity a = open(new Intent().putExtra("INITIAL_MODE", 0));
        // Position 3 is Sports; position 1 within it is Motor TV, id 104.
        a.catClickListener.onItemClick(a.channelList, null, 3, 3); // Sports
        shadowOf(Looper.getMainLooper()).idle();
        a.gridView.getOnItemLongClickListener().onItemLongClick(a.gridView, null, 1, 1); // Motor TV
        assertTrue(AppState.isFavorite(0, 104));

        a.catClickListener.onItemClick(a.channelList, null, 0, 0); // Favorites
        shadowOf(Looper.getMainLooper()).idle();
        // The position is looked up by id rather than assumed, since the grid may hold other
        // favourites.
        int pos = indexOf(a, 104);
        assertTrue("Motor TV under Favorites", pos >= 0);

        // A long press inside the Favorites list toggles the channel off. The category is then
        // reselected, because the grid only drops the channel once the list is rebuilt.
        a.gridView.getOnItemLongClickListener().onItemLongClick(a.gridView, null, pos, pos);
        assertFalse(AppState.isFavorite(0, 104));
        a.catClickListener.onItemClick(a.channelList, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(-1, indexOf(a, 104));
    }

    @Test
    public void favoritesExtraOpensTheFavouritesList() throws Exception {
        PlayerActivity first = open(new Intent().putExtra("INITIAL_MODE", 0));
        first.catClickListener.onItemClick(first.channelList, null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        // The first player marks Capital News (101) at position 0 of News. A second player opened
        // with INITIAL_FAVORITES is expected to start with selectedIndex 0 and list it.
        first.toggleFavorite(0); // Capital News
        PlayerActivity a = open(new Intent().putExtra("INITIAL_MODE", 0).putExtra("INITIAL_FAVORITES", true));
        assertEquals(0, a.selectedIndex);
        assertTrue("Capital News under Favorites", indexOf(a, 101) >= 0);
    }

    /**
     * A linear scan returns the first grid position holding the id, or -1 when the id is absent,
     * which the tests use as "not listed".
     */
    static int indexOf(PlayerActivity a, int id) {
        for (int i = 0; i < a.gridItems.size(); i++) if (((ChannelItem2) a.gridItems.get(i)).id == id) return i;
        return -1;
    }
}
