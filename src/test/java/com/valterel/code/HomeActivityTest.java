/*
 * Builds the classic HomeActivity directly after a code login, because the login screen of this
 * build opens the car home. One test checks the extras that nav and platform cards put on the
 * PlayerActivity intent. The other test follows the menu key through the settings dialog into the
 * theme dialog and checks the saved preference, the new start and that this home finishes.
 */
package com.valterel.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import com.golden8k.iptv.car.R;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppState;
import unnamed.TestSession;
import unnamed.TestUi;

/** Classic home (started directly: this build opens the car home). */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private HomeActivity home;

    @Before
    public void open() throws Exception {
        TestSession.codeLogin();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // A home that finished here would make every later click and start check meaningless.
        assertFalse("past the licence gate", home.isFinishing());
        // Starts from building the home are cleared so each test sees only the starts caused by
        // its own clicks.
        TestUi.clearStarted(home);
    }

    @Test
    public void navAndPlatformCardsOpenThePlayer() {
        home.findViewById(R.id.nav_series).performClick();
        TestUi.idle();
        assertEquals(2, TestUi.started(home, PlayerActivity.class).getIntExtra("INITIAL_MODE", -1));

        home.findViewById(R.id.card_netflix).performClick();
        TestUi.idle();
        Intent card = TestUi.started(home, PlayerActivity.class);
        assertEquals(2, card.getIntExtra("INITIAL_MODE", -1));
        // Besides the series mode, the platform card passes its fixed category id to the player.
        assertEquals(78, card.getIntExtra("INITIAL_CAT_ID", -1));
    }

    @Test
    public void menuKeyShowsSettingsAndThemeSwitchSavesModern() {
        // A return value of true shows that the home consumed the menu key rather than passing it
        // on.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertTrue(TestUi.clickText(menu.getWindow().getDecorView(), home.getString(R.string.settings_theme)));
        Dialog theme = ShadowDialog.getLatestDialog();
        // The theme dialog must be a new dialog, so the next click is known to hit its button and
        // not one in the menu.
        assertTrue(theme != menu && theme.isShowing());
        assertTrue(TestUi.clickText(theme.getWindow().getDecorView(), home.getString(R.string.theme_try_btn)));
        assertEquals("modern", AppState.prefs.getString("home_theme", null));
        assertNotNull(TestUi.started(home, HomeActivityV2.class));
        assertTrue(home.isFinishing());
    }
}
