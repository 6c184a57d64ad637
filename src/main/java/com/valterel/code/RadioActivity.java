/*
 * Runs a radio browsing screen: a side list of sections, a grid of stations loaded on a single
 * background thread, and a now-playing panel with previous, next, play and favorite controls.
 * showSection clears the grid and hands the section key plus a fresh generation number to a
 * BackgroundLoadTask, while playCurrentStation plays the entry at stationIndex in stations. In car
 * mode playback is delegated to the shared RadioPlayer, and the panel mirrors its state through a
 * listener registered in onStart and removed in onStop. Otherwise a screen-owned ExoPlayer plays
 * the stream, a 15-second timeout drives auto-skipping through onStationFailed, and the player is
 * released in onStop.
 */
package com.valterel.code;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.media3.common.MediaItem;
import androidx.media3.common.MimeTypes;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.golden8k.iptv.car.R;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.AppHelper;
import unnamed.CatalogUtil;
import unnamed.DispatchRunnable3;
import unnamed.EngineHelper;
import unnamed.BackgroundLoadTask;
import unnamed.RadioActionRunnable;
import unnamed.RadioBrowser;
import unnamed.RadioClickListener;
import unnamed.RadioHolder;
import unnamed.RadioPlayer;
import unnamed.RadioPlayerListener;
import unnamed.RadioStationAdapter;
import unnamed.StreamInfo;

/** Radio screen: section browsing, now-playing panel, and playback through RadioPlayer
 * in car mode. */
public class RadioActivity extends Activity {

    public static final int DEFAULT_INDEX;

    static {
        DEFAULT_INDEX = 0;
    }

    // Views
    public RecyclerView sideListView;
    public RecyclerView gridView;
    public GridLayoutManager gridLayoutManager;
    public TextView headingText, messageText;
    public View loadingView;
    public View playerView, playerBufferView;
    public ImageView playerLogoView;
    public TextView playerNameText, playerInfoText;
    public ImageButton playButton, favButton;

    // Adapters / background work
    public final ArrayList sideItems = new ArrayList<>();
    /**
     * Section list adapter; showSection calls notifyDataSetChanged on it so the list redraws after
     * currentSection changes.
     */
    public final RadioHolder sideAdapter = new RadioHolder(this);
    public final RadioStationAdapter gridAdapter = new RadioStationAdapter(this);
    /**
     * A single thread, so background loads run one after another in submission order; onDestroy
     * shuts it down with shutdownNow.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // State
    public ExoPlayer exoPlayer;        // only used when the service isn't available (non-car)
    public RadioPlayer mediaController; // car mode: playback through the shared RadioPlayer
    public String currentSection = "";
    public ArrayList<StreamInfo> stations = new ArrayList<>();
    /**
     * -1 means no station is selected; every reader checks the index against stations.size()
     * before calling get.
     */
    public int stationIndex = -1;
    public int failureCount = 0;
    /**
     * Incremented by each showSection call and by onDestroy, so a number handed to an earlier task
     * no longer equals the current value.
     */
    public int requestGeneration = 0;
    public boolean rtlLayout;
    public Locale locale;

    // --- now playing panel ---

    public final Runnable stationTimeout = this::onStationFailed;

    /**
     * Held in a field so the same Runnable instance is found by contains in onStart and by remove
     * in onStop.
     */
    public final Runnable serviceListener = this::refreshFromService;

