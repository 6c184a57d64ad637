package com.valterel.code;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;

import com.bumptech.glide.Glide;
import com.golden8k.iptv.car.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Pattern;
import org.videolan.libvlc.MediaPlayer;
import unnamed.AppState;
import unnamed.ActivityListener;
import unnamed.ChannelItem2;
import unnamed.ChannelListAdapter;
import unnamed.Category;
import unnamed.PlaybackProgress;
import unnamed.PlayerTickTask;
import unnamed.PlayerUiRunnable;
import unnamed.ClickHandler;

@OptIn(markerClass = UnstableApi.class)
public class PlayerActivity extends Activity implements View.OnKeyListener, ActivityListener {

    /**
     * Matches season/episode tags such as "S01E02" or "s1 e10"; group 1 captures only the season
     * number (1–3 digits).
     */
    public static final Pattern episodePattern = Pattern.compile("[sS](\\d{1,3})\\s*[eE]\\d{1,4}");

    public ChannelListAdapter listAdapter;

    public TextView skipIntroButton;

    public int[] episodeIds;

    public ImageView logoView;

    public int categoryIndex;

    public int channelIndex;

    public View hintView;

    public ProgressBar loadingBar;

    public int nextEpTicks;

    public TextView cancelButton;

    public TextView durationText;

    public LinearLayout overlayLayout;

    public ChannelItem2 currentItem;

    public ProgressBar loadingSpinner;

    public SeekBar seekBar;

    public TextView positionLabel;

    public int channelIndex2;

    public boolean stateFlag;

    public LinearLayout infoPanel;

    public ViewGroup controlsContainer;

    public View controlsView;

    public boolean modeFlag;

    public LinearLayout sidePanel;

    public ChannelItem2 pendingItem;

    public ChannelListAdapter channelAdapter2;

    public GridView gridView;

    public LinearLayout bottomBar2;

    public SimpleDateFormat timeFormat;

    public LinearLayout headerPanel;

    public TextView titleLabel;

    public View carouselView;

    public View bottomPanel;

    public View browseView;

    public ImageView carFavButton;

    public final ArrayList itemList = new ArrayList<>();

    public final ArrayList filteredList = new ArrayList<>();

    public Category currentCategory = null;

    public final ArrayList groupList = new ArrayList<>();

    public final ArrayList entryList = new ArrayList<>();

    public boolean switchFlag = false;

    public int groupIndex = -1;

    public long lastEventTime = 0L;

    public int selectedIndex = -1;

    public Boolean hasSubtitles = Boolean.FALSE;

    /**
     * Holds the stream duration in whole seconds, not milliseconds; 0 means not yet known.
     */
    public long bufferStart = 0L;

    public int contentType = -1;

    public int pendingIndex = -1;

    public int restoreIndex = -1;

    public String savedText = null;

    public MediaPlayer vlcVideo = null;

    public boolean playerFlag = false;

    public final Handler mainHandler2 = new Handler(Looper.getMainLooper());

    /**
     * Pending seek target in milliseconds; -1 means no seek is pending.
     */
    public long lastInteractionTime = -1L;

    public int lastPlayedId = -1;

    public int lastEpisodeId = -1;

    public long lastDurationMs = -1L;

    public long lastBufferedMs = 0L;

    public long lastToastMs = 0L;

    public boolean durationKnown = false;

    public final Handler nextEpHandler = new Handler(Looper.getMainLooper());

    public boolean autoPlayNext = false;

    public int maxRetries = 5;

    public final PlayerTickTask hideNextEpRunnable = new PlayerTickTask(this, 3);

    public final Handler autoHideHandler = new Handler(Looper.getMainLooper());

    public PlayerUiRunnable pendingHideTask = null;

    @Override
    public final void onBackPressed() {
        // If next-ep overlay is showing, dismiss it
        if (isOverlayAttached()) {
            // Read before the overlay is removed, so the decision uses the value in effect while
            // the card was shown. Controls come back only when the countdown was not an auto-play
            // one.
            boolean wasAutoPlay = autoPlayNext;
            removeLoadingOverlay();
            if (!wasAutoPlay) {
                setControlsVisibility(View.VISIBLE);

            }
            return;
        }
        // Checks run in priority order and each back press handles only the first matching layer.
        // bottomBar2 and controlsContainer are read without null checks, so they must exist by
        // then.
        if (isSessionActive()) {
            handleBackNavigation();
        } else if (hintView != null && hintView.getVisibility() == View.VISIBLE) {
            hideHint();
            setControlsVisibility(View.VISIBLE);

        } else if (bottomBar2.getVisibility() == View.VISIBLE) {
            navigateBack();
        } else if (controlsContainer.getVisibility() == View.VISIBLE) {
            setControlsVisibility(View.GONE);

        } else {
            updatePlaybackView();
        }
    }

