/*
 * Runs the app's start screens with the panel URL set once for the class by TestPanel.url. The
 * first test follows SplashActivity to LoginActivity and submits a code, expecting the gate_error
 * message and no further screen. The second test presets the AppState and CatalogUtil values that
 * a passed check leaves, logs in with an account, and expects the home activity, the saved login
 * mode and News as the first category. waitFor polls the main looper like PlayerActivityLiveTest's
 * helper.
 */
package com.valterel.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.golden8k.iptv.car.R;
import java.time.Duration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import unnamed.AppState;
import unnamed.CatalogUtil;
import unnamed.Category;
import unnamed.TestPanel;

/** The start: splash, then login; a code login runs the licence check, which fails here and shows the gate message. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @BeforeClass
    public static void panel() {
        TestPanel.url();
    }

    /**
     * Stops after 200 rounds of 50 ms sleep and 100 ms looper time, about 10 s of real time,
     * without failing; each test asserts afterwards.
     */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void splashOpensLoginAndACodeLoginStopsAtTheLicenceCheck() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Two seconds of looper time let the splash start the next activity and mark itself
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        login.codeField.setText("123456");
        login.loginButton.performClick();
        // The button is disabled as soon as the request starts, and the wait below is on the
        // message text that ends it.
        assertFalse(login.loginButton.isEnabled());
        waitFor(() -> login.messageView.getText().length() > 0);
        assertEquals(login.getString(R.string.gate_error), login.messageView.getText().toString());
        // After the failed check the button is enabled again and no activity has been started, so
        // the user stays on the login form.
        assertTrue("the form is usable again", login.loginButton.isEnabled());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void accountLoginPastTheCheckOpensHomeWithThePanelLists() throws Exception {
        // the state a passed check leaves for the account typed below (test code only)
        AppState.loginStatus = 1;
        AppState.sessionTag = "demo";
        AppState.accountHint = "demo123";
        // The verified key is set from CatalogUtil's own builder, alongside the session values
        // above, before any login screen is built.
        CatalogUtil.verifiedKey = CatalogUtil.buildVerificationKey();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Mode 1 switches the form to user name and password, and the test later expects it stored
        // as login_mode.
        login.setMode(1);
        login.userField.setText("demo");
        login.passField.setText("demo123");
        login.loginButton.performClick();
        // Waits for either outcome, a finishing login or a message, so a refused login ends the
        // wait as early as a successful one.
        waitFor(() -> login.isFinishing() || login.messageView.getText().length() > 0);
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(login.getHomeClass().getName(), home.getComponent().getClassName());
        assertEquals(1, AppState.prefs.getInt("login_mode", 0));
        assertEquals("News", ((Category) AppState.allItems.get(0)).name);
        // The started intent is replayed into the home class itself; a home activity that does not
        // finish at once shows the licence gate let it through.
        assertFalse("home opens past the licence gate", Robolectric.buildActivity(login.getHomeClass().asSubclass(android.app.Activity.class), home).setup().get().isFinishing());
    }
}
