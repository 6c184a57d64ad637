package com.valterel.code;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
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

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IVLCVout;

import unnamed.AudioFocusListener;
import unnamed.AppState;
import unnamed.PlaybackProgress;
import unnamed.AppHelper;
import unnamed.ProbeTask;
import unnamed.ActivityListener;
import unnamed.PlayerListTask;
import unnamed.ChannelNames;
import unnamed.ChannelItem2;
import unnamed.ChannelListAdapter;
import unnamed.TaskRunner2;
import unnamed.Category;
import unnamed.CategoryAdapter;
import unnamed.BrowseCard;
import unnamed.PlatformHelpers;
import unnamed.PlayerActivityTask;
import unnamed.PlayerUiRunnable;

/**
 * Playback screen driven by a libvlc MediaPlayer with a media3 PlayerView alongside, handling
 * remote keys, quality switching, resume positions and the category and channel lists.
 */
@OptIn(markerClass = UnstableApi.class)
public class PlayerActivity extends Activity implements View.OnKeyListener, ActivityListener {

    public static boolean playbackStarted = false;

    public int selectedIndex;
    public TextView overlayView;
    public ListView overlayList;
    public int[] episodeIds;
    public TextView aspectButton;
    public ChannelItem2 currentStream;
    public ChannelItem2 previousStream;
    public ChannelItem2 nextVod;
    public ImageView thumbnailView;
    public Object audioFocusRequest;
    public ProbeTask loadTask;
    public int channelIndex;
    public View hintView;
    public TextView durationText;
    public int currentIndex;
    public TextView elapsedText;
    public ChannelItem2 currentItem;
    public EditText searchInput;
    public View btnBackPlayer;
    public SurfaceView subtitleSurface;
    public TextView hintView2;
    public ImageView logoView;
    public ProgressBar loadingProgress;
    public TextView titleText;
    public TextView infoText;
    public SeekBar seekBar;
    public TextView positionText;
    public TextView lengthText;
    public int displayMode;
    public ImageView iconView;
    public ImageView castView;
    public TextView episodeTitle;
    public long onProgressTick;
    public long seekRemainingMs;
    public boolean isActive;
    public boolean isPaused;
    public TextView channelNameText;
    public TextView clockText;
    public AudioManager audioManager;
    public ViewGroup controlsContainer;
    public View panelView;
    public ListView categoryList;
    public BrowseCard mediaSession;
    public View shadeView;
    public View overlayView2;
    public PlayerView exoPlayerView;
    public SurfaceView videoSurface;
    public CategoryAdapter catAdapter;
    public ChannelListAdapter channelAdapter;
    public GridView gridView;
    public LinearLayout bottomBar2;
    public SimpleDateFormat timeFormat;
    public LinearLayout sidePanel;
    public TextView statusText;
    public View containerView;
    public final ArrayList catItems = new ArrayList<>();
    public Category currentCategory2 = null;
    public final ArrayList channelItems = new ArrayList<>();
    public boolean filterActive = false;
    public final ArrayList filteredItems = new ArrayList<>();
    public Category altGroup = null;
    public int lastGroupIndex = -1;
    public int groupIndex = -1;
    public final ArrayList gridItems = new ArrayList<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final PlayerUiRunnable hideControlsTask = new PlayerUiRunnable(this, 11);

    public long lastPositionMs = 0L;
    public int resumeChannelId = -1;

    public Boolean hasSubtitles = Boolean.FALSE;
    public long bufferStart = 0L, bufferEnd = 0L;

    public int contentType = -1;
    public int categoryId = -1;
    public boolean controlsVisible = false;
    public int lastPlayerState = -1;

    public long lastBackPressTime = 0L;

    public final Handler uiHandler = new Handler(Looper.getMainLooper());

    public MediaPlayer mediaPlayer = null;

    public boolean fullscreenActive = false;
    public boolean changingChannel = false;

