/*
 * Drives the app's LAN remote server over real HTTP inside Robolectric. Each test puts AppState in
 * the state a code login leaves and turns the remote on. It then builds a home activity, whose
 * setup starts RemoteServer, and pairs using RemoteServer.pairingCode to get a token. Later
 * requests carry that token in X-Token, and the tests check which activities the server's commands
 * start on the main looper. RemoteServer.initialized must be reset before the activity is built,
 * and the server is stopped after every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import com.valterel.car.CarHomeActivity;
import com.valterel.code.HomeActivityV2;
import com.valterel.code.PlayerActivity;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** LAN remote control: with the home screen up, a phone pairs with the PIN and drives the app. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {
    @BeforeClass
    public static void panel() {
        // TestPanel.url sets vx.panel only when it is still unset, so calling it here is harmless
        // after the run listener has already set it.
        TestPanel.url();
    }

    @After
    public void stop() {
        // Runs after every test so no server from one test is left listening while the next test
        // builds its activity.
        RemoteServer.stopServer();
    }

    /** Method, path, body, token -> {code, body}. */
    private static String[] call(String method, String url, String body, String token) throws Exception {
        // A null token sends the request without X-Token, which is how the tests reach the
        // unauthenticated paths.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        if (token != null) c.setRequestProperty("X-Token", token);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = c.getResponseCode();
        // HttpURLConnection throws from getInputStream for status 400 and above, so error answers
        // are read from getErrorStream. Index 0 of the result is the status as text and index 1 is
        // the body.
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String[] {String.valueOf(code), new String(in.readAllBytes(), StandardCharsets.UTF_8)};
        }
    }

    @Test
    public void pairedPhoneSendsKeysAndOpensAChannel() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The state a code login leaves past the licence check (LoginTask), with the remote turned on (settings 13).
        AppState.activationCode = "123456";
        // The catalogue is read from the panel's login URL and its cache is committed, as the
        // login flow would publish it.
        CatalogData data = CatalogUtil.downloadCatalog(AppState.getLoginUrl(), app.getFilesDir(), new CallbackDispatcher(new long[1], 0));
        data.cacheWriter.commit();
        AppState.hashKey = data.hash;
        AppState.allItems.clear();
        AppState.allItems.addAll(data.categories);
        AppState.prefs = app.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        AppState.prefsEditor = AppState.prefs.edit();
        AppState.prefs.edit().putBoolean("remote_on", true).putString("home_theme", "modern").commit();
        RemoteServer.initialized = false; // a fresh process: attach registers the tracker on this Application

        HomeActivityV2 home = Robolectric.buildActivity(HomeActivityV2.class).setup().get();
        // Drops the first intent the activity started during setup, so the later check sees the
        // one the HOME key causes.
        shadowOf(home).getNextStartedActivity();
        // The listen port is expected to be 8765 or higher.
        assertTrue("server started with the activity", RemoteServer.server != null && RemoteServer.listenPort >= 8765);
        String base = "http://127.0.0.1:" + RemoteServer.listenPort;

        assertTrue(call("GET", base + "/", null, null)[1].contains("/api/pair"));
        // Without a token the key endpoint answers 401.
        assertEquals("401", call("POST", base + "/api/key", "OK", null)[0]);

        // The pairing body is the bare PIN, and the JSON answer holds the token.
        String[] paired = call("POST", base + "/api/pair", RemoteServer.pairingCode, null);
        assertEquals("200", paired[0]);
        String token = new JSONObject(paired[1]).getString("token");

        assertEquals("{\"ok\":true}", call("POST", base + "/api/key", "HOME", token)[1]);
        // The server hands its work to the main looper, so the started intent appears only after
        // the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(HomeActivityV2.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        int channel = data.categories.get(0).subItems.get(0).id;
        // The open body is "mode:id". Here it is mode 0 with the first sub-item of the first
        // category, and both come back as the INITIAL_MODE and OPEN_ITEM_ID extras.
        assertEquals("{\"ok\":true}", call("POST", base + "/api/open", "0:" + channel, token)[1]);
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(0, open.getIntExtra("INITIAL_MODE", -1));
        assertEquals(channel, open.getIntExtra("OPEN_ITEM_ID", -1));

        // Five wrong PINs block pairing, even with the right one.
        for (int i = 0; i < 5; i++) {
            // The wrong PIN is the right one plus 1, wrapped at 10000 and padded to four digits,
            // so "9999" becomes "0000". It never equals the right code.
            String wrong = String.format(Locale.US, "%04d", (Integer.parseInt(RemoteServer.pairingCode) + 1) % 10000);
            assertEquals("403", call("POST", base + "/api/pair", wrong, null)[0]);
        }
        // After five failures, even the correct PIN gets 403.
        assertEquals("403", call("POST", base + "/api/pair", RemoteServer.pairingCode, null)[0]);
    }

    @Test
    public void remoteFindsAndOpensAFilmOnAFreshSession() throws Exception {
        TestSession.codeLogin(); // the film groups' records are still in the catalogue cache
        AppState.prefs.edit().putBoolean("remote_on", true).commit();
        RemoteServer.initialized = false;
        CarHomeActivity home = Robolectric.buildActivity(CarHomeActivity.class).setup().get();
        // Clears the intents from setup so that TestUi.started finds only the player intent that
        // the open starts.
        TestUi.clearStarted(home);
        String base = "http://127.0.0.1:" + RemoteServer.listenPort;
        String token = new JSONObject(call("POST", base + "/api/pair", RemoteServer.pairingCode, null)[1]).getString("token");

        // The search query "harbour" is expected to match exactly one item, id 202.
        JSONArray found = new JSONArray(call("GET", base + "/api/search?q=harbour", null, token)[1]);
        assertEquals(1, found.length());
        assertEquals(202, found.getJSONObject(0).getInt("id"));

        TestSession.codeLogin(); // fresh again, so that the open reads the groups itself
        // Mode 1 with id 202 opens that item.
        call("POST", base + "/api/open", "1:202", token);
        TestUi.idle();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, TestUi.started(home, PlayerActivity.class)).setup().get();
        // Waits up to about 10 s for the details loader to fill its button row, since the details
        // arrive from a background thread.
        TestUi.waitFor(() -> player.detailsLoader != null && player.detailsLoader.buttonRow.getChildCount() > 0);
        assertEquals(202, player.detailsLoader.itemId);
    }
}
