/*
 * Logs in with a code session, then checks that the login screen routes this build to
 * CarHomeActivity. Each tile is then clicked in turn, and the test inspects the PlayerActivity
 * intent or the dialog that the click produced.
 */
package com.valterel.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;
import com.golden8k.iptv.car.R;
import com.valterel.code.LoginActivity;
import com.valterel.code.PlayerActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import unnamed.TestSession;
import unnamed.TestUi;

/** The car build's home after login: nav tiles open the player in their mode, settings shows its menu. */
@RunWith(RobolectricTestRunner.class)
public class CarHomeTest {
    @Before
    public void login() throws Exception {
        // The licence-gate check below relies on this login having run before the home is built.
        TestSession.codeLogin();
    }

    @Test
    public void navTilesOpenThePlayerAndSettingsShowsTheMenu() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).get();
        assertEquals(CarHomeActivity.class, login.getHomeClass());
        // The intent targets getHomeClass(), the same class the login screen reports. setup()
        // drives the activity through create, start and resume.
        CarHomeActivity home = Robolectric.buildActivity(CarHomeActivity.class, new Intent(login, login.getHomeClass())).setup().get();
        assertFalse("past the licence gate", home.isFinishing());
        // Starts recorded before the clicks are cleared, so the started lookups below refer to
        // what the tile clicks launched.
        TestUi.clearStarted(home);

        home.findViewById(R.id.car_nav_movies).performClick();
        TestUi.idle();
        Intent player = TestUi.started(home, PlayerActivity.class);
        assertNotNull(player);
        // Using -1 as the default means a missing extra fails the check instead of matching a real
        // mode.
        assertEquals(1, player.getIntExtra("INITIAL_MODE", -1));

        home.findViewById(R.id.car_nav_series).performClick();
        TestUi.idle();
        assertEquals(2, TestUi.started(home, PlayerActivity.class).getIntExtra("INITIAL_MODE", -1));

        home.findViewById(R.id.car_nav_settings).performClick();
        TestUi.idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotNull(menu);
        assertTrue(menu.isShowing());
        assertTrue(TestUi.clickText(menu.getWindow().getDecorView(), home.getString(R.string.settings_sub_info)));
        Dialog info = ShadowDialog.getLatestDialog();
        // This is an identity check: if getLatestDialog still returned the menu, the entry would
        // have shown no dialog of its own.
        assertTrue("subscription info shows its own dialog", info != menu);
        TextView message = info.findViewById(android.R.id.message);
        // Matching only the ending keeps the check independent of the localized words before the
        // version.
        assertTrue("with the manifest's version", message.getText().toString().endsWith("1.0.0"));
    }
}