    public boolean isOverlayVisible = false;
    public boolean isMenuVisible = false;

    public final Handler mainHandler2 = new Handler(Looper.getMainLooper());

    public long lastInteractionTime = -1L;
    public boolean isHidden = false;
    public boolean isAnimating = false;

    public long lastHideTime = 0L;

    public int lastPlayedId = -1;
    public int lastEpisodeId = -1;

    public long lastPositionSampleMs = -1L;
    public long lastDurationMs = -1L;

    public long lastBufferedMs = 0L;

    public boolean durationKnown = false;
    public boolean autoPlayNext = false;

    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    public PlayerUiRunnable pendingHideTask = null;
    public final Handler audioHandler = new Handler(Looper.getMainLooper());

    /**
     * Screens whose longer side is at least this many pixels use SCALE_FIT_SCREEN.
     */
    private static final int FULLSCREEN_SCALE_WIDTH_THRESHOLD = 3000;
    private static final int SCALE_FIT_SCREEN = 0;
    private static final int SCALE_BEST_FIT = 1;

    public boolean audioOnly = false;
    public boolean isSeriesMode = false;

    /**
     * Set when Up moves focus onto a button, so focus is not pulled back to the controls on each
     * key.
     */
    public boolean focusLocked = false;

    public boolean audioFocusHeld = false;
    public boolean audioFocusRequested = false;
    public final AudioFocusListener audioFocusListenerRef = new AudioFocusListener(this, 1);

    /**
     * Ids of streams that failed for the current item; setQualityPreference clears it,
     * switchToNextQuality skips them.
     */
    public final HashSet failedTracks = new HashSet<>();
    public final ArrayDeque navigationStack = new ArrayDeque<>();

    public long lastSyncTime = -1L;
    public final Handler delayHandler2 = new Handler(Looper.getMainLooper());

    public final boolean switchToNextQuality(boolean isAutomatic) {
        ChannelItem2 channel;
        // Returns false without marking anything when there is no current item, no child list or
        // no current stream.
        if (currentItem == null || currentItem.children == null || (channel = currentStream) == null) return false;
        int curRank = ChannelNames.qualityRank(channel.detail);
        // The current stream is marked failed before the search and stays marked even when nothing
        // is found; only setQualityPreference clears the set.
        failedTracks.add(currentStream.id);
        ChannelItem2 bestForUser = null;
        // Prefer another stream of the same quality, else the next higher one.
        if (isAutomatic) {
            Iterator iterator = currentItem.children.iterator();
            while (iterator.hasNext()) {
                ChannelItem2 stream = (ChannelItem2) iterator.next();
                if (failedTracks.contains(stream.id)) continue;
                int rank = ChannelNames.qualityRank(stream.detail);
                if (rank == curRank) {
                    bestForUser = stream;
                    break;
                }
            }
        }
        // The fallback picks the lowest rank strictly above the current one among streams not yet
        // failed: current rank 2 with children ranked 1, 3 and 5 picks 3.
        if (bestForUser == null) {
            for (ChannelItem2 stream : (ArrayList<ChannelItem2>) currentItem.children) {
                int rank = ChannelNames.qualityRank(stream.detail);
                if (rank <= curRank || failedTracks.contains(stream.id)) continue;
                if (bestForUser == null ||
                        rank < ChannelNames.qualityRank(bestForUser.detail)) {
                    bestForUser = stream;
                }
            }
        }
        if (bestForUser != null) {
            String oldQual = currentStream.detail;
            nextVod = bestForUser;
            // previousStream gets the parent item, not the stream being left.
            previousStream = currentItem;
            // Only a manual switch under the "auto" preference stores the new rank; automatic
            // switches leave it alone.
            if (!isAutomatic && "auto".equals(PlayerActivity.getPreferredQuality())) {
                PlayerActivity.saveAutoQualityRank(ChannelNames.qualityRank(bestForUser.detail));
            }
            delayHandler2.removeCallbacksAndMessages(null);
            resetPlaybackState();
            String newQual = ChannelNames.qualityLabel(bestForUser.detail);
            Toast.makeText(this, getString(R.string.quality_switched, newQual), Toast.LENGTH_SHORT).show();
            cancelPendingHide();
            delayHandler.post(new PlayerUiRunnable(this, 20));
            return true;
        }
        return false;
    }

