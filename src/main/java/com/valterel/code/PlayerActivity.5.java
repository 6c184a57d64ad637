package com.valterel.code;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.ui.PlayerView;
import com.golden8k.iptv.car.R;
import com.valterel.util.BgPlayService;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.regex.Pattern;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;
import unnamed.EngineHelper;
import unnamed.ClickFeedbackListener;
import unnamed.AppState;
import unnamed.PlayerEventListener;
import unnamed.VoutSurfaceCallback;
import unnamed.ProbeTask;
import unnamed.ActivityListener;
import unnamed.PlayerListTask;
import unnamed.ChannelNames;
import unnamed.UrlBuilder;
import unnamed.PlayerTickTask;
import unnamed.ChannelItem2;
import unnamed.ChannelListAdapter;
import unnamed.Category;
import unnamed.CategoryAdapter;
import unnamed.RunnableClickListener;
import unnamed.BrowseCard;
import unnamed.PlatformHelpers;
import unnamed.PlayerItemClickListener2;
import unnamed.PlayerActivityTask;
import unnamed.PlayerUiRunnable;
import unnamed.PlayerControlCallback;

// VLC player screen for live TV, movies and series.
@OptIn(markerClass = UnstableApi.class)
public class PlayerActivity extends Activity implements View.OnKeyListener, ActivityListener {

    public int selectedIndex;

    public LinearLayout bottomBar;

    // Quality / tracks button
    public TextView aspectButton;

    public ProbeTask loadTask;

    public GestureDetector gestureDetector;

    public View btnBackPlayer;

    // Scale labels, indexed by the "video_scale" preference
    public static final int[] scaleLabels = {
        R.string.scale_fit, R.string.scale_zoom, R.string.scale_fill, R.string.scale_16_9
    };

    public View hintView;

    public LinearLayout bottomBar2;

    public TextView castText;

    // Next-episode countdown progress
    public ProgressBar loadingBar;

    public TextView channelNameText;

    public ListView groupList;

    public ListView channelList;

    public SeekBar seekBar;
    public TextView errorText;

    public LinearLayout controlsBar;

    public TextView channelLabel;
    public TextView aspectLabel;
    public BrowseCard mediaSession;

    public ChannelListAdapter channelAdapter2;

    public CategoryAdapter catAdapter;
    public final ArrayList gridItems = new ArrayList<>();

    public GridView gridView;
    public LinearLayout browseLayout;
    public FrameLayout frameContainer;

    public final PlayerUiRunnable hideControlsTask = new PlayerUiRunnable(this, 11);

    // ── Core state ────────────────────────────────────────────────────────────
    public int viewMode = 0;  // 1 = live grid, 2 = VOD grid, 3 = series episodes
    public long lastPositionMs = 0L;

    // ── Player state ──────────────────────────────────────────────────────────

    public int audioTrackIndex;
    public int hubIndex = -1;
    public int resumeChannelId = -1;
    public float aspectRatio = -1.0F;
    public TextView bufferText;
    public Boolean autoStart = Boolean.FALSE;
    public long bufferEnd = 0L;

    public long startTimeMs;
    public boolean isResumed;

    // '|'-separated names used to find the hub category by name
    public String currentTitle;
    public ChannelItem2 currentItem;
    public ChannelItem2 currentEpisode;
    public int contentType = -1;    // 0 = live
    public int categoryId = -1;
    public int initialCatId = -1;    // > 0 = category to open on start
    public int initialVodId = -1;    // > 0 = item whose category to open on start
    public boolean hasOpenItem = false;
    public boolean hasInitialCat = false;

    public long lastBackPressTime = 0L;

    // ── Handlers ──────────────────────────────────────────────────────────────
    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    // ── LibVLC state ──────────────────────────────────────────────────────────
    public LibVLC vlcInstance;
    public MediaPlayer mediaPlayer = null;
    public SurfaceView videoSurface;
    public SurfaceView subtitleSurface;
    public PlayerView playerView;
    public View touchZone;
    public View loadingView;
    public int currentIndex;
    public boolean autoAdvance = false;
    // ── Player event listener ─────────────────────────────────────────────────
    public final PlayerControlCallback playerListener = new PlayerControlCallback(this);

