/*
 * Kids mode is switched on right after login, before any activity is built. Under it, the modern
 * home is expected to start the kids home and finish itself. Each of the kids home's three tiles
 * starts the player with its own INITIAL_MODE, and the back key opens a PIN dialog while kids mode
 * stays on. A separate test checks that the player lists only the categories allowed for kids.
 */
package com.valterel.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import java.util.Collections;
import java.util.HashSet;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import unnamed.CategorySelectionCallback;
import unnamed.EngineHelper;
import unnamed.TestSession;
import unnamed.TestUi;

/** Kids mode: a home screen hands over to the kids home, whose tiles open the player; leaving asks for the PIN. */
@RunWith(RobolectricTestRunner.class)
public class KidsHomeTest {
    @Before
    public void login() throws Exception {
        TestSession.codeLogin();
        // Kids mode is set before any activity is built, because the home decides whether to hand
        // over while it is being set up; the assertion stops the test early if the flag did not
        // take.
        EngineHelper.setKidsMode(true);
        assertTrue(EngineHelper.isKidsModeOn());
    }

    @Test
    public void homeHandsOverAndTilesOpenThePlayer() {
        HomeActivityV2 home = Robolectric.buildActivity(HomeActivityV2.class).setup().get();
        Intent kids = TestUi.started(home, KidsHomeActivity.class);
        assertNotNull(kids);
        assertTrue(home.isFinishing());

        // The kids home is built from the very intent the modern home started, so it sees the same
        // extras a real hand-over would pass.
        KidsHomeActivity activity = Robolectric.buildActivity(KidsHomeActivity.class, kids).setup().get();
        // The tile index is also the INITIAL_MODE expected on the player intent: tiles[0] gives 0,
        // tiles[1] gives 1, tiles[2] gives 2.
        for (int mode = 0; mode < 3; mode++) {
            activity.tiles[mode].performClick();
            TestUi.idle();
            assertEquals(mode, TestUi.started(activity, PlayerActivity.class).getIntExtra("INITIAL_MODE", -1));
        }

        // A true result means the back key was consumed instead of leaving the screen; the dialog
        // it shows is taken to be the PIN prompt.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue("back asks for the PIN", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue("kids mode stays on until the PIN is given", EngineHelper.isKidsModeOn());
    }

    @Test
    public void thePlayerListsOnlyTheCategoriesAllowedForKids() {
        KidsHomeActivity activity = Robolectric.buildActivity(KidsHomeActivity.class).setup().get();
        // Only category id "2" is allowed for mode 0. The player is then expected to list the two
        // fixed entries plus that one, three in all, with Sports at index 2.
        new CategorySelectionCallback(activity, 0).onResult(new HashSet<>(Collections.singleton("2"))); // Sports
        PlayerActivity player = PlayerActivityLiveTest.open(new Intent().putExtra("INITIAL_MODE", 0));
        assertEquals(3, player.catItems.size()); // Favorites, History, Sports
        assertEquals("Sports", PlayerActivityLiveTest.catName(player, 2));
    }
}