    /**
     * Calling it with nothing pending does nothing.
     */
    public final void cancelPendingHide() {
        PlayerUiRunnable task = pendingHideTask;
        if (task != null) {
            delayHandler.removeCallbacks(task);
            pendingHideTask = null;
        }
    }

    public final void enableVideoTrack() {
        // Acts once per time isSeriesMode is set, and never for audio-only playback or without a
        // player.
        if (!isSeriesMode) return;
        if (audioOnly || mediaPlayer == null) return;
        MediaPlayer mp = mediaPlayer;
        // The flag is cleared before the call, so a throwing setVideoTrackEnabled is not tried
        // again on the next call.
        isSeriesMode = false;
        try {
            mp.setVideoTrackEnabled(true);
        } catch (Exception unused) {}
        getWindow().getDecorView().post(new PlayerUiRunnable(this, 4));
    }

    /**
     * Any exception from the player counts as no media.
     */
    public final boolean hasActiveMedia() {
        try {
            final MediaPlayer mp = mediaPlayer;
            return mp != null && mp.hasMedia();
        } catch (Exception ex) {
            return false;
        }
    }

    public final void resumePlayback() {

        final MediaPlayer mp = mediaPlayer;
        if (mp != null) {
            isOverlayVisible = false;
            mp.play();
        }
    }

    public final void stopPlayback() {
        // Set at the start of teardown and not cleared here.
        changingChannel = true;

        View ov = overlayView2;
        if (ov != null)
            ov.setVisibility(View.VISIBLE);
        ++this.lastBackPressTime;
        // Queued callbacks and the loading task are cancelled before stop() is called; the task
        // field is cleared even if cancel threw.
        this.audioHandler.removeCallbacksAndMessages(null);
        AsyncTask task = this.loadTask;
        if (task != null) {
            try {
                task.cancel(true);
            } catch (Exception unused) {
            }
            this.loadTask = null;
        }
        cancelPendingHide();
        resetSeekState();
        this.cancelPendingRunnable();
        this.cancelHandlerCallbacks();

        MediaPlayer mp = this.mediaPlayer;
        if (mp != null) {
            try {
                mp.stop();
            } catch (Exception unused) {
            }
        }
        AudioManager am = this.audioManager;
        if (am != null) {

            try {
                // AudioFocusRequest exists only from API 26, so the request is held as Object and
                // cast only on that path; older releases abandon focus through the listener.
                if (Build.VERSION.SDK_INT >= 26) {
                    Object localObj4 = audioFocusRequest;
                    if (localObj4 != null) {
                        PlatformHelpers.abandonAudioFocus(am, (AudioFocusRequest) localObj4);
                    }
                } else {
                    am.abandonAudioFocus(audioFocusListenerRef);
                }
            } catch (Exception unused2) {
            }
            // The focus flags are reset even when abandoning threw, but only when an audio manager
            // exists.
            audioFocusHeld = false;
            audioFocusRequested = false;
        }

        releaseResources();
        // Clearing isMenuVisible lets attachVlcViews attach the views again for the next playback.
        isMenuVisible = false;

        isOverlayVisible = false;
        SystemClock.uptimeMillis();
        this.lastPlayedId = -1;
        this.lastEpisodeId = -1;
    }

    /**
     * lastInteractionTime -1 means no pending seek; clearing mainHandler2 drops anything queued on
     * it.
     */
    public final void resetSeekState() {
        mainHandler2.removeCallbacksAndMessages(null);
        lastInteractionTime = -1L;
        isHidden = false;
        isAnimating = false;
        lastDurationMs = -1L;
        lastBufferedMs = 0L;
        hasSubtitles = Boolean.FALSE;
    }

