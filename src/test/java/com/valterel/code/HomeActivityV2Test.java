/*
 * Drives the modern home screen under Robolectric. Its bottom navigation is expected to start the
 * player with the right extras, and its settings menu to lead to the category-order screen. The
 * theme toggle is expected to save the classic theme and hand over to the classic home. The films
 * row should hide and come back as the pending catalogue empties and refills. Before each test,
 * open() logs in, sets the "modern" theme and builds a fresh activity, then clears the intents
 * started so far, so TestUi.started only sees what the test's own clicks launch.
 */
package com.valterel.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import java.time.Duration;
import java.util.ArrayList;
import com.golden8k.iptv.car.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppHelper;
import unnamed.AppState;
import unnamed.Category;
import unnamed.TestSession;
import unnamed.TestUi;

/** Modern home (started directly: this build opens the car home). */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityV2Test {
    private HomeActivityV2 home;

    /**
     * Login and the theme preference come before buildActivity because setup() runs the activity's
     * creation with whatever state is present at that moment; commit() writes synchronously, so
     * the preference is already readable when the activity starts.
     */
    @Before
    public void open() throws Exception {
        TestSession.codeLogin();
        AppState.prefsEditor.putString("home_theme", "modern").commit();
        home = Robolectric.buildActivity(HomeActivityV2.class).setup().get();
        // Without this, intents started during setup would still be recorded and could be returned
        // by TestUi.started in place of the ones the clicks cause.
        TestUi.clearStarted(home);
    }

    @Test
    public void navOpensThePlayer() {
        // Each click only posts its work, so TestUi.idle() runs the main looper before the started
        // intent is read. Live and favourites both expect INITIAL_MODE 0, and only favourites adds
        // INITIAL_FAVORITES true.
        home.findViewById(R.id.nav_v2_live).performClick();
        TestUi.idle();
        assertEquals(0, TestUi.started(home, PlayerActivity.class).getIntExtra("INITIAL_MODE", -1));
        home.findViewById(R.id.nav_v2_favorites).performClick();
        TestUi.idle();
        Intent fav = TestUi.started(home, PlayerActivity.class);
        assertEquals(0, fav.getIntExtra("INITIAL_MODE", -1));
        assertTrue(fav.getBooleanExtra("INITIAL_FAVORITES", false));
    }

    @Test
    public void settingsOpensCategoryOrderAndThemeSwitchSavesClassic() {
        home.findViewById(R.id.nav_v2_settings).performClick();
        TestUi.idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // Tapping the order entry opens a second dialog, so getLatestDialog is read again rather
        // than reusing menu. Picking films is expected to start CategoryOrderActivity with MODE 1.
        assertTrue(TestUi.clickText(menu.getWindow().getDecorView(), home.getString(R.string.settings_order)));
        assertTrue(TestUi.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.order_pick_movies)));
        assertEquals(1, TestUi.started(home, CategoryOrderActivity.class).getIntExtra("MODE", -1));

        home.findViewById(R.id.v2_theme_toggle).performClick();
        TestUi.idle();
        Dialog theme = ShadowDialog.getLatestDialog();
        assertTrue(theme.isShowing());
        // Choosing the back button in the theme dialog is expected to store "classic", start
        // HomeActivity and finish this activity, all three checked below.
        assertTrue(TestUi.clickText(theme.getWindow().getDecorView(), home.getString(R.string.theme_back_btn)));
        assertEquals("classic", AppState.prefs.getString("home_theme", null));
        assertNotNull(TestUi.started(home, HomeActivity.class));
        assertTrue(home.isFinishing());
    }

    @Test
    public void filmsRowComesBackWhenTheSameFilmsReturnAfterTheCatalogueWasEmpty() {
        // The copy keeps the same Category objects, so the list can be refilled with exactly the
        // films that were there before it was cleared.
        ArrayList<Category> films = new ArrayList<>(AppState.pendingItems);
        for (Category group : films) AppHelper.loadChannelsLazy(group); // as the film list leaves them
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the home's next reload
        View section = home.findViewById(R.id.v2_movies_section);
        assertEquals(View.VISIBLE, section.getVisibility());
        // Emptying the pending list and letting another reload pass should hide the section.
        // Re-adding the same objects must show it again, so the row is rebuilt after an empty
        // catalogue rather than staying hidden.
        AppState.pendingItems.clear();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.GONE, section.getVisibility());
        AppState.pendingItems.addAll(films);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, section.getVisibility());
    }
}