    // ── Fullscreen ────────────────────────────────────────────────────────────
    public boolean fullscreenActive = false;

    // When set, unfavorited items are removed from the grid
    public boolean favoritesOnly = false;

    // ── Series navigation state ───────────────────────────────────────────────
    public ArrayList channelsCache = null;
    public ArrayList groupsCache = null;
    public int focusedIndex = -1;
    public int focusedSeason = -1;

    public boolean changingChannel = false;

    // True while the VLC views are attached
    public boolean isMenuVisible = false;

    public long lastHideTime = 0L;
    public long lastPositionSampleMs = -1L;
    public long lastDurationMs = -1L;
    public long lastBufferedMs = 0L;
    public int pauseCount = 0;
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    /**
     * Also sets the next-episode countdown length: maxRetries * 10 ticks.
     */
    public int maxRetries = 5;

    public final Handler controlsHandler = new Handler(Looper.getMainLooper());

    public final Handler progressHandler = new Handler(Looper.getMainLooper());

    public PlayerTickTask hideRunnable = null;

    public final PlayerItemClickListener2 itemClickListener = new PlayerItemClickListener2(this, 3);

    public boolean controlsShown = true;

    // ── Background / audio-only modes ─────────────────────────────────────────
    public boolean isSeriesMode = false;
    public boolean isMovieMode = false;

    public final Handler delayHandler2 = new Handler(Looper.getMainLooper());

    /**
     * Uses initialVodId (must be > 0) to find the category holding that item in
     * AppState.pendingItems. It then locates the entry with the same type in catItems.
     */
    public final void selectNextEpisode() {
        int vodId = this.initialVodId;
        if (vodId <= 0) return;
        // Find the category that holds the requested item
        Category curCat = null;
        for (Category vc : (ArrayList<Category>) AppState.pendingItems) {
            if (vc != null && vc.subItems != null) {
                for (ChannelItem2 ch : (ArrayList<ChannelItem2>) vc.subItems) {
                    if (ch != null && ch.id == vodId) { curCat = vc; break; }
                }
            }
            if (curCat != null) break;
        }
        if (curCat == null) return;
        // Find its position in the category list
        int target = -1;
        for (int gi = 0; gi < catItems.size(); gi++) {
            Category pc = (Category) catItems.get(gi);
            if (pc != null && pc.type == curCat.type) { target = gi; break; }
        }
        if (target < 0) return;
        // Cleared only once a target is found. If catItems is not filled yet, the id survives and
        // a later call can try again.
        this.initialVodId = -1;
        // Select via post() so the category ListView is laid out first
        channelList.post(new PlayerListTask(this, target, vodId, 0));
    }

    public final void cancelPendingRunnable() {
        // The field is nulled after removal, so non-null means a task may still be queued on
        // progressHandler.
        PlayerTickTask task = hideRunnable;
        if (task != null) {
            progressHandler.removeCallbacks(task);
            hideRunnable = null;
        }
    }