    public final void updateQualityPanel() {
        BrowseCard card = this.mediaSession;
        if (card == null) return;
        // The card is shown only for category 0; shown without an item it is INVISIBLE (4) and
        // keeps its space, otherwise GONE (8) or VISIBLE (0).
        boolean show = (this.categoryId == 0);
        if (card.visible != show) {
            card.visible = show;
            View v = card.container;
            if (!show) {
                v.setVisibility(8);
            } else {
                v.setVisibility(card.currentItem == null ? 4 : 0);
            }
        }
        if (!show) {
            // Leaving category 0 ends fullscreen playback; recordHistory runs before stopPlayback,
            // which resets lastPlayedId and lastEpisodeId to -1.
            if (this.fullscreenActive) { exitFullscreen(); recordHistory(); stopPlayback(); }
            return;
        }
        if (this.fullscreenActive && currentItem != null) {
            ChannelItem2 item = currentItem;
            BrowseCard sess = this.mediaSession;
            // indexOf gives -1 when the current item is not in gridItems.
            int idx = this.gridItems.indexOf(item);
            sess.bindItem(idx, item);
            return;
        }
        ArrayList job = this.gridItems;
        if (job.isEmpty()) {
            this.mediaSession.bindItem(-1, null);
        } else {
            int rawIdx = this.currentIndex;
            // An out-of-range currentIndex falls back to the first item: with 5 items, index 7
            // binds item 0.
            int safeIdx = (rawIdx >= 0 && rawIdx < job.size())
                    ? this.currentIndex : 0;
            BrowseCard uiSess = this.mediaSession;
            Object target = job.get(safeIdx);
            uiSess.bindItem(safeIdx, (ChannelItem2) target);
        }
    }

    public final void releasePlayerView() {
        uiHandler.removeCallbacksAndMessages(null);
        PlayerView pv = this.exoPlayerView;
        if (pv != null) {
            // A failing setPlayer(null) is ignored so the view is still hidden.
            try { pv.setPlayer(null); } catch (Exception unused) {}
            this.exoPlayerView.setVisibility(View.GONE);
        }
    }

    public final void refreshTrackList(int category, int itemCount) {

        // A call returns without work when the shown category has changed, the activity is
        // finishing or destroyed, or itemCount is above 480.
        if (itemCount > 480 ||
                this.categoryId != category ||
                this.isFinishing() ||
                this.isDestroyed()) {
            return;
        }
        // The adapter is refreshed before the readiness check, so the list redraws even when a
        // retry is scheduled.
        catAdapter.notifyDataSetChanged();
        // Each category has its own readiness flag: 0 uses AppState.loggedIn, 2 uses
        // AppState.ready, any other uses AppState.dirty.
        if (category == 0 ? AppState.loggedIn :
                (category == 2 ? AppState.ready :
                        AppState.dirty)) {
            if (category == 0) {

                HashSet validCategories;
                ArrayList listRef = AppState.allItems;
                // The list is copied under its own lock, so the pruning loop below does not hold
                // it.
                synchronized (listRef) {
                    validCategories = new HashSet<>(listRef);
                }

                boolean anyRemoved = false;
                // Walks from the end down to index 2 so a removal never shifts an entry not yet
                // visited; the first two entries are never removed.
                for (int i = this.catItems.size() - 1; i >= 2; --i) {
                    Category c;
                    // An entry is dropped only if it is non-null, has a type above 0, is missing
                    // from AppState.allItems and is not the selected one.
                    if (!((c = (Category) this.catItems.get(i)) == null ||
                            c.type <= 0 ||
                            validCategories.contains(c)
                            || i == this.selectedIndex)
                            ) {
                        this.catItems.remove(i);
                        // Keeps selectedIndex on the same entry: with selectedIndex 5, removing
                        // index 3 moves it to 4.
                        if (i < this.selectedIndex) {
                            --this.selectedIndex;
                        }
                        anyRemoved = true;
                    }
                }
                if (anyRemoved) this.catAdapter.notifyDataSetChanged();
            }
        } else {
            ListView listView = this.categoryList;

            // schedule retries if the category state still isn't ready
            listView.postDelayed(new PlayerListTask(this, category, itemCount, 2), 500L);
        }
    }

