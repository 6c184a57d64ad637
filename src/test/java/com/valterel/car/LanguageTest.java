/*
 * Each test picks a language from the car home's settings menu and follows the restart intent into
 * a new CarHomeActivity. It then checks the settings tile label, a string resource and the layout
 * direction in that language.
 */
package com.valterel.car;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;
import com.golden8k.iptv.car.R;
import com.valterel.code.LoginActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import unnamed.AppHelper;
import unnamed.AppState;
import unnamed.TestSession;
import unnamed.TestUi;

/** Settings > Language on the car home: the home restarts with its texts in the chosen language. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {
    @Before
    public void login() throws Exception {
        TestSession.codeLogin();
    }

    @After
    public void forgetLanguage() {
        // Removing the saved choice keeps the next test starting in the default language, which
        // chooseLanguage asserts by expecting "Settings".
        AppState.prefs.edit().remove("app_lang").commit();
    }

    @Test
    public void germanHome() {
        CarHomeActivity home = chooseLanguage("Deutsch");
        assertEquals("Einstellungen", settingsLabel(home));
        // getString on the restarted activity resolves in the chosen locale as well, not only the
        // tile text.
        assertEquals("Live-TV", home.getString(R.string.nav_live));
        assertFalse(AppHelper.isRtl(home));
    }

    @Test
    public void arabicHome() {
        // The language is picked by the label the language dialog lists for it.
        CarHomeActivity home = chooseLanguage("\u0627\u0644\u0639\u0631\u0628\u064a\u0629");
        assertEquals("\u0627\u0644\u0625\u0639\u062f\u0627\u062f\u0627\u062a", settingsLabel(home)); // الإعدادات
        assertTrue(AppHelper.isRtl(home));
    }

    /** Opens the home the app opens, picks the language in its settings menu and follows the restart. */
    private static CarHomeActivity chooseLanguage(String name) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).get();
        CarHomeActivity home = Robolectric.buildActivity(CarHomeActivity.class, new Intent(login, login.getHomeClass())).setup().get();
        // This confirms that the home starts in English, so the later label change is caused by
        // the choice.
        assertEquals("Settings", settingsLabel(home));
        TestUi.clearStarted(home);
        home.findViewById(R.id.car_nav_settings).performClick();
        TestUi.idle();
        assertTrue(TestUi.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), home.getString(R.string.settings_language)));
        // The five leading spaces are part of the row text that clickText must match.
        assertTrue(TestUi.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "     " + name));
        // Choosing a language finishes this home and records a start of a new CarHomeActivity. The
        // returned home is built from that recorded intent.
        assertTrue(home.isFinishing());
        Intent restart = TestUi.started(home, CarHomeActivity.class);
        assertNotNull(restart);
        return Robolectric.buildActivity(CarHomeActivity.class, restart).setup().get();
    }

    private static String settingsLabel(CarHomeActivity home) {
        ViewGroup tile = home.findViewById(R.id.car_nav_settings);
        // Child 1 of the settings tile is read as its label. A change to the tile's child order
        // breaks this cast or reads the wrong view.
        return ((TextView) tile.getChildAt(1)).getText().toString();
    }
}