    public final void showSkipIntro(boolean show) {
        if (show) {
            // The button is created and attached to the content root only once; later calls just
            // toggle its visibility.
            if (skipIntroButton == null) {
                float d = getResources().getDisplayMetrics().density;
                skipIntroButton = new TextView(this);
                skipIntroButton.setText("\u23ED  " + getString(R.string.skip_intro));
                skipIntroButton.setTextColor(0xFFFFFFFF);
                skipIntroButton.setTextSize(17);
                skipIntroButton.setTypeface(Typeface.DEFAULT_BOLD);
                // Sizes are in dp scaled by density; at density 2.0 this gives 40 px horizontal
                // and 22 px vertical padding.
                int ph = (int)(20 * d), pv = (int)(11 * d);
                skipIntroButton.setPadding(ph, pv, ph, pv);
                skipIntroButton.setClickable(true);
                GradientDrawable bg = new GradientDrawable();
                bg.setColor(0xE61A1A1E); // semi-transparent dark background
                bg.setCornerRadius(12 * d);
                bg.setStroke((int)(2 * d), 0xFFFFFFFF);
                skipIntroButton.setBackground(bg);
                skipIntroButton.setOnClickListener(new ClickHandler(this, 6));
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.END);
                lp.setMargins(0, 0, (int)(32 * d), (int)(150 * d));
                ((ViewGroup) findViewById(android.R.id.content)).addView(skipIntroButton, lp);
            }
            skipIntroButton.setVisibility(View.VISIBLE);
        } else {
            if (skipIntroButton != null) skipIntroButton.setVisibility(View.GONE);
        }
    }

    public final void showNextEpisode(int[] epIds, ChannelItem2 next, int waitSec, boolean isAuto) {
        removeLoadingOverlay(); // Remove any previous overlay first

        episodeIds = epIds;
        autoPlayNext = isAuto;
        // maxRetries takes the wait in seconds. At 100 ms per tick, a 5 s wait gives 50 ticks,
        // which is also the progress bar's maximum.
        maxRetries = waitSec;

        // The countdown runs in 0.1 s ticks
        final int totalTicks = maxRetries * 10;

        float d = getResources().getDisplayMetrics().density;

        setControlsVisibility(View.GONE);
        if (loadingSpinner != null) loadingSpinner.setVisibility(View.GONE);

        LinearLayout card = new LinearLayout(this);
        card.setOrientation(LinearLayout.HORIZONTAL);

        int pad = (int)(16*d);
        card.setPadding(pad, pad, pad, pad);
        
        GradientDrawable cardBg = new GradientDrawable();
        cardBg.setColor(0xF01A1A1E);
        cardBg.setCornerRadius(18 * d);
        cardBg.setStroke((int)(1*d), 0x33FFFFFF);
        card.setBackground(cardBg);
        card.setElevation(12*d);
        
        final ImageView posterIv = new ImageView(this);
        posterIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams((int)(74*d), (int)(110*d));
        ivLp.setMarginEnd(pad);
        card.addView(posterIv, ivLp);
        
        // Any exception here, including one from a null currentCategory, only leaves the poster on
        // the placeholder or empty; the card is still shown.
        try {
            Glide.with(this)
                .load(AppState.serverUrl + "/logo/cat/" + currentCategory.type)
                .placeholder(R.drawable.poster_placeholder)
                .error(R.drawable.poster_placeholder)
                .centerCrop()
                .into(posterIv);
        } catch (Exception e) {}

        final LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        card.addView(content, new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        final TextView header = new TextView(this);
        header.setText("\u23ED  " + getString(R.string.next_ep_label));
        header.setTextColor(0xFF7FB3FF);
        header.setTextSize(14);
        content.addView(header);

        TextView info = new TextView(this);
        // next must not be null; only its title may be.
        String nextTitle = (next.title != null) ? next.title : "";
        info.setText(nextTitle);
        info.setTextColor(0xFFFFFFFF);
        info.setTextSize(20);
        info.setTypeface(Typeface.DEFAULT_BOLD);
        info.setMaxLines(1);
        info.setEllipsize(TextUtils.TruncateAt.END);
        info.setMaxWidth((int) (360 * d));
        info.setPadding(0, (int)(2 * d), 0, (int)(8 * d));
        content.addView(info);

        // ── Countdown bar ──
        loadingBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        loadingBar.setMax(totalTicks);
        loadingBar.setProgress(0);
        loadingBar.setProgressTintList(ColorStateList.valueOf(0xFF2979FF));
        content.addView(loadingBar, new LinearLayout.LayoutParams((int)(340 * d), (int)(4 * d)));

        LinearLayout btnBar = new LinearLayout(this);
        btnBar.setOrientation(LinearLayout.HORIZONTAL);
        int bmt = (int)(10 * d);
        btnBar.setPadding(0, bmt, 0, 0);
        content.addView(btnBar);

        durationText = createButton(d, true, new PlayerUiRunnable(this, 18));
        cancelButton = createButton(d, false, new PlayerUiRunnable(this, 19));
        cancelButton.setText(getString(R.string.next_ep_cancel));

        btnBar.addView(durationText);
        LinearLayout.LayoutParams closeLp = new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
        closeLp.setMarginStart((int)(10 * d));
        btnBar.addView(cancelButton, closeLp);


        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM | Gravity.END);
        int margin = (int)(32 * d);
        lp.setMargins(0, 0, margin, margin);
        ((ViewGroup) findViewById(android.R.id.content)).addView(card, lp);
        overlayLayout = card;

        // The tick count is set before the first label update, so the label starts from the full
        // count.
        nextEpTicks = totalTicks;
        updateNextEpisodeLabel();

        // Focus goes to the first button so a D-pad confirm acts on it without navigating.
        durationText.requestFocus();

        // Start the countdown ticks
        nextEpHandler.postDelayed(hideNextEpRunnable, 100);
    }

    public final void updateFavoriteState() {
        if (carouselView == null) return;
        // contentType 0 shows browseView and hides bottomPanel; any other type does the reverse.
        // Once carouselView is set, these views are assumed to exist.
        boolean isTv = (contentType == 0);
        browseView.setVisibility(isTv ? View.VISIBLE : View.GONE);
        bottomPanel.setVisibility(isTv ? View.GONE : View.VISIBLE);
        boolean isFav = (currentItem != null) && AppState.isFavorite(contentType, currentItem.id);
        carFavButton.setImageResource(isFav ? R.drawable.ic_car_heart : R.drawable.ic_car_heart_off);
    }

    public final void scheduleAutoHide(long delayMs) {
        // Cancelling first keeps at most one hide task pending on autoHideHandler.
        cancelPendingHide();
        pendingHideTask = new PlayerUiRunnable(this, 0);
        autoHideHandler.postDelayed(pendingHideTask, delayMs);
    }

    public final void setGridColumns(int cols) {
        // The adapter is reattached only when the column count actually changes.
        if (gridView.getNumColumns() != cols) {
            gridView.setNumColumns(cols);
            // Reattach the adapter to apply the new layout
            if (channelAdapter2 != null) gridView.setAdapter(channelAdapter2);
        }
    }

    public final void seekBy(long deltaMs) {
        MediaPlayer p = vlcVideo;
        if (p == null) return;

        // Only seek while the player is playing or paused.
        int state;
        try {
            state = p.getPlayerState();
        } catch (Exception e) {
            return;
        }
        boolean playbackStarted = state == 3 /* playing */ || state == 4 /* paused */;
        if (!playbackStarted) {
            String msg = getString(R.string.seek_not_started);
            long now = SystemClock.elapsedRealtime();
            if (now - lastToastMs >= 2500L) { lastToastMs = now;
            }
            return;
        }
        // Skip when the stream is not seekable.
        boolean seekable = false;
        try { seekable = p.isSeekable(); } catch (Exception ignored) {}
        if (!seekable) {
            String msg = getString(R.string.seek_unsupported);
            long now = SystemClock.elapsedRealtime();
            if (now - lastToastMs >= 2500L) { lastToastMs = now;
            }
            return;
        }

        // 1. Cache the duration in seconds
        if (bufferStart <= 0) {
            try {
                long d = p.getLength();
                if (d > 0) bufferStart = d / 1000;
            } catch (Exception ignored) {}
        }

        long currentMs;
        long now = SystemClock.elapsedRealtime();

        // While a target is pending, presses add to it instead of to the player position, so
        // several quick presses accumulate. For example, three +10 s presses from 60 s give 90 s.
        if (lastInteractionTime < 0) {
            currentMs = Math.max(0, getPlaybackPosition());
            
            // 2. Within 4 s of the last known position, a jump of more than 3 s is ignored
            if (lastDurationMs >= 0 && (now - lastBufferedMs < 4000)) {
                if (Math.abs(currentMs - lastDurationMs) > 3000) {
                    currentMs = lastDurationMs;
                }
            }
        } else {
            currentMs = lastInteractionTime;
        }

        // Clamped to [0, length − 1 s]; with length 600 s, 598 000 + 10 000 becomes 599 000. When
        // the length is unknown, the upper bound is Long.MAX_VALUE / 2, so only the lower bound
        // applies.
        lastInteractionTime = Math.max(0, Math.min(bufferStart > 0 ? bufferStart * 1000 - 1000 : 4611686018427387903L, currentMs + deltaMs));

        // 3. Update the seek UI right away
        hasSubtitles = true; 
        setControlsVisibility(View.VISIBLE);
        
        long absoluteSec = lastInteractionTime / 1000;
        if (seekBar != null && bufferStart > 0) {
            // The progress value is a percentage of the cached length; 300 s of 600 s gives 50.
            seekBar.setProgress((int)(absoluteSec * 100 / bufferStart));
        }
        if (positionLabel != null) {
            // 3725 s shows as "1:02:05"; 125 s shows as "02:05".
            if (absoluteSec >= 3600) {
                String t = String.format("%d:%02d:%02d", absoluteSec / 3600, (absoluteSec % 3600) / 60, absoluteSec % 60);
                positionLabel.setText(t);
            } else {
                String m = String.format("%02d:%02d", absoluteSec / 60, absoluteSec % 60);
                positionLabel.setText(m);
            }
        }

        // 4. Apply after a short debounce
        mainHandler2.removeCallbacksAndMessages(null);
        mainHandler2.postDelayed(new PlayerUiRunnable(this, 10), 400);

    }


    public final void recordHistory() {
        // Live content (type 0) records without a player; other types need one.
        if (currentItem == null || (contentType != 0 && vlcVideo == null)) return;
        
        // Non-live content only records the item that was last loaded.
        if (contentType != 0 && lastPlayedId != -1) {
            // Once a load is recorded, other types record only when the item id equals
            // lastPlayedId and contentType equals lastEpisodeId.
            if (currentItem.id != lastPlayedId || contentType != lastEpisodeId) return;
        }
        
        PlaybackProgress ph = new PlaybackProgress();
        ph.status = contentType;
        ph.width = currentItem.id;
        ph.title = (currentItem.title != null) ? currentItem.title : "";
        ph.height = categoryIndex;
        ph.bufferCount = channelIndex2;
        ph.retryCount = groupIndex;
        ph.errorCode = channelIndex;
        
        long pos = 0;
        try { pos = (contentType != 0 && vlcVideo != null) ? getPlaybackPosition() : 0; } catch (Exception e) {}
        ph.bytesDone = pos;
        try {
            long dur = (contentType != 0 && vlcVideo != null) ? vlcVideo.getLength() : 0;
            // Falls back to the cached length; 600 s becomes 600 000 ms.
            if (dur <= 0 && bufferStart > 0) dur = bufferStart * 1000;
            ph.totalLength = Math.max(0, dur);
        } catch (Exception e) {
            ph.totalLength = 0;
        }
        
        // When flagged, record the position as the full length.
        if (durationKnown && ph.totalLength > 0) {
            ph.bytesDone = ph.totalLength;
        }
        ph.flags = (currentItem != null) ? currentItem.categoryId : 0;
        ph.startTime = System.currentTimeMillis();
        
        boolean isLoggedIn = AppState.loggedIn;

        // The key is type and id, e.g. "1:42", so each item keeps a single entry.
        String key = ph.status + ":" + ph.width;

        Map history = AppState.watchHistory;
        
        // 1. Move to end (MRU) by removing existing
        history.remove(key);

        // 2. Enforce limit before adding new item
        while (history.size() >= 30) {
            history.remove(history.keySet().iterator().next()); // remove oldest
        }

        // 3. Add new playback progress
        history.put(key, ph);
        
        AppState.saveWatchHistory();
        // Posted to the UI thread, so this method may run from other threads.
        runOnUiThread(new PlayerUiRunnable(this, 6));
    }


}