    public final void showTrackGrid(int retryCount) {
        // More than 10 retries, or a finishing or destroyed activity, ends the chain.
        if (retryCount > 10 || isFinishing() || isDestroyed())
            return;

        // "input_method" is Context.INPUT_METHOD_SERVICE; the keyboard is hidden before the grid
        // is shown.
        InputMethodManager imm = (InputMethodManager) this.getSystemService("input_method");
        if (imm != null && this.searchInput != null)
            imm.hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);

        if (!this.gridItems.isEmpty()) {
            GridView gv = this.gridView;
            gv.post(new TaskRunner2(gv, 23));
        } else {
            // With an empty grid it tries again after 200 ms instead of showing it.
            this.gridView.postDelayed(new PlayerActivityTask(this, retryCount, 5), 200L);
        }
    }

    public final void attachVlcViews() {
        MediaPlayer mp = this.mediaPlayer;
        if (mp == null)
            return;

        // isMenuVisible marks the views as attached; it is set only after attachViews succeeds, so
        // a failed attach is tried again on the next call.
        if (isMenuVisible)
            return;

        // Audio-only playback gets no video or subtitle surface.
        if (audioOnly)
            return;

        try {
            IVLCVout vout = mp.getVLCVout();
            vout.setVideoView(videoSurface);
            SurfaceView subtitles = subtitleSurface;
            if (subtitles != null)
                vout.setSubtitlesView(subtitles);
            vout.attachViews();
            isMenuVisible = true;

        } catch (Exception unused) {
        }
    }

    /**
     * Run before each stream switch here, so navigation history, progress and sync state do not
     * carry over to the new stream.
     */
    public final void resetPlaybackState() {
        navigationStack.clear();
        isPaused = false;
        onProgressTick = 0;
        lastSyncTime = -1;
        isActive = false;
        seekRemainingMs = 0;
    }

    public final int getDisplayScaleMode() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The longer side decides, so orientation does not matter: 3840x2160 gives
        // SCALE_FIT_SCREEN, 1920x1080 gives SCALE_BEST_FIT.
        int maxDim = Math.max(dm.widthPixels, dm.heightPixels);
        return maxDim >= FULLSCREEN_SCALE_WIDTH_THRESHOLD ? SCALE_FIT_SCREEN : SCALE_BEST_FIT;
    }

    public final void applySelectedTrack() {
        // ids[0] is a group index into currentCategory2.channels, or negative to keep the current
        // group; ids[1] is the item index.
        int[] ids = episodeIds;
        ChannelItem2 selected = findItem(ids);
        removeLoadingOverlay();
        // The loading overlay is removed even when no item is found.
        if (selected == null)
            return;
        durationKnown = true;
        if (ids[0] >= 0) {
            groupIndex = ids[0];
            this.altGroup = (Category) currentCategory2.channels.get(ids[0]);
        }
        channelIndex = ids[1];
        lastGroupIndex = this.groupIndex;
        currentIndex = ids[1];
        if (this.altGroup != null)

            AppState.seriesCategory = this.altGroup;
        lastHideTime = 0;
        lastPositionSampleMs = -1;
        cancelPendingHide();

        PlaybackProgress wp = AppState.getWatchEntry(2, selected.id);
        // Resumes only from unfinished progress above 5000; a value of 4000 starts from 0 and
        // clears resumeChannelId.
        if (wp != null && !wp.isComplete() && wp.bytesDone > 5000L) {
            lastPositionMs = wp.bytesDone;
            resumeChannelId = selected.id;
        } else {
            lastPositionMs = 0;
            resumeChannelId = -1;
        }
        prepareItemPlayback(Boolean.FALSE);
    }

    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(AppHelper.applyLocale(
                base, Float.MAX_VALUE));
    }

    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (isOverlayAttached()) {
            int keyCode = event.getKeyCode();
            boolean isDown = (event.getAction() == KeyEvent.ACTION_DOWN);
            // While the overlay is attached the keys below are consumed whether or not they act;
            // any other key continues to the checks further down.
            switch (keyCode) {
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    if (isDown) {
                        applySelectedTrack();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (isDown) {

                        View elapsedLabel = elapsedText;
                        TextView totalLabel = durationText;
                        if (elapsedLabel != null && totalLabel != null) {
                            if (elapsedLabel.isFocused()) {
                                totalLabel.requestFocus();
                            } else {
                                elapsedText.requestFocus();
                            }
                        }
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return true;
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_BUTTON_A:
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_NUMPAD_ENTER:
                    // Only the first down event acts, so holding the key does not fire repeatedly;
                    // repeats are still consumed.
                    if (isDown && event.getRepeatCount() == 0) {
                        TextView totalLabel = durationText;
                        if (totalLabel != null && totalLabel.isFocused()) {
                            // autoPlayNext is read before removeLoadingOverlay runs, so the branch
                            // follows its value at the moment of the press.
                            boolean wasActive = autoPlayNext;
                            removeLoadingOverlay();
                            if (wasActive) {
                                return true;
                            }
                            setControlsVisibility(View.VISIBLE);
                            return true;
                        }
                        applySelectedTrack();
                        return true;
                    }
                    return true;
                default:
                    break;
            }
        }
        View messageText = overlayView;
        if (
                messageText != null
                        && messageText.getVisibility() == View.VISIBLE
                        && controlsContainer.getVisibility() != View.VISIBLE
                        && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                        || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                ) {
            // Enter acts on release; the down event skips both branches and is consumed by the
            // final return.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                seekToResumePosition();
                return true;
            }
        } else {

            int playerState = -1;
            View hv = hintView;
            boolean hasHintOverlay = (hv != null && hv.getVisibility() == View.VISIBLE);
            if (hasHintOverlay && overlayList != null) {
                int key = event.getKeyCode();

                boolean prev = (key == KeyEvent.KEYCODE_DPAD_UP
                        || key == KeyEvent.KEYCODE_PAGE_UP || key == KeyEvent.KEYCODE_CHANNEL_UP);
                boolean next = (key == KeyEvent.KEYCODE_DPAD_DOWN
                        || key == KeyEvent.KEYCODE_PAGE_DOWN || key == KeyEvent.KEYCODE_CHANNEL_DOWN);

                if (prev || next) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        Handler hintHandler = mainHandler;
                        PlayerUiRunnable hideTask = hideControlsTask;
                        hintHandler.removeCallbacks(hideTask);
                        // Every step through the list restarts the 7 second timer for
                        // hideControlsTask.
                        hintHandler.postDelayed(hideTask, 7000L);

                        int total = overlayList.getCount();
                        if (total > 0) {
                            int sel = overlayList.getSelectedItemPosition();
                            // Falls back from the selected to the checked position, then to 0,
                            // when nothing is selected.
                            if (sel < 0) sel = overlayList.getCheckedItemPosition();
                            if (sel < 0) sel = 0;

                            // The new position is clamped to the list: with 10 items, Down on item
                            // 9 stays on 9 and Up on item 0 stays on 0.
                            int guarded = Math.max(0, Math.min(total - 1, sel + (next ? 1 : -1)));

                            if (!overlayList.hasFocus())
                                overlayList.requestFocus();

                            // setSelection also runs at an edge when the list had no selection, so
                            // it ends up with one.
                            if (guarded != sel || overlayList.getSelectedItemPosition() < 0) {
                                overlayList.setSelection(guarded);
                            }
                        }
                    }
                    return true;
                }
            }
            if (!isSessionActive()) {
                // Unless focusLocked is set, focus is pulled back to the controls on every key
                // event while one of them has focus.
                if (hasFocusedControl() && !focusLocked) {
                    focusControls();
                }

                if (hasFocusedControl()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (bottomBar2 != null
                                && bottomBar2.getVisibility() != View.VISIBLE) {
                            switch (event.getKeyCode()) {
                                case KeyEvent.KEYCODE_DPAD_UP:
                                    return true;
                                // Down releases the focus lock and returns focus to the controls.
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                    focusLocked = false;
                                    focusControls();
                                    bufferEnd = getPlaybackPosition();
                                    return true;
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                    if (hintView2 != null && hintView2.isFocused()
                                            && aspectButton != null && aspectButton.getVisibility() == View.VISIBLE) {
                                        aspectButton.requestFocus();
                                    } else if (btnBackPlayer != null && btnBackPlayer.getVisibility() == View.VISIBLE) {
                                        btnBackPlayer.requestFocus();
                                    }
                                    bufferEnd = getPlaybackPosition();
                                    return true;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                    if (btnBackPlayer != null && btnBackPlayer.isFocused()
                                            && aspectButton != null && aspectButton.getVisibility() == View.VISIBLE) {
                                        aspectButton.requestFocus();
                                    } else if (hintView2 != null && hintView2.getVisibility() == View.VISIBLE) {
                                        hintView2.requestFocus();
                                    }
                                    bufferEnd = getPlaybackPosition();
                                    return true;
                                default:
                                    break;
                            }

                        }
                    }
                    return super.dispatchKeyEvent(event);
                }
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Playback keys apply only on key down, with the bottom bar hidden,
                    // contentType other than 0 and a player present.
                    if (bottomBar2 != null
                            && bottomBar2.getVisibility() != View.VISIBLE
                            && contentType != 0
                            && mediaPlayer != null) {

                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                            case KeyEvent.KEYCODE_ENTER:
                            case KeyEvent.KEYCODE_BUTTON_A:
                            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                                // lastInteractionTime holds a seek target while one is pending and
                                // -1 otherwise; Enter commits it at once and drops anything queued
                                // on mainHandler2.
                                if (this.lastInteractionTime >= 0L) {

                                    // Commit the pending seek immediately
                                    mainHandler2.removeCallbacksAndMessages(null);
                                    long pendingPos = this.lastInteractionTime;
                                    this.lastInteractionTime = -1L;

                                    if (pendingPos < 0L) {
                                        return true;
                                    }
                                    hasSubtitles = Boolean.FALSE;
                                    seekTo(pendingPos);
                                    return true;
                                }

                                // A failing getPlayerState leaves playerState at -1, which skips
                                // the pause, resume and opening branches.
                                try {
                                    playerState = mediaPlayer.getPlayerState();
                                } catch (Exception unused) { }

                                // In libvlc's player states 3 is playing, 4 paused, 5 stopped and
                                // 6 ended; a stopped or ended player is also restarted with
                                // play().
                                if (playerState == 3) {
                                    pausePlayback();
                                    setControlsVisibility(View.VISIBLE);
                                    bufferEnd = getPlaybackPosition();
                                    try {

                                        castView.setImageResource(R.drawable.player_play);
                                    } catch (Exception unused) {
                                    }
                                    return true;
                                }
                                if (playerState == 4 || playerState == 5 || playerState == 6) {
                                    resumePlayback();
                                    setControlsVisibility(View.VISIBLE);
                                    bufferEnd = getPlaybackPosition();
                                    try {

                                        castView.setImageResource(R.drawable.player_pause);
                                    } catch (Exception unused) {
                                    }
                                    return true;
                                }
                                // While opening (state 1) with media present, the press is
                                // swallowed so it starts nothing else.
                                if (playerState == 1 && hasActiveMedia()) {
                                    return true;
                                }
                                if (this.currentItem != null) {
                                    scheduleAutoHide(0L);
                                    setControlsVisibility(View.VISIBLE);
                                    bufferEnd = getPlaybackPosition();
                                    return true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                if (hasActiveMedia()) {
                                    // Left and Right seek by 10 seconds, the fast-forward and
                                    // rewind keys by 60 seconds; without media the key goes to the
                                    // default dispatch.
                                    this.seekBy(-10_000L);
                                    return true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_RIGHT:
                                if (hasActiveMedia()) {
                                    this.seekBy(10_000L);
                                    return true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_UP:
                            case KeyEvent.KEYCODE_DPAD_DOWN:
                                // Up with controls shown moves focus to the first visible of
                                // hintView2, aspectButton and btnBackPlayer and locks it there;
                                // with controls hidden, Up or Down only shows them.
                                if (this.controlsContainer.getVisibility() == View.VISIBLE) {
                                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                                        View nextBtn;
                                        View hint2 = hintView2;
                                        if (hint2 != null && hint2.getVisibility() == View.VISIBLE) {
                                            nextBtn = hintView2;
                                        } else {
                                            View aspect = aspectButton;
                                            if (aspect != null && aspect.getVisibility() == View.VISIBLE) {
                                                nextBtn = aspectButton;
                                            } else {
                                                nextBtn = btnBackPlayer;
                                            }
                                        }
                                        if (nextBtn != null && nextBtn.getVisibility() == View.VISIBLE) {
                                            focusLocked = true;
                                            bufferEnd = getPlaybackPosition();
                                            nextBtn.requestFocus();

                                        }
                                    }
                                } else {
                                    setControlsVisibility(View.VISIBLE);
                                }
                                bufferEnd = getPlaybackPosition();
                                return true;
                            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                            case KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD:
                                if (hasActiveMedia()) {
                                    this.seekBy(60_000L);
                                    return true;
                                }
                                break;
                            case KeyEvent.KEYCODE_MEDIA_REWIND:
                            case KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD:
                                if (hasActiveMedia()) {
                                    this.seekBy(-60_000L);
                                    return true;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                }
                return super.dispatchKeyEvent(event);
            }
            // With a session active only Back is handled here; every other key goes to the default
            // dispatch.
            if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                return super.dispatchKeyEvent(event);
            }
            // Back acts on release and only if not canceled; its down event is consumed by the
            // final return, so the default handling never sees it.
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                this.handleBackNavigation();
                return true;
            }
        }
        return true;
    }

    public final void setQualityPreference(String quality) {
        SharedPreferences prefs = AppState.prefs;
        if (prefs != null) {
            // Stored under "q_pref"; with no preferences loaded nothing is saved, but the stream
            // selection below still runs.
            prefs.edit().putString("q_pref", quality).apply();
        }
        if ("auto".equals(quality)) {
            // In "auto" mode the stored rank is the display scale mode, 0 or 1.
            saveAutoQualityRank(getDisplayScaleMode());
        }
        nextVod = null;
        previousStream = null;
        // Clearing failedTracks lets streams that failed earlier be chosen again.
        failedTracks.clear();
        ChannelItem2 stream = selectQualityStream(currentItem);
        // Playback restarts only when a different stream object is chosen; otherwise, including
        // when none is found, only the quality button is updated.
        if (stream != null && stream != currentStream) {
            delayHandler2.removeCallbacksAndMessages(null);
            resetPlaybackState();
            cancelPendingHide();
            prepareItemPlayback(Boolean.FALSE);
            return;
        }
        updateQualityButton();
    }
}
