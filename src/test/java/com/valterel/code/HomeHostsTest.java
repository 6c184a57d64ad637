package com.valterel.code;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.golden8k.iptv.car.R;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import stubs.HomeHostsServer;
import unnamed.ChannelItem2;
import unnamed.TestSession;
import unnamed.TestUi;

/**
 * The classic home's outside hosts against their stand-in: weather (ip-api.com, api.open-meteo.com),
 * the top list (toplist.example), the stats ping (stats.example) sent when a top item opens and
 * today's football matches (vx.matches). The JVM's HTTP(S) proxy points at the stand-in and HTTPS
 * trusts its certificate, for this class only.
 * Classic home started directly (this build opens the car home, which shows none of them).
 * Conscrypt off: as the first security provider it breaks the JDK's TLS (its EC parameters reject
 * the JDK's binary-field curves when sun.security.ssl first loads), and HttpsURLConnection is the JDK's.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class HomeHostsTest {
    private static final String[] PROXY = {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"};
    private static final String[] saved = new String[PROXY.length];
    private static SSLSocketFactory savedTls;
    private static HomeHostsServer server;

    private HomeActivity home;

    @BeforeClass
    public static void hosts() throws Exception {
        server = HomeHostsServer.start(0);
        String port = String.valueOf(java.net.URI.create(server.baseUrl()).getPort());
        for (int i = 0; i < PROXY.length; i++) {
            saved[i] = System.getProperty(PROXY[i]);
            System.setProperty(PROXY[i], i % 2 == 0 ? "127.0.0.1" : port);
        }
        savedTls = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(server.trustingSocketFactory());
        System.setProperty("vx.matches", server.baseUrl() + "/matches");
    }

    @AfterClass
    public static void noHosts() {
        for (int i = 0; i < PROXY.length; i++) {
            if (saved[i] == null) System.clearProperty(PROXY[i]);
            else System.setProperty(PROXY[i], saved[i]);
        }
        HttpsURLConnection.setDefaultSSLSocketFactory(savedTls);
        System.clearProperty("vx.matches");
        server.stop();
    }

    @Before
    public void open() throws Exception {
        TestSession.codeLogin();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("weather", 0).edit().clear().commit();
        app.getSharedPreferences("discover", 0).edit().clear().commit();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertFalse("past the licence gate", home.isFinishing());
        TestUi.clearStarted(home);
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    @Test
    public void weatherShowsTheStandInsCityAndTemperature() throws Exception {
        View block = home.findViewById(R.id.weather_block);
        TestUi.waitFor(() -> block.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, block.getVisibility());
        assertEquals("Amman", text(R.id.tv_weather_city));
        // 35 less half of 31.95, as the stand-in computes it.
        assertEquals("19\u00b0C", text(R.id.tv_weather_temp));
        assertEquals("\u2600\ufe0f", text(R.id.tv_weather_icon));
    }

    @Test
    public void matchCardShowsTodaysMatches() throws Exception {
        TestUi.waitFor(() -> home.findViewById(R.id.match_block).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.hero_title_block).getVisibility());
        // The stand-in's three matches of today, the live one first.
        assertEquals(3, home.matches.size());
        assertEquals(3, ((ViewGroup) home.findViewById(R.id.match_dots)).getChildCount());
        assertEquals(home.getString(R.string.live_now), text(R.id.match_badge));
        assertEquals("Riverside United", text(R.id.match_home_name));
        assertEquals("Northgate Rovers", text(R.id.match_away_name));
        assertEquals("Stand-in League", text(R.id.match_league));
    }

    private static int position(PlayerActivity player, int id) {
        for (int i = 0; i < player.gridItems.size(); i++) if (((ChannelItem2) player.gridItems.get(i)).id == id) return i;
        return -1;
    }

    /** Opens the Top tab and waits for its row. */
    private void showTop() throws Exception {
        home.tabViews[2].performClick();
        TestUi.waitFor(() -> home.topList != null);
        TestUi.idle();
    }

    @Test
    public void topRowShowsTheStandInsItems() throws Exception {
        showTop();
        assertEquals(View.VISIBLE, home.findViewById(R.id.cw_row).getVisibility());
        // Films and series in turn, as the stand-in ranks them.
        assertEquals("Fast Road", text(R.id.poster1_title));
        assertEquals("The Lighthouse", text(R.id.poster2_title));
        assertEquals("Night Harbour", text(R.id.poster3_title));
        assertEquals("City Kitchen", text(R.id.poster4_title));
        assertEquals(home.getString(R.string.search_badge_series), text(R.id.poster2_sub));
    }

    @Test
    public void openingATopItemSendsTheStatsPing() throws Exception {
        showTop();
        home.findViewById(R.id.poster1).performClick();
        TestUi.idle();
        Intent open = TestUi.started(home, PlayerActivity.class);
        assertNotNull(open);
        assertEquals(1, open.getIntExtra("INITIAL_MODE", -1));
        assertEquals(201, open.getIntExtra("OPEN_ITEM_ID", -1));

        // The player opens on the film's category; its details panel, then Watch plays it.
        PlayerActivity player = PlayerActivityLiveTest.open(open);
        PlayerActivityLiveTest.waitFor(() -> position(player, 201) >= 0);
        int at = position(player, 201);
        assertTrue("Fast Road listed", at >= 0);
        player.chnClickListener.onItemClick(player.gridView, null, at, at);
        player.detailsLoader.buttonRow.getChildAt(0).performClick();
        PlayerActivityLiveTest.waitFor(() -> server.pings(1, 201) > 0);
        assertEquals(1, server.pings(1, 201));
        player.finish();
    }
}