    /** Mirror the shared player's state when car mode is active. */
    public final void refreshFromService() {
        if (mediaController == null || isDestroyed()) return;
        // In car mode the shared player owns the list and the index, so they are copied back here
        // before the panel is drawn and before updateFavoriteButton reads them.
        stations = mediaController.stations;
        stationIndex = mediaController.index;
        StreamInfo s = mediaController.getCurrentStation();
        if (s == null) {
            playerView.setVisibility(View.GONE);
            return;
        }
        playerView.setVisibility(View.VISIBLE);
        playerNameText.setText(s.name);
        String np = mediaController.nowPlaying;
        // The + binds tighter than the outer conditional, so when nowPlaying is empty the text is
        // the country name (or the quality label if there is no category) followed by a separator
        // and the quality label only when both category and label are non-empty.
        playerInfoText.setText(!np.isEmpty() ? np
                : (s.category.isEmpty() ? s.formatQualityLabel() : countryName(s.category))
                  + (!s.formatQualityLabel().isEmpty() && !s.category.isEmpty()
                        ? "  ·  " + s.formatQualityLabel() : ""));
        // The logo is reloaded only when the station URL differs from the last one drawn, so
        // repeated listener callbacks for the same station do not restart the Glide request.
        if (!s.url.equals(lastLogoUrl)) {
            lastLogoUrl = s.url;
            Glide.with(playerLogoView).load(s.icon.isEmpty() ? null : s.icon)
                    .placeholder(R.drawable.ic_radio).error(R.drawable.ic_radio)
                    .fitCenter().into(playerLogoView);
        }
        playButton.setImageResource(mediaController.isPlaying()
                ? R.drawable.ic_radio_pause : R.drawable.ic_radio_play);
        // The buffer indicator shows only while playback is wanted and the player reports
        // STATE_BUFFERING.
        playerBufferView.setVisibility(mediaController.isPlaying()
                && mediaController.player.getPlaybackState() == Player.STATE_BUFFERING
                ? View.VISIBLE : View.GONE);
        updateFavoriteButton();
    }
    public String lastLogoUrl = "";

    // --- section loading ---

    /** Search for the query (at least 2 characters after trimming). */
    public final void startSearch(String query) {
        String trimmed = query.trim();
        // A query such as " a " trims to one character and is ignored, so no section change or
        // request happens.
        if (trimmed.length() < 2) return;
        showSection("q:" + trimmed);
        // Posted on the grid view 1.5 seconds after the search section starts loading.
        gridView.postDelayed(new RadioActionRunnable(this, 2), 1500L);
    }

    public final void showSection(String section) {
        currentSection = section;
        sideAdapter.notifyDataSetChanged();
        if (!section.startsWith("q:")) {
            // Remember the last section; search results aren't saved
            getSharedPreferences("radio", MODE_PRIVATE).edit().putString("section", section).apply();
        }
        // Taken after the section is saved and before the task is queued, so the task receives the
        // number that belongs to this request.
        int gen = ++requestGeneration;

        // Only country sections ("c:") turn off useAltName; "fav", "recent", "k:" and "q:" all
        // turn it on.
        final boolean byCountry = section.startsWith("c:");
        final boolean altName = !byCountry;
        // A key matching none of the known forms leaves the heading empty.
        headingText.setText(
                section.equals("fav") ? getString(R.string.radio_favorites) :
                section.equals("recent") ? getString(R.string.radio_recent) :
                section.startsWith("c:") ? countryName(section.substring(2)) :
                section.startsWith("k:") ? categoryName(section.substring(2)) :
                section.startsWith("q:") ? getString(R.string.radio_search_results,
                        section.substring(2)) : "");

        // Emptying the grid and showing the loading view before queuing the task means stale
        // stations are never shown under the new heading.
        gridAdapter.stations.clear();
        gridAdapter.stations.addAll(new ArrayList<>());
        gridAdapter.useAltName = altName;
        gridAdapter.notifyDataSetChanged();
        messageText.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        executor.execute(new BackgroundLoadTask(this, section, gen, altName, 0));
    }

