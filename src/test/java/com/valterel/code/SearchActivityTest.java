/*
 * Follows a search from HomeActivity's search button into SearchActivity. The query capital gives
 * a single result, Capital News, and clicking it starts PlayerActivity in live mode for item 101.
 * The movies filter then empties the list. TestUi records started intents and polls for the
 * results.
 */
package com.valterel.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import com.golden8k.iptv.car.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import unnamed.TestSession;
import unnamed.TestUi;

/** Search from the home's search button: typing lists the stand-in's matching items; a result opens the player. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Test
    public void typingListsMatchesAndAResultOpensThePlayer() throws Exception {
        TestSession.codeLogin();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Clearing the recorded starts first makes the next intent read from home the one sent by
        // the search button.
        TestUi.clearStarted(home);
        home.findViewById(R.id.btn_search).performClick();
        Intent open = TestUi.started(home, SearchActivity.class);
        assertNotNull(open);

        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, open).setup().get();
        search.queryInput.setText("capital");
        TestUi.waitFor(() -> !search.results.isEmpty());
        assertEquals(1, search.results.size());
        assertEquals("Capital News", search.results.get(0).label);

        RecyclerView list = search.resultsView;
        // Measuring and laying out the list at 1280 by 720 makes the RecyclerView bind its rows,
        // so a view holder exists at position 0.
        list.measure(0, 0);
        list.layout(0, 0, 1280, 720);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent player = TestUi.started(search, PlayerActivity.class);
        assertEquals(0, player.getIntExtra("INITIAL_MODE", -1));
        assertEquals(101, player.getIntExtra("OPEN_ITEM_ID", -1));

        // The third filter button is expected to set selectedType to 1, and since the only match
        // is a live channel the list must become empty.
        search.filterButtons[2].performClick(); // movies only: the live channel drops out
        TestUi.waitFor(() -> search.results.isEmpty());
        assertTrue(search.results.isEmpty());
        assertEquals(1, search.selectedType);
    }
}