    public final void cancelHandlerCallbacks() {
        // Drops every pending runnable and message on controlsHandler, not just one task.
        controlsHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Acts only while audioOnly is set; the flag is cleared first, so repeated calls do nothing.
     */
    public final void onResumeState() {
        if (!audioOnly) return;
        audioOnly = false;
        isSeriesMode = false; isMovieMode = false;
        controlsShown = true;
        // Save position + resume before cleanup
        try { lastPositionMs = getPlaybackPosition(); } catch (Exception e) { lastPositionMs = 0L; }
        ChannelItem2 epSnap = currentItem;
        // Live content (contentType 0) never gets a resume point, and neither do positions of 3000
        // ms or less.
        if (epSnap != null && contentType != 0 && lastPositionMs > 3000L) resumeChannelId = epSnap.id;
        // Clean up and stop the background playback service
        cancelHandlerCallbacks();
        recordHistory();
        releasePlayerView(); stopPlayback(); BgPlayService.clearPlayback(this);
    }

    public ViewGroup controlsContainer;

    public EditText searchInput;

    public TextView durationLabel;
    // Next-episode countdown label
    public TextView elapsedText;

    public TextView epgStartCurrentText;

    public final void updateScaleButton() {
        if (aspectLabel != null) {
            SharedPreferences pr = AppState.prefs;
            // Stored values must stay 0..3; anything else overflows scaleLabels.
            int idx = pr != null ? pr.getInt("video_scale", 0) : 0;
            aspectLabel.setText("\u26f6  " + getString(scaleLabels[idx]));
        }
    }

    public TextView elapsedTimeText, durationTimeText;
    public TextView hintText;
    public int bufferingLevel = -1;

    public long lastSeekTime = 0L;

    public int nextEpTicks = 0;

    public final String getNowPlayingTitle() {
        String query = searchInput != null && searchInput.getText() != null ? searchInput.getText().toString().trim() : "";
        // A non-empty search query replaces the category title.
        if (!query.isEmpty()) return "\ud83d\udd0d ".concat(query);
        String category = null;
        if (viewMode >= 2 && AppState.vodCategory != null) {
            category = AppState.vodCategory.name;
        } else if (selectedIndex >= 0 && selectedIndex < catItems.size()) {
            category = ((Category) catItems.get(selectedIndex)).name;
        }
        if (viewMode == 3 && AppState.seriesCategory != null && AppState.seriesCategory.name != null) {
            // Series name is appended after a separator, giving "Category  ·  Series", or just the
            // series name when there is no category.
            category = (category != null ? category.concat("  \u00b7  ") : "") + AppState.seriesCategory.name;
        }
        return category == null ? "" : category;
    }

    public TextView epgTitleText;

    public ChannelItem2 qualityItem;

    /**
     * Any failure here is swallowed, so isMenuVisible turns true only when every step up to
     * attachViews() succeeds. Caching values are in milliseconds: 600 for network streams and 1500
     * for live.
     */
    public final void initVlc() {
        try {
            ArrayList<String> options = new ArrayList<>();
            options.add("--aout=opensles");
            // Lite mode trades decode quality for speed (loop filter skipped, two threads). The
            // full mode enables audio time-stretch instead.
            if (EngineHelper.isLiteMode(this)) {
                options.add("--avcodec-skiploopfilter=4");
                options.add("--avcodec-hurry-up");
                options.add("--avcodec-fast");
                options.add("--avcodec-threads=2");
            } else {
                options.add("--audio-time-stretch");
            }
            options.add("--network-caching=600");
            options.add("--live-caching=1500");
            options.add("--no-video-title-show");
            options.add("--quiet");
            options.add("--verbose=-1");
            vlcInstance = new LibVLC(this, options);
            vlcInstance.setUserAgent("MpegTV Player", "MpegTV/Player");
            videoSurface.getHolder().setKeepScreenOn(true);
            mediaPlayer = new MediaPlayer(vlcInstance);
            mediaPlayer.setEventListener(new PlayerEventListener(this));
            IVLCVout vout = mediaPlayer.getVLCVout();
            vout.setVideoView(videoSurface);
            if (subtitleSurface != null) {
                vout.setSubtitlesView(subtitleSurface);
            }
            vout.addCallback(new VoutSurfaceCallback(this, vout));
            vout.attachViews();
            isMenuVisible = true;
        } catch (Exception e) {
        }
    }

    /**
     * Out-of-range indexes and kids mode are ignored. item.id is the key for every favorite call
     * with categoryId.
     */
    public final void toggleFavorite(int idx) {
        if (idx < 0 || idx >= gridItems.size() || EngineHelper.isKidsModeOn()) return;
        ChannelItem2 item = (ChannelItem2) gridItems.get(idx);
        boolean isNow;
        // A favorited item with children takes the group path: each favorited child is toggled off
        // and deleted, then the group itself.
        if (item.children != null && AppState.isItemFavorite(categoryId, item)) {
            // Unfavoriting a group also clears all of its children
            isNow = false;
            for (ChannelItem2 epC : (ArrayList<ChannelItem2>) item.children) if (AppState.isFavorite(categoryId, epC.id)) { AppState.toggleFavorite(categoryId, epC.id); AppState.removeFavorite(categoryId, epC.id); }
            if (AppState.isFavorite(categoryId, item.id)) AppState.toggleFavorite(categoryId, item.id);
        } else {
            isNow = AppState.toggleFavorite(categoryId, item.id);
        }

        item.favorite = isNow;
        if (isNow) AppState.saveFavorite(categoryId, item);
        else AppState.removeFavorite(categoryId, item.id);

        // Sync the flag on every copy of this item in allItems
        ArrayList all = allItems;
        // allItems may hold several entries with the same id, so every one is updated.
        for (ChannelItem2 a : (ArrayList<ChannelItem2>) all) if (a.id == item.id) a.favorite = isNow;

        // In favorites-only mode an unfavorited item leaves the list
        if (!isNow && favoritesOnly) {
            // Removed from both lists so a later refresh from allItems does not bring it back.
            gridItems.remove(idx);
            Iterator del = all.iterator();
            while (del.hasNext()) if (((ChannelItem2) del.next()).id == item.id) del.remove();
            channelAdapter2.notifyDataSetChanged();
            // Keeps the selection in range: removing index 4 of 5 items selects the new last
            // index, 3.
            if (!gridItems.isEmpty()) gridView.setSelection(Math.min(idx, gridItems.size() - 1));
        } else {
            channelAdapter2.notifyDataSetChanged();
        }
        String cleanName = item.title != null ? item.title : "";
        Toast.makeText(this, getString(isNow ? R.string.fav_added : R.string.fav_removed, cleanName), Toast.LENGTH_SHORT).show();
        if (catAdapter != null) {
            catAdapter.selectedIndex = categoryId;
            catAdapter.notifyDataSetChanged();
        }
        if (mediaSession != null) mediaSession.updateFavoriteLabel();
    }

    public final TextView makeLabel(String text, float d) {
        TextView l = new TextView(this);
        l.setText(text); l.setTextColor(0xFF8FB4FF);
        l.setTextSize(16.0F);
        l.setTypeface(l.getTypeface(), Typeface.BOLD);
        l.setPadding((int)(6*d), (int)(12*d), (int)(6*d), (int)(6*d));
        return l;
    }

    public final void handleBack() {
        // Toggles playback: live stops/restarts, other content pauses/resumes
        if (contentType == 0) { if (isPlaying()) stopPlayback2(); else prepareItemPlayback(Boolean.FALSE); }
        else { if (isPlaying()) pausePlayback(); else resumePlayback(); }
    }

    /**
     * Stops without releasing, so the same player can start the next item. changingChannel is set
     * before stop().
     */
    public final void stopPlayback2() {
        changingChannel = true;
        cancelPendingHide();
        resetSeekState();
        cancelPendingRunnable();
        MediaPlayer mp = mediaPlayer;
        if (mp != null) try { mp.stop(); } catch (Exception e) {}
    }

    /**
     * Teardown order matters. Queued callbacks and the load task are cancelled first, so nothing
     * posted later touches a released player. The event listener is cleared before stop() so
     * stopping fires no callbacks. Views are detached before the media and player are released.
     * The LibVLC instance the player was built from is released last.
     */
    public final void releaseResources() {
        cancelPendingHide();
        cancelPendingRunnable();
        cancelHandlerCallbacks();
        delayHandler2.removeCallbacksAndMessages(null);
        delayHandler.removeCallbacksAndMessages(null);
        if (loadTask != null) { try { loadTask.cancel(true); } catch (Exception e) {} loadTask = null; }
        if (frameContainer != null) frameContainer.setVisibility(View.GONE);
        MediaPlayer mp = mediaPlayer;
        if (mp != null) {
            // Each VLC call in its own try-catch so release() always runs
            try { mp.setEventListener(null); } catch (Exception e) {}
            try { mp.stop(); } catch (Exception e) {}
            try { mp.getVLCVout().detachViews(); } catch (Exception e) {}
            isMenuVisible = false;
            try { mp.setMedia(null); } catch (Exception e) {}
            try { mp.release(); } catch (Exception e) {}
            mediaPlayer = null;
        }
        LibVLC vlc = vlcInstance;
        if (vlc != null) {
            try { vlc.release(); } catch (Exception e) {}
            vlcInstance = null;
        }
    }

    /**
     * Only refreshes PiP parameters while already in PiP; it never enters PiP.
     */
    public final void tryEnterPip() {
        if (supportsPictureInPicture() && isInPipMode()) {
            try { setPictureInPictureParams(buildPipParams()); } catch (Exception e) {}
        }
    }

    /**
     * Shown only with visible controls and a player. For live content it also needs more than one
     * source. Live shows the quality, prefixed with the auto label when the preferred quality is
     * "auto". Other content shows the tracks label.
     */
    public final void updateQualityButton() {
        if (aspectButton == null || controlsContainer == null) return;
        boolean isLive = contentType == 0;
        boolean endShow = controlsContainer.getVisibility() == View.VISIBLE;
        boolean endShow2 = endShow && mediaPlayer != null && (!isLive || hasMultipleSources(currentItem));
        if (endShow2) aspectButton.setText(isLive
                ? getString(R.string.quality_button, "auto".equals(getPreferredQuality()) ? getString(R.string.quality_auto) + " \u00b7 " + (qualityItem != null ? ChannelNames.qualityLabel(qualityItem.detail) : "") : qualityItem != null ? ChannelNames.qualityLabel(qualityItem.detail) : "")
                : getString(R.string.tracks_button));
        aspectButton.setVisibility(endShow2 ? View.VISIBLE : View.GONE);
    }

    public final void updateNextEpisodeLabel() {
        // Ticks are tenths of a second, rounded up for display: 41 ticks shows 5, 40 shows 4. The
        // bar fills as ticks drop: with maxRetries 5, 30 remaining ticks gives 50 - 30 = 20.
        if (elapsedText != null) elapsedText.setText("\u25b6  " + getString(R.string.next_ep_play, Integer.valueOf((nextEpTicks + 9) / 10)));
        if (loadingBar != null) loadingBar.setProgress(maxRetries * 10 - nextEpTicks);
    }

    /**
     * Focused and pressed share the highlight. The empty state set is added last because
     * StateListDrawable uses the first matching entry. Sizes are multiplied by d; width is 360 *
     * d.
     */
    public final TextView makeButton(String text, boolean selected, float d, final Runnable action) {
        TextView btn = new TextView(this);
        btn.setText(selected ? UrlBuilder.concat("\u2713  ", text) : text); btn.setTextColor(0xFFFFFFFF);
        btn.setTextSize(18.0F); btn.setPadding((int)(18*d), (int)(12*d), (int)(18*d), (int)(12*d));
        btn.setFocusable(true); btn.setClickable(true);
        GradientDrawable nrm = new GradientDrawable();
        nrm.setColor(selected ? 0xFF33445A : 0xFF2A3540);
        nrm.setCornerRadius(12*d);
        GradientDrawable foc = new GradientDrawable();
        foc.setColor(0xFF2979FF); foc.setCornerRadius(12*d);
        foc.setStroke((int)(2*d), 0xFFFFFFFF);
        StateListDrawable sel = new StateListDrawable();
        sel.addState(new int[]{android.R.attr.state_focused}, foc);
        sel.addState(new int[]{android.R.attr.state_pressed}, foc);
        sel.addState(new int[]{}, nrm);
        btn.setBackground(sel);
        LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams((int)(360*d), LinearLayout.LayoutParams.WRAP_CONTENT);
        bp.topMargin = (int)(6*d);
        btn.setLayoutParams(bp);
        btn.setOnClickListener(new RunnableClickListener(5, action));
        btn.setOnTouchListener(new ClickFeedbackListener(7));
        return btn;
    }

    /**
     * All position-tracking fields restart from the target position and pauseCount is reset.
     * lastBufferedMs takes the wall-clock time of the seek.
     */
    public final void seekTo(long positionMs) {
        try { mediaPlayer.isSeekable(); } catch (Exception e) {}
        MediaPlayer mp = mediaPlayer;
        if (mp != null) {
            try { mp.setTime(positionMs); } catch (Exception e) {}
        }
        showTemporaryOverlay();
        lastDurationMs = positionMs;
        lastPositionSampleMs = positionMs;
        lastHideTime = positionMs;
        lastBufferedMs = SystemClock.elapsedRealtime();
        bufferEnd = positionMs;
        pauseCount = 0;
        updateSeekUi(positionMs);
    }

    /**
     * Only for live content with channelsCache set; otherwise returns false so the caller handles
     * the key. It returns true at either end of the list, consuming the key without switching.
     * Entries whose id findChannelPosition can't place are skipped in the given direction.
     */
    public final boolean skipTrack(int direction) {
        if (channelsCache == null || contentType != 0) return false;
        int group = focusedIndex;
        int[] s;
        do {
            group += direction;
            if (group < 0 || group >= channelsCache.size()) return true; // end of list
            ChannelItem2 ch = (ChannelItem2) channelsCache.get(group);
            s = ch != null ? findChannelPosition(ch.id) : null;
        } while (s == null); // item not in the category lists, skip
        // findChannelPosition returns four ints, stored in this order into selectedIndex,
        // audioTrackIndex, hubIndex and currentIndex.
        selectedIndex = s[0]; audioTrackIndex = s[1]; hubIndex = s[2];
        currentIndex = s[3]; groupsCache = channelsCache; focusedSeason = group; lastGroupIndex = focusedEpisode;
        prepareItemPlayback(Boolean.TRUE);
        // After playback starts with a focusedEpisode, the indices are reset and the shared
        // category selections cleared, so category-based lookups don't use the old ones.
        if (channelsCache != null && focusedEpisode >= 0) {
            selectedIndex = focusedEpisode; audioTrackIndex = -1; hubIndex = -1; currentIndex = focusedIndex;
            AppState.liveCategory = null;
            AppState.vodCategory = null; AppState.seriesCategory = null;
        }
        // Show the controls after the switch
        setControlsVisibility(View.VISIBLE);
        bufferEnd = getPlaybackPosition();
        return true;
    }

    public final void enterPip() {
        if (!supportsPictureInPicture()) {
            // Below Android O PiP is unavailable, so that case gets its own message.
            Toast.makeText(this, getString(Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? R.string.pip_needs_o : R.string.pip_unsupported), Toast.LENGTH_SHORT).show();
            return;
        }
        try { PlatformHelpers.enterPictureInPicture(this, buildPipParams()); }
        catch (Exception e) { e.toString(); }
    }

    /**
     * Opened-item launches of non-live content leave the screen. Live content in categoryId 0
     * returns to the grid without stopping playback. Everything else stops playback and rebuilds
     * the grid.
     */
    public final void updatePlaybackView() {
        if (hasOpenItem && contentType != 0) { exitPlayer(); return; }
        // Live fullscreen -> back to the grid, playback continues
        if (contentType == 0 && categoryId == 0 && mediaPlayer != null && mediaSession != null && !EngineHelper.isLiteMode(this)) {
            recordHistory(); browseLayout.setVisibility(View.VISIBLE);
            setControlsVisibility(View.GONE);
            enterFullscreen();
            viewMode = 1; gridView.setVisibility(View.VISIBLE);
            int idx2 = -1;
            if (currentItem != null) { for (int i=0;i<gridItems.size();i++) if (((ChannelItem2) gridItems.get(i)).id == currentItem.id) { idx2=i; break; } }
            if (idx2>=0) { currentIndex=idx2; gridView.setItemChecked(idx2,true); gridView.setSelection(idx2); }
            gridView.post(new PlayerUiRunnable(this, 7)); return;
        }
        recordHistory(); stopPlayback(); videoSurface.setVisibility(View.VISIBLE);
        browseLayout.setVisibility(View.VISIBLE);
        setControlsVisibility(View.GONE);
        if (contentType == 2 && AppState.vodCategory != null) {
            // Episode mode (3) only when a series is selected and its list is showing; otherwise
            // the VOD grid (2).
            viewMode = (AppState.seriesCategory != null && groupList.getVisibility() == View.VISIBLE) ? 3 : 2;
            // populate grid — prefer seriesCategory (episodes), fallback to vodCategory (movies)
            if (AppState.seriesCategory != null && !AppState.seriesCategory.subItems.isEmpty()) updateGridItems(AppState.seriesCategory, true);
            else if (!AppState.vodCategory.subItems.isEmpty()) updateGridItems(AppState.vodCategory, true);
            gridView.setVisibility(View.VISIBLE);
            int mi = -1;
            if (currentItem != null) { for (int i=0;i<gridItems.size();i++) if (((ChannelItem2) gridItems.get(i)).id == currentItem.id) { mi=i; break; } }
            if (mi>=0) { currentIndex=mi; gridView.setSelection(mi); }
            // mi may be -1 when the current item is not in the grid.
            gridView.post(new PlayerActivityTask(this, mi, 2)); return;
        }
        if (AppState.liveCategory != null && !gridItems.isEmpty()) {
            viewMode = 1; gridView.setVisibility(View.VISIBLE);
            // Guards against currentIndex left over from a longer list.
            if (currentIndex>=0 && currentIndex<gridView.getCount()) gridView.setSelection(currentIndex);
            gridView.post(new PlayerUiRunnable(this, 8)); return;
        }
        // Nothing to show in the grid
        refreshBrowser();
    }

    public int focusedEpisode = -1;

    /**
     * Resolves initialCatId in three stages: exact type match, then a name match, then, when not
     * logged in, a non-empty name match. If nothing matches and hasInitialCat is false,
     * initialCatId is kept, so a later call can retry.
     */
    public final void selectPendingChannel() {
        if (initialCatId <= 0) return;
        // Find the category by its type value
        int target = -1;
        for (int gi = 0; gi < catItems.size(); gi++) {
            Category pc = (Category) catItems.get(gi);
            if (pc != null && pc.type == initialCatId) { target = gi; break; }
        }
        // Fallback: match by one of the '|'-separated names
        if (target < 0 && currentTitle != null && !currentTitle.isEmpty()) {
            // '|' must be escaped because split() takes a regex, where a bare '|' is alternation.
            String[] words = currentTitle.split("\\|");
            for (String w : words) {
                for (int gi = 0; gi < catItems.size() && target < 0; gi++) {
                    Category pc = (Category) catItems.get(gi);
                    if (pc != null && pc.type > 0 && containsWord(pc.name, w)) target = gi;
                }
                if (target >= 0) break;
            }
        }
        if (target < 0) {
            // Only a launch that requested a category closes the screen when it can't be found.
            if (hasInitialCat) {
                initialCatId = -1;
                Toast.makeText(this, getString(R.string.hub_unavailable), Toast.LENGTH_LONG).show();
                finish();
            }
            return;
        }
        // When not logged in, an empty category is replaced by a non-empty name match
        if (hasInitialCat && !AppState.isLoggedIn() && isEmptyCategory((Category) catItems.get(target))) {
            int fallback = -1;
            if (currentTitle != null && !currentTitle.isEmpty()) {
                String[] words = currentTitle.split("\\|");
                for (String w : words) {
                    for (int gi = 0; gi < catItems.size() && fallback < 0; gi++) {
                        Category pc = (Category) catItems.get(gi);
                        if (pc != null && pc.type > 0 && !isEmptyCategory(pc) && containsWord(pc.name, w)) fallback = gi;
                    }
                    if (fallback >= 0) break;
                }
            }
            if (fallback < 0) {
                initialCatId = -1;
                Toast.makeText(this, getString(R.string.hub_empty), Toast.LENGTH_LONG).show();
                finish();
                return;
            }
            target = fallback;
        }
        // Cleared before posting so a repeated call does not select the category twice.
        initialCatId = -1;
        final int fg = target;
        channelList.post(new PlayerActivityTask(this, fg, 4));
    }

    public final void cancelControlsAndSeek() {
        cancelHandlerCallbacks();
    }

    // ── Data ──────────────────────────────────────────────────────────────────
    public final ArrayList catItems = new ArrayList<>();
    public final ArrayList allItems = new ArrayList<>();

    public final ArrayList groupItems = new ArrayList<>();

    public int lastGroupIndex = -1;

    public boolean audioOnly = false;
    // Detects an episode code such as S01E03
    public static final Pattern episodePattern = Pattern.compile("[sS](\\d{1,3})\\s*[eE]\\d{1,4}");
}