    /** Play the station at stationIndex. */
    public final void playCurrentStation() {
        if (stationIndex < 0 || stationIndex >= stations.size()) return;
        StreamInfo st = stations.get(stationIndex);

        // Car mode: play through the shared player
        if (mediaController != null) {
            // The shared player gets its own copy of the list, so later changes to stations here
            // do not alter the queue it plays.
            mediaController.stations = new ArrayList<>(stations);
            mediaController.index = stationIndex;
            mediaController.errorCount = 0;
            mediaController.startPlayback();
            return;
        }

        // Screen-only playback when the service isn't available (non-car devices)
        if (exoPlayer == null) {
            // Created lazily on first play; onStop releases it and sets it to null, so the next
            // play builds a new one.
            exoPlayer = new ExoPlayer.Builder(this).build();
            exoPlayer.addListener(new RadioPlayerListener(this));
        }
        MediaItem.Builder item = new MediaItem.Builder().setUri(st.source);
        // HLS is forced when the station is flagged hd or its source contains ".m3u8" in any
        // letter case; other sources keep ExoPlayer's own type detection.
        if (st.hd || st.source.toLowerCase(Locale.ROOT).contains(".m3u8"))
            item.setMimeType(MimeTypes.APPLICATION_M3U8);
        exoPlayer.setMediaItem(item.build());
        exoPlayer.prepare();
        exoPlayer.setPlayWhenReady(true);
        playerView.setVisibility(View.VISIBLE);
        playerBufferView.setVisibility(View.VISIBLE);
        playerNameText.setText(st.name);
        playerInfoText.setText((st.category.isEmpty() ? st.formatQualityLabel() : countryName(st.category))
                + (!st.formatQualityLabel().isEmpty() && !st.category.isEmpty()
                    ? "  ·  " + st.formatQualityLabel() : ""));
        Glide.with(playerLogoView).load(st.icon.isEmpty() ? null : st.icon)
                .placeholder(R.drawable.ic_radio).error(R.drawable.ic_radio)
                .fitCenter().into(playerLogoView);
        updateFavoriteButton();
        AppHelper.addRecent(this, st);
        // Report the station click in the background
        String clickUrl = st.url;
        if (clickUrl != null && !clickUrl.isEmpty()) {
            new Thread(new DispatchRunnable3(clickUrl, 2), "radio-click").start();
        }

        // Start the 15s failure clock
        mainHandler.removeCallbacks(stationTimeout);
        mainHandler.postDelayed(stationTimeout, 15000);
    }

    public final void skip(int delta) {
        if (mediaController != null) {
            mediaController.shiftStation(delta);
            return;
        }
        if (stations.isEmpty()) return;
        // Adding size keeps the result non-negative for one-step moves: with 5 stations, index 0
        // and delta -1 gives (5+0-1)%5 = 4; with index -1 and delta 1 it gives 0.
        stationIndex = (stations.size() + stationIndex + delta) % stations.size();
        // A manual skip resets the failure count, so auto-skipping after it again allows up to
        // three tries.
        failureCount = 0;
        playCurrentStation();
    }

    public final void updateFavoriteButton() {
        boolean fav = stationIndex >= 0 && stationIndex < stations.size()
                && AppHelper.isFavorite(this, stations.get(stationIndex));
        favButton.setImageResource(fav ? R.drawable.ic_radio_fav : R.drawable.ic_radio_fav_off);
    }

    public final void toggleFavorite(StreamInfo st) {
        // Favorites are matched by url: the first match is removed, otherwise the station is
        // inserted at the front of the list.
        ArrayList<StreamInfo> favs = AppHelper.loadList(this, "favorites");
        boolean removed = false;
        for (int i = 0; i < favs.size(); i++)
            if (favs.get(i).url.equals(st.url)) { favs.remove(i); removed = true; break; }
        if (!removed) favs.add(0, st);
        AppHelper.saveList(this, "favorites", favs, 200);
        Toast.makeText(this, removed ? R.string.radio_fav_removed : R.string.radio_fav_added,
                Toast.LENGTH_SHORT).show();
        gridAdapter.notifyDataSetChanged();
        updateFavoriteButton();
        // While the favorites section is open it is reloaded so the grid reflects the change.
        if (currentSection.equals("fav")) showSection("fav");
    }

