/*
 * Tests RadioActivity at 1280 by 720 landscape against RadioDirectoryServer, which is started once
 * for the class with the JVM's HTTP and HTTPS proxy properties pointed at it and restored
 * afterwards. Each test logs in by code, clears RadioBrowser's station cache and opens the screen.
 * It then drives the screen through the side list, the search dialog, the station cards and the
 * player buttons. waitFor advances the main looper until a condition holds or 20 s pass.
 * RadioPlayer.instance and BgPlayService keep static state, which tearDown releases and resets
 * after every test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.media3.common.Player;
import androidx.recyclerview.widget.RecyclerView;

import com.golden8k.iptv.car.R;
import com.valterel.code.RadioActivity;
import com.valterel.util.BgPlayService;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.RadioDirectoryServer;

/**
 * The radio screen against the directory stand-in, opened as CarHomeActivity opens it, after a
 * code login. The JVM's HTTP(S) proxy points at the stand-in for this class only, so RadioBrowser
 * keeps its radio-browser host names (HTTPS fails at the proxy, HTTP answers) and ExoPlayer fetches
 * the stations' WAV streams through it. The app is the car build: playback goes through RadioPlayer
 * and BgPlayService.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
public class RadioTest {
    /**
     * Host and port properties alternate, so even indexes take the host and odd indexes the
     * server's port.
     */
    private static final String[] PROXY = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};
    /**
     * Holds each property's value from before the class, by the same index, for noDirectory to put
     * back.
     */
    private static final String[] saved = new String[PROXY.length];
    private static RadioDirectoryServer server;

    private Application app;
    private ActivityController<RadioActivity> controller;

    @BeforeClass
    public static void directory() throws Exception {
        server = RadioDirectoryServer.start(0);
        // The port is read back from the server's base URL rather than taken from the argument 0.
        String port = String.valueOf(java.net.URI.create(server.baseUrl()).getPort());
        for (int i = 0; i < PROXY.length; i++) {
            saved[i] = System.getProperty(PROXY[i]);
            System.setProperty(PROXY[i], i % 2 == 0 ? "127.0.0.1" : port);
        }
    }

    @AfterClass
    public static void noDirectory() {
        for (int i = 0; i < PROXY.length; i++) {
            // System.setProperty rejects a null value, so a property that was unset before the
            // class is cleared instead.
            if (saved[i] == null) System.clearProperty(PROXY[i]);
            else System.setProperty(PROXY[i], saved[i]);
        }
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        TestSession.codeLogin();
        // Emptying the static cache makes each test fetch its stations from the server again
        // instead of seeing an earlier test's results.
        RadioBrowser.stationCache.clear();
    }

    @After
    public void tearDown() {
        // Skips an activity the test has already destroyed itself.
        if (controller != null && !controller.get().isDestroyed()) controller.pause().stop().destroy();
        // The player and service fields are static and outlive the activity, so they are released
        // and reset here; otherwise the next test would start with this one's player and playing
        // flag.
        if (RadioPlayer.instance != null && RadioPlayer.instance.player != null) RadioPlayer.instance.player.release();
        RadioPlayer.instance = null;
        BgPlayService.playing = false;
        BgPlayService.owner = null;
        BgPlayService.stopCallback = null;
        BgPlayService.instance = null;
    }

    private static void waitFor(String what, BooleanSupplier condition) {
        // This helper fails the test, naming what it waited for, after 20 s of real time; each
        // round advances the looper by 20 ms and sleeps 10 ms.
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Opens the screen as CarHomeActivity does and waits for its first section. */
    private RadioActivity open() {
        controller = Robolectric.buildActivity(RadioActivity.class, new Intent(app, RadioActivity.class)).setup();
        RadioActivity radio = controller.get();
        // The first section counts as loaded once the loading view is gone and the grid adapter
        // holds stations.
        waitFor("the first section", () -> radio.loadingView.getVisibility() == View.GONE && !radio.gridAdapter.stations.isEmpty());
        return radio;
    }

    private void waitForSection(RadioActivity radio, String section) {
        // Both the section key and a hidden loading view are required before the grid is read.
        waitFor(section, () -> radio.currentSection.equals(section) && radio.loadingView.getVisibility() == View.GONE);
    }

    private static List<String> shown(RadioActivity radio) {
        List<String> out = new ArrayList<>();
        // Returns the station names in grid order, which the tests compare with expected lists.
        for (Object s : radio.gridAdapter.stations) out.add(((StreamInfo) s).name);
        return out;
    }

    private static View item(RecyclerView list, int position) {
        // A RecyclerView holds view holders only for laid-out rows, so the row is scrolled to and
        // awaited before its item view is returned.
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void clickSide(RadioActivity radio, String key) {
        // Clicks the side row of the first item with the key; a key that is not listed fails the
        // test.
        for (int i = 0; i < radio.sideItems.size(); i++) {
            if (key.equals(((SideItem) radio.sideItems.get(i)).key)) {
                item(radio.sideListView, i).performClick();
                return;
            }
        }
        fail("no side entry " + key);
    }

    private static int icon(ImageButton button) {
        // Compares icons by the drawable resource id Robolectric recorded when the image was
        // created, such as R.drawable.ic_radio_pause.
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    /** Clicks the station's card and waits until the shared player plays it. */
    private static RadioPlayer choose(RadioActivity radio, int position) {
        // The name is read before the click so the wait can check that the player bar shows that
        // same station.
        String name = ((StreamInfo) radio.gridAdapter.stations.get(position)).name;
        item(radio.gridView, position).performClick();
        // The shared player is read once after the click, then awaited and returned for the
        // caller's checks.
        RadioPlayer player = RadioPlayer.instance;
        waitFor(name + " playing", () -> player.player != null && player.player.isPlaying()
                && name.equals(radio.playerNameText.getText().toString()));
        return player;
    }

    @Test
    public void listsTheStationsOfACountry() {
        RadioActivity radio = open();
        // Jordan first; most votes first, the broken station left out.
        assertEquals("c:JO", radio.currentSection);
        // Jordan opens first, and its heading is the activity's own countryName for JO.
        assertEquals(radio.countryName("JO"), radio.headingText.getText().toString());
        assertEquals(Arrays.asList("Petra Hits FM", "Jordan Quran Radio", "Amman Talk 99"), shown(radio));
        assertEquals("Petra Hits FM", ((android.widget.TextView) item(radio.gridView, 0).findViewById(R.id.st_name)).getText().toString());
        // The side list: the Arab countries the directory has, the categories, then the world.
        List<String> keys = new ArrayList<>();
        List<String> counts = new ArrayList<>();
        for (Object o : radio.sideItems) {
            SideItem s = (SideItem) o;
            // Keys starting with k: are categories, and null keys are skipped, leaving only
            // country entries; their counts are compared as text, here 3, 3 and 2.
            if (s.key != null && !s.key.startsWith("k:")) { keys.add(s.key); counts.add(s.count); }
        }
        assertEquals(Arrays.asList("c:JO", "c:SA", "c:DE"), keys);
        assertEquals(Arrays.asList("3", "3", "2"), counts);

        clickSide(radio, "c:SA");
        waitForSection(radio, "c:SA");
        assertEquals(Arrays.asList("Makkah Quran", "Riyadh Hits 88", "Jeddah News"), shown(radio));
        clickSide(radio, "c:DE");
        waitForSection(radio, "c:DE");
        assertEquals(Arrays.asList("Berlin Jazz Hits", "Hamburg Info"), shown(radio));
    }

    @Test
    public void searchFiltersTheStations() {
        RadioActivity radio = open();
        radio.findViewById(R.id.radio_btn_search).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText box = find(dialog.getWindow().getDecorView(), EditText.class);
        box.setText("hits");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the dialog is expected to switch to section q:hits, the query after the q:
        // prefix.
        waitForSection(radio, "q:hits");
        assertEquals(app.getString(R.string.radio_search_results, "hits"), radio.headingText.getText().toString());
        assertEquals(Arrays.asList("Petra Hits FM", "Riyadh Hits 88", "Berlin Jazz Hits"), shown(radio));
        // A category of the side list: Arabic stations whose tags or name match it.
        clickSide(radio, "k:quran");
        waitForSection(radio, "k:quran");
        assertEquals(Arrays.asList("Makkah Quran", "Jordan Quran Radio"), shown(radio));
    }

    @Test
    public void chosenStationPlaysItsStream() {
        RadioActivity radio = open();
        // Its directory entry has no url_resolved, so its url is played.
        RadioPlayer player = choose(radio, 1);
        // STATE_READY shows the stream was reached and buffered, not just queued.
        assertEquals(Player.STATE_READY, player.player.getPlaybackState());
        assertEquals("http://streams.radio-stand-in.example/stream/jordan-quran.wav",
                player.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(View.VISIBLE, radio.playerView.getVisibility());
        // The play button shows the pause icon while playing and the play icon again once the
        // click pauses the player.
        assertEquals(R.drawable.ic_radio_pause, icon(radio.playButton));
        // The play button pauses it.
        radio.playButton.performClick();
        waitFor("the pause", () -> !player.player.isPlaying());
        assertEquals(R.drawable.ic_radio_play, icon(radio.playButton));
    }

    @Test
    public void favouritesAndRecentsAreKeptAcrossARestart() {
        RadioActivity radio = open();
        // Station 2 (Amman Talk 99) and then station 0 (Petra Hits FM) are played, so the recents
        // checked at the end list Petra first, then Amman.
        choose(radio, 2);
        choose(radio, 0);
        radio.favButton.performClick();
        // The favourite icon now marks the current station, Petra Hits FM, as a favourite.
        assertEquals(R.drawable.ic_radio_fav, icon(radio.favButton));

        // recreate builds a new activity instance on the same controller, while the static shared
        // player keeps playing.
        controller.recreate();
        RadioActivity again = controller.get();
        assertTrue(again != radio);
        waitForSection(again, "c:JO");
        // The shared player plays on; the new screen shows it.
        assertEquals("Petra Hits FM", again.playerNameText.getText().toString());
        assertEquals(R.drawable.ic_radio_fav, icon(again.favButton));
        again.findViewById(R.id.radio_btn_fav).performClick();
        waitForSection(again, "fav");
        assertEquals(Arrays.asList("Petra Hits FM"), shown(again));

        // A new screen opens on the last section.
        controller.pause().stop().destroy();
        // open() assigns a new controller, so tearDown later destroys this third screen and not
        // the one destroyed above.
        RadioActivity third = open();
        assertEquals("fav", third.currentSection);
        assertEquals(Arrays.asList("Petra Hits FM"), shown(third));
        third.findViewById(R.id.radio_btn_recent).performClick();
        waitForSection(third, "recent");
        assertEquals(Arrays.asList("Petra Hits FM", "Amman Talk 99"), shown(third));
    }

    @Test
    public void backgroundPlayStopsFromTheNotification() {
        RadioActivity radio = open();
        RadioPlayer player = choose(radio, 0);
        // The first play is expected to have started BgPlayService and set its static playing
        // flag.
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals(BgPlayService.class.getName(), started.getComponent().getClassName());
        assertTrue(BgPlayService.playing);
        // Robolectric starts no service by itself: run the one the app started.
        ServiceController<BgPlayService> service = Robolectric.buildService(BgPlayService.class, started).create().startCommand(0, 1);
        // The foreground notification must carry the station as its title and a stop action as its
        // first action.
        Notification note = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("Petra Hits FM", note.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(app.getString(R.string.bg_play_stop), note.actions[0].title.toString());

        // The stop action's pending intent is unwrapped and delivered as a second start command,
        // as if the notification's stop button were tapped.
        service.withIntent(shadowOf(note.actions[0].actionIntent).getSavedIntent()).startCommand(0, 2);
        // Stopping is checked through playWhenReady, which the stop is expected to clear.
        waitFor("the stop", () -> !player.player.getPlayWhenReady());
        assertFalse(BgPlayService.playing);
        // The service must have stopped itself, and the screen's play button must show the play
        // icon again.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(R.drawable.ic_radio_play, icon(radio.playButton));
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first search that returns the first view of the type, the root included, or null
        // if there is none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