    public final void onStationFailed() {
        // Clears the timer too when called from the player listener rather than from the timeout
        // itself.
        mainHandler.removeCallbacks(stationTimeout);
        if (isDestroyed() || stationIndex < 0 || stationIndex >= stations.size()) return;
        StreamInfo st = stations.get(stationIndex);
        Toast.makeText(this, getString(R.string.radio_station_failed, st.name), Toast.LENGTH_SHORT).show();
        // Auto-skip to the next station, up to 3 consecutive failures
        if (++failureCount <= 3 && stations.size() > 1) {
            stationIndex = (stationIndex + 1) % stations.size();
            playCurrentStation();
        } else {
            if (exoPlayer != null) exoPlayer.stop();
            playerBufferView.setVisibility(View.GONE);
            playButton.setImageResource(R.drawable.ic_radio_play);
        }
    }

    // --- helpers ------------------------------------------------------------

    @Override
    public final void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppHelper.wrapLocale(newBase, Float.MAX_VALUE));
    }

    public final String countryName(String code) {
        // The name is localized in the locale read during onCreate.
        String name = new Locale("", code).getDisplayCountry(locale);
        // Flag as emoji; fall back to just the name on devices without flag glyphs
        String flag = code.length() == 2 ? new String(Character.toChars(0x1F1A5 + code.charAt(0)))
                + new String(Character.toChars(0x1F1A5 + code.charAt(1))) : "";
        try {
            // Paint.hasGlyph decides whether the pair can be drawn; if it is missing or throws,
            // only the name is returned.
            if (!flag.isEmpty() && !new Paint().hasGlyph(flag)) flag = "";
        } catch (Throwable ignored) { flag = ""; }
        return flag.isEmpty() ? name : flag + "  " + name;
    }

    public final String categoryName(String key) {
        switch (key) {
            case "news":   return getString(R.string.radio_cat_news);
            case "music":  return getString(R.string.radio_cat_music);
            case "tarab":  return getString(R.string.radio_cat_tarab);
            case "quran":  return getString(R.string.radio_cat_quran);
            case "islamic":return getString(R.string.radio_cat_islamic);
            // Any key not listed, including an empty one, maps to the sports label.
            default:       return getString(R.string.radio_cat_sports);
        }
    }

    public final void applyRtlLayout(View view) {
        // Returning on the controls container skips its whole subtree, so the playback buttons
        // keep their own direction while the rest of the tree is flipped.
        if (!rtlLayout || view.getId() == R.id.radio_p_controls) return;
        view.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        if (view instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) applyRtlLayout(g.getChildAt(i));
        }
    }

    public final int dpToPx(float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    // --- lifecycle ----------------------------------------------------------

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When this returns true, onCreate stops before the layout is set, so no view fields are
        // assigned.
        if (CatalogUtil.redirectIfNotVerified(this)) return;
        if (EngineHelper.isLiteMode(this)) getWindow().setWindowAnimations(0);
        setContentView(R.layout.activity_radio);
        locale = getResources().getConfiguration().locale;
        rtlLayout = AppHelper.isRtl(this);
        applyRtlLayout(findViewById(R.id.radio_root));

        // Identify to the API
        String version = "";
        // If the package info lookup fails, version stays empty and the user agent becomes
        // "StreamBox/".
        try { version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName; }
        catch (Exception ignored) {}
        RadioBrowser.userAgent = "StreamBox/" + version;

        sideListView = findViewById(R.id.radio_side);
        gridView = findViewById(R.id.radio_grid);
        headingText = findViewById(R.id.radio_heading);
        messageText = findViewById(R.id.radio_message);
        loadingView = findViewById(R.id.radio_loading);
        playerView = findViewById(R.id.radio_player);
        playerBufferView = findViewById(R.id.radio_p_buffer);
        playerLogoView = findViewById(R.id.radio_p_logo);
        playerNameText = findViewById(R.id.radio_p_name);
        playerInfoText = findViewById(R.id.radio_p_info);
        playButton = findViewById(R.id.radio_p_play);
        favButton = findViewById(R.id.radio_p_fav);

        sideListView.setLayoutManager(new LinearLayoutManager(this));
        sideListView.setAdapter(sideAdapter);
        sideListView.setItemAnimator(null);   // no item animations
        // Width-driven grid
        int spanCount;
        {
            // 170dp per column; between 2 and 7 columns
            float screenDp = getResources().getDisplayMetrics().widthPixels
                    / getResources().getDisplayMetrics().density;
            int cardsDp = 170;
            float gridWidth = screenDp - 300f;   // subtract sidebar + paddings
            // Columns are the grid width (screen width in dp minus 300) divided by 170, clamped to
            // 2..7: a 1280dp screen gives 980/170 = 5 columns, and a 400dp screen gives 0, raised
            // to 2.
            spanCount = Math.max(2, Math.min(7, (int) (gridWidth / cardsDp)));
        }
        gridLayoutManager = new GridLayoutManager(this, spanCount);
        gridView.setLayoutManager(gridLayoutManager);
        gridView.setAdapter(gridAdapter);
        gridView.setItemAnimator(null);   // no item animations

        findViewById(R.id.radio_btn_search).setOnClickListener(new RadioClickListener(this, 0));
        findViewById(R.id.radio_btn_fav).setOnClickListener(v -> showSection("fav"));
        findViewById(R.id.radio_btn_recent).setOnClickListener(v -> showSection("recent"));
        findViewById(R.id.radio_p_prev).setOnClickListener(v -> skip(-1));
        findViewById(R.id.radio_p_next).setOnClickListener(v -> skip(1));
        // In car mode the shared player toggles itself; otherwise playWhenReady is flipped, and
        // before the first play (no ExoPlayer yet) the button does nothing.
        playButton.setOnClickListener(v -> {
            if (mediaController != null) mediaController.togglePlayback();
            else if (exoPlayer != null) exoPlayer.setPlayWhenReady(!exoPlayer.getPlayWhenReady());
        });
        favButton.setOnClickListener(v -> {
            if (stationIndex >= 0 && stationIndex < stations.size())
                toggleFavorite(stations.get(stationIndex));
        });

        // Car mode: playback goes through the shared RadioPlayer
        if (EngineHelper.isCarMode(this)) {
            // Set before the initial section task is queued, so later playback and panel updates
            // already see car mode.
            mediaController = RadioPlayer.getInstance(this);
        }

        // Pick the first section in the background
        loadingView.setVisibility(View.VISIBLE);
        // Loading is shown at once; the queued runnable runs on the executor thread, ahead of any
        // section load queued later.
        executor.execute(new RadioActionRunnable(this, 1));
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (mediaController != null) {
            // Avoid registering the listener twice
            if (!mediaController.listeners.contains(serviceListener))
                mediaController.listeners.add(serviceListener);
            // Draws the panel right away instead of waiting for the next state change from the
            // shared player.
            refreshFromService();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        if (mediaController != null) {
            // In car mode playback continues in the shared player after the screen stops; only the
            // listener is detached.
            mediaController.listeners.remove(serviceListener);
        } else {
            // Without the service, screen-only playback stops with the screen
            mainHandler.removeCallbacks(stationTimeout);
            if (exoPlayer != null) {
                exoPlayer.release();
                exoPlayer = null;
                playButton.setImageResource(R.drawable.ic_radio_play);
                playerBufferView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Bumping the generation makes any in-flight load's number out of date before the executor
        // is interrupted.
        requestGeneration++;
        executor.shutdownNow();
        if (exoPlayer != null) { exoPlayer.release(); exoPlayer = null; }
    }
}
