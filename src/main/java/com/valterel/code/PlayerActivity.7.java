package com.valterel.code;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.OptIn;
import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.util.UnstableApi;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.golden8k.iptv.car.R;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Pattern;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import unnamed.ActivityListener;
import unnamed.AppState;
import unnamed.BrowseCard;
import unnamed.Category;
import unnamed.ChannelItem2;
import unnamed.ChannelListAdapter;
import unnamed.ChannelNames;
import unnamed.DetailsPanel;
import unnamed.DeviceUtils;
import unnamed.EpgLoadTask;
import unnamed.FocusRunnable;
import unnamed.KeyBuilder;
import unnamed.PlaybackProgress;
import unnamed.PlayerActivityTask;
import unnamed.PlayerControlCallback;
import unnamed.PlayerResumeClickListener;
import unnamed.PlayerUiRunnable;
import unnamed.RestartClickListener;
import unnamed.ResumeCancelListener;
import unnamed.StatsPingTask;
import unnamed.StringHelper;
import unnamed.TaskRunnable;
import unnamed.TrackOffListener;
import unnamed.ViewActionRunnable;
import unnamed.VodDetailsTask;

@OptIn(markerClass = UnstableApi.class)
public class PlayerActivity extends Activity implements View.OnKeyListener, ActivityListener {
    public static final Pattern episodePattern = Pattern.compile("[sS](\\d{1,3})\\s*[eE]\\d{1,4}");
    public static boolean playbackStarted = false;
    public int selectedIndex;
    public ChannelListAdapter carouselAdapter;
    public ListView categoryList;
    public ListView channelListView;
    public ImageView logoImage;
    public TextView aspectButton;
    public ChannelItem2 pendingItem;
    public ChannelItem2 resumeItem;
    public ChannelItem2 previousItem;
    public int categoryIndex;
    public GestureDetector gestureDetector;
    public Category currentCategory;
    public int channelIndex;
    public View hintView;
    public int currentIndex;
    public ChannelItem2 currentItem;
    public DetailsPanel detailsLoader;
    public EditText searchInput;
    public View btnBackPlayer;
    public ImageView thumbnailView;
    public ProgressBar loadingBar2;
    public TextView infoText;
    public TextView clockText;
    public SeekBar seekBar;
    public TextView positionLabel;
    public int channelIndex2;
    public TextView actorsText;
    public ImageView forwardIcon;
    public TextView genreText;
    public boolean isActive;
    public TextView channelNameText;
    public TextView clockView;
    public TextView castText;
    public ImageView channelIcon;
    public int audioTrackIndex;
    public TextView directorText;
    public TextView durationLabel;
    public LinearLayout bottomBar;
    public TextView bufferText;
    public TextView ageText;
    public TextView epgStartCurrentText;
    public LinearLayout epgBar;
    public ViewGroup controlsContainer;
    public boolean isMuted;
    public ListView channelList;
    public TextView errorText;
    public LibVLC vlcInstance;
    public BrowseCard mediaSession;
    public View bufferOverlay;
    public View overlayView2;
    public ChannelItem2 currentEpisode;
    public GridView gridView;
    public LinearLayout bottomBar2;
    public String currentTitle;
    public FrameLayout frameContainer;
    public TextView hintText;
    public final ArrayList catItems = new ArrayList<>();
    public final ArrayList channelItems = new ArrayList<>();
    public Category currentCategory2 = null;
    public final ArrayList allItems = new ArrayList<>();
    public final ArrayList favoriteItems = new ArrayList<>();
    public boolean isCompleted = false;
    public Category altGroup = null;
    public int lastGroupIndex = -1;
    public int groupIndex = -1;
    public final ArrayList gridItems = new ArrayList<>();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final PlayerUiRunnable hideControlsTask = new PlayerUiRunnable(this, 11);
    public int viewMode = 0;
    public long lastPositionMs = 0L;
    public int resumeChannelId = -1;
    public Boolean hasSubtitles = Boolean.FALSE;
    public long bufferStart = 0;
    public long bufferEnd = 0;
    public int contentType = -1;
    public int categoryId = -1;
    public int initialCatId = -1;
    public boolean controlsVisible = false;
    public boolean hasError = false;
    public String currentSourceUrl = null;
    public int initialVodId = -1;
    public int lastPlayerState = -1;
    public boolean showingDetails = false;
    public boolean isControlsVisible = false;
    public boolean hasInitialCat = false;
    public long lastBackPressTime = 0;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public MediaPlayer mediaPlayer = null;
    public boolean autoAdvance = false;
    public boolean fullscreenActive = false;
    public boolean forceRefresh = false;
    public ArrayList channelsCache = null;
    public ArrayList groupsCache = null;
    public int focusedIndex = -1;
    public int focusedSeason = -1;
    public int focusedEpisode = -1;
    public int bufferingLevel = -1;
    public String currentUrl = null;
    public boolean changingChannel = false;
    public boolean isOverlayVisible = false;
    public final Handler mainHandler2 = new Handler(Looper.getMainLooper());
    public boolean isHidden = false;
    public boolean isAnimating = false;
    public final PlayerUiRunnable autoHideTask = new PlayerUiRunnable(this, 12);
    public long lastHideTime = 0L;
    public boolean isRetrying = false;
    public boolean isStalled = false;
    public int lastCatId = -1;
    public int lastEpisodeId = -1;
    public long lastPositionSampleMs = -1L;
    public final ArrayDeque navigationStack2 = new ArrayDeque<>();
    public boolean isRecentVisible = false;
    public boolean skipResume = false;
    public boolean durationKnown = false;
    public int lastChannelNumber = -1;
    public long lastTickMs = 0L;
    public long pendingSeekTarget = -1L;
    public int pendingChannelId = -1;
    public boolean audioOnly = false;
    public boolean isMovieMode = false;
    public boolean introShown = false;
    public final HashSet failedTracks = new HashSet<>();
    public final HashMap cacheMap = new HashMap<>();

    public final void prepareItemPlayback(Boolean enabled) {
        recordHistory();
        durationKnown = false;
        removeLoadingOverlay();
        // Recorded for the resume check further down, which reads and clears it.
        isStalled = enabled;
        if (enabled) {
            updateSelectedItem();
            // With no pending episode the staged groups are dropped and nothing plays.
            if (currentEpisode == null) {
                groupsCache = null;
                return;
            }
            // Commits the staged browse state (category, series, season, indexes) as the playing
            // state, after clearing per-item history, caches and track state.
            channelsCache = groupsCache;
            focusedIndex = focusedSeason;
            focusedEpisode = bufferingLevel;
            groupsCache = null;
            lastHideTime = 0L;
            lastPositionSampleMs = -1L;
            lastChannelNumber = -1;
            previousItem = null;
            resumeItem = null;
            failedTracks.clear();
            cacheMap.clear();
            resetTrackState();
            navigationStack2.clear();
            isRecentVisible = false;
            isRetrying = false;
            ChannelItem2 episode = currentEpisode;
            // A saved resume position survives only if it belongs to the episode now being
            // committed.
            if (resumeChannelId != episode.id) {
                lastPositionMs = 0L;
                resumeChannelId = -1;
            }
            contentType = categoryId;
            currentCategory = AppState.currentCategory;
            categoryIndex = selectedIndex;
            currentCategory2 = AppState.currentSeries;
            channelIndex2 = audioTrackIndex;
            altGroup = AppState.currentSeason;
            groupIndex = lastGroupIndex;
            currentItem = episode;
            channelIndex = currentIndex;
        } else if (channelIndex > -1) {
            Category category = currentCategory;
            if (category == null) {
                return;
            }
            // Categories with children hold their items in the season when one is set, otherwise
            // in the series.
            if (!category.children.isEmpty()) {
                Category series = currentCategory2;
                if (series == null) {
                    return;
                }
                Category season = altGroup;
                if (season != null) {
                    if (season.items.size() <= channelIndex) {
                        return;
                    }
                    currentItem = (ChannelItem2) altGroup.items.get(channelIndex);
                } else {
                    if (series.items.isEmpty()) {
                        return;
                    }
                    if (currentCategory2.items.size() <= channelIndex) {
                        return;
                    }
                    currentItem = (ChannelItem2) currentCategory2.items.get(channelIndex);
                }
            } else {
                if (currentCategory.items.isEmpty()) {
                    return;
                }
                if (currentCategory.items.size() <= channelIndex) {
                    return;
                }
                currentItem = (ChannelItem2) currentCategory.items.get(channelIndex);
            }
        }
        if (currentItem != null && currentCategory != null) {
            String noTitle = "";
            if (enabled) {
                int type = contentType;
                if (type != 0) {
                    int statsId;
                    // For series the report is keyed by the series, falling back to the item's
                    // parent id, so all episodes count toward one entry.
                    if (type == 2) {
                        Category series = currentCategory2;
                        if (series != null) {
                            statsId = series.id;
                        } else {
                            statsId = currentItem.parentId;
                        }
                    } else {
                        statsId = currentItem.id;
                    }
                    // Only movie (1) and series (2) types with a positive id are reported. Live
                    // content (0) was already excluded above.
                    if (statsId > 0 && (type == 1 || type == 2) && !DeviceUtils.isStatsOptOut()) {
                        if (AppState.isSecondaryServer()) {
                            type += 10;
                        }
                        // Report each item at most once per day
                        SharedPreferences sharedPreferences = getApplicationContext()
                                .getSharedPreferences("discover", 0);
                        // Day number counted in whole UTC days since the epoch, so it rolls over
                        // at UTC midnight, not local midnight. For example, 1,700,000,000,000 ms /
                        // 86,400,000 gives day 19675.
                        String today = String.valueOf(System.currentTimeMillis() / 86400000L);
                        // By this point type has already been raised by 10 on the secondary
                        // server, so the same id gets a separate marker per server.
                        String sentKey = KeyBuilder.build(type, statsId, "sent_", "_");
                        // The marker is written before the ping thread starts, so the item counts
                        // as sent for today even if the ping itself fails.
                        if (!today.equals(sharedPreferences.getString(sentKey, ""))) {
                            sharedPreferences.edit().putString(sentKey, today).apply();
                            new Thread(new StatsPingTask(type, statsId), "vx-top").start();
                            // About one send in twenty also sweeps old markers, so the preference
                            // file does not grow with every item ever played.
                            if (Math.random() < 0.05) {
                                // Occasionally drop markers from earlier days
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                // getAll() is read first and removals only go through the editor,
                                // so nothing changes until apply() runs.
                                for (Map.Entry<String, ?> entry : sharedPreferences.getAll().entrySet()) {
                                    if (entry.getKey().startsWith("sent_") && !today.equals(entry.getValue())) {
                                        editor.remove(entry.getKey());
                                    }
                                }
                                editor.apply();
                            }
                        }
                    }
                }
            }
            String categoryName = currentCategory.name;
            castText.setText(categoryName == null ? "" : categoryName);
            String itemName = currentItem.name;
            channelNameText.setText(itemName == null ? "" : itemName);
            seekBar.setProgress(0);
            positionLabel.setText("00:00");
            clockText.setText("00:00");
            int hiddenVis = View.GONE;
            bottomBar.setVisibility(View.GONE);
            epgBar.setVisibility(View.GONE);
            if (AppState.currentSeries != null) {
                int seriesId = currentCategory2.id;
            } else if (AppState.currentCategory != null) {
                int categoryKey = currentCategory.id;
            }
            String logoUrl;
            String streamUrl;
            if (currentCategory.kind == 0) {
                String itemLogo = currentItem.logoUrl;
                logoUrl = itemLogo != null && !itemLogo.isEmpty() ? currentItem.logoUrl
                        : AppState.logoBaseUrl + "/logo/chn/" + currentItem.id;
                ChannelItem2 resolved = resolveStreamItem(currentItem);
                // Kept for the quality dialog, which labels the source actually chosen.
                pendingItem = resolved;
                String resolvedUrl = resolved.streamUrl;
                if (resolvedUrl != null && !resolvedUrl.isEmpty()) {
                    streamUrl = resolved.streamUrl;
                } else {
                    streamUrl = AppState.liveStreamUrl(resolved.id);
                }
            } else {
                String itemLogo = currentItem.logoUrl;
                logoUrl = itemLogo != null && !itemLogo.isEmpty() ? currentItem.logoUrl
                        : currentItem.parentId > 0 ? AppState.logoBaseUrl + "/logo/cat/" + currentItem.parentId
                        : AppState.logoBaseUrl + "/logo/vod/" + currentItem.id;
                String itemUrl = currentItem.streamUrl;
                if (itemUrl != null && !itemUrl.isEmpty()) {
                    streamUrl = currentItem.streamUrl;
                } else {
                    int vodId = currentItem.id;
                    streamUrl = AppState.apiBaseUrl + "/android/getvod?id=" + vodId + "&hash=" + AppState.authHash;
                }
            }
            // The browse card is refreshed in place only for live content with the card already
            // showing and a refresh or fullscreen pending. Otherwise the card is hidden and the
            // controls shown.
            boolean keepBrowseCard = (forceRefresh || fullscreenActive) && contentType == 0 && mediaSession != null
                    && bottomBar2.getVisibility() == View.VISIBLE;
            // One-shot flag: cleared whatever branch is taken.
            forceRefresh = false;
            if (keepBrowseCard) {
                refreshBrowseCard();
            } else {
                bottomBar2.setVisibility(View.GONE);
                setControlsVisibility(View.VISIBLE);
            }
            if (frameContainer != null) {
                frameContainer.setVisibility(View.GONE);
            }
            bufferEnd = 0L;
            int type = contentType;
            if (type != 0) {
                ChannelItem2 item = currentItem;
                if (item != null) {
                    // isStalled holds the enabled flag from entry and is consumed here, so the
                    // prompt is considered at most once per committed selection.
                    boolean askResume = isStalled;
                    isStalled = false;
                    if (askResume) {
                        if (skipResume) {
                            skipResume = false;
                        } else {
                            int itemId = item.id;
                            // The resume prompt is skipped when the same item and type were the
                            // last ones handed to playUrl, when a position is already pending in
                            // lastPositionMs, or when a prompt was already raised.
                            if ((itemId != lastCatId || type != lastEpisodeId) && lastPositionMs <= 0L && !isRetrying) {
                                PlaybackProgress progress = AppState.findProgress(type, itemId);
                                // Only offered past one minute of progress and for items not
                                // marked finished.
                                if (progress != null && progress.itemId != 0 && progress.positionMs > 60000L
                                        && !progress.isFinished()) {
                                    long positionMs = progress.positionMs;
                                    long seconds = positionMs / 1000L;
                                    // For example, 3,725,000 ms is 3725 s and shows as "1:02:05".
                                    // 125 s shows as "02:05".
                                    String timeText = seconds >= 3600L
                                            ? String.format("%d:%02d:%02d", seconds / 3600L,
                                            seconds % 3600L / 60L, seconds % 60L)
                                            : String.format("%02d:%02d", seconds / 60L, seconds % 60L);
                                    // Set before the dialog opens, so a later call cannot stack a
                                    // second prompt. It is cleared again at 225 when a new item is
                                    // committed.
                                    isRetrying = true;
                                    AlertDialog dialog = new AlertDialog.Builder(this, R.style.VortexDialog)
                                            .setTitle(getString(R.string.resume_title))
                                            .setMessage(new StringBuilder()
                                                    .append(currentItem.name != null
                                                            ? StringHelper.concat(new StringBuilder(), currentItem.name, "\n\n")
                                                            : noTitle)
                                                    .append(getString(R.string.resume_msg, timeText)).toString())
                                            .setPositiveButton(getString(R.string.resume_continue),
                                                    new PlayerResumeClickListener(this, positionMs, streamUrl))
                                            .setNegativeButton(getString(R.string.resume_restart),
                                                    new RestartClickListener(0, this, streamUrl))
                                            .setCancelable(true)
                                            .setOnCancelListener(new ResumeCancelListener(this, positionMs, streamUrl))
                                            .create();
                                    dialog.show();
                                    try {
                                        // -1 is DialogInterface.BUTTON_POSITIVE, so D-pad focus
                                        // starts on "continue". A failure here only loses the
                                        // initial focus.
                                        dialog.getButton(-1).requestFocus();
                                    } catch (Exception e) {
                                    }
                                    cancelPendingHide();
                                    cancelPendingRunnable();
                                    refreshPlayerUi();
                                    // The stream is not opened here. Each dialog listener receives
                                    // streamUrl and starts playback itself.
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            openStream(streamUrl);
            RequestBuilder<Drawable> builder = Glide.with(this)
                    .load(logoUrl).override(200, 200).fitCenter().placeholder(R.drawable.live).error(R.drawable.live);
            (DeviceUtils.isTvMode(this) && contentType == 0
                    ? builder.format(DecodeFormat.PREFER_ARGB_8888).encodeFormat(Bitmap.CompressFormat.PNG)
                    : builder).into(channelIcon);
            if (currentCategory.kind == 0) {
                bottomBar.setVisibility(View.GONE);
                // Off TV the bar is INVISIBLE, so it keeps its layout space. On TV it is GONE.
                epgBar.setVisibility(!DeviceUtils.isTvMode(this) ? View.INVISIBLE : hiddenVis);
                bufferText.setText("");
                directorText.setText("");
                epgStartCurrentText.setText("");
                ageText.setText("");
                new EpgLoadTask(this, null, currentItem).execute(new String[0]);
                return;
            }
            epgBar.setVisibility(View.GONE);
            bottomBar.setVisibility(!DeviceUtils.isTvMode(this) ? View.INVISIBLE : hiddenVis);
            durationLabel.setText("");
            genreText.setText("");
            actorsText.setText("");
            new VodDetailsTask(this, 0).execute(new String[0]);
        }
    }

    /**
     * Zero or negative sizes are ignored, and a failure from the video output leaves the previous
     * size in place.
     */
    public final void setVideoWindowSize(int width, int height) {
        MediaPlayer player = mediaPlayer;
        if (player != null && width > 0 && height > 0) {
            try {
                player.getVLCVout().setWindowSize(width, height);
            } catch (Exception e) {
            }
        }
    }

    public final void setControlsVisibility(int visibility) {
        // Picture-in-picture always hides the controls, whatever was requested.
        if (isInPipMode()) {
            visibility = View.GONE;
        }
        controlsContainer.setVisibility(visibility);
        if (btnBackPlayer != null) {
            btnBackPlayer.setVisibility(visibility);
        }
        if (aspectButton != null) {
            aspectButton.setVisibility(visibility == View.VISIBLE && !isInPipMode() ? View.VISIBLE : View.GONE);
        }
        // The browse icons only apply to live content.
        int browseVis = contentType == 0 ? View.VISIBLE : View.GONE;
        if (forwardIcon != null) {
            forwardIcon.setVisibility(browseVis);
        }
        if (thumbnailView != null) {
            thumbnailView.setVisibility(browseVis);
        }
        updateQualityButton();
        updateFavoriteState();
        if (visibility == View.VISIBLE) {
            if (mediaPlayer != null && contentType != 0 && !hasSubtitles) {
                // Stays negative when the current position can't be read
                long posSeconds = -1L;
                try {
                    if (mediaPlayer.hasMedia()) {
                        // Negative times from the player are clamped to 0.
                        posSeconds = Math.max(0L, mediaPlayer.getTime()) / 1000L;
                    }
                } catch (Exception e) {
                }
                if (posSeconds >= 0L) {
                    if (posSeconds >= 3600L) {
                        positionLabel.setText(String.format("%d:%02d:%02d", posSeconds / 3600L, (posSeconds % 3600L) / 60L, posSeconds % 60L));
                    } else {
                        positionLabel.setText(String.format("%02d:%02d", posSeconds / 60L, posSeconds % 60L));
                    }
                    if (bufferStart > 0L) {
                        // Progress is a percentage with bufferStart taken in the same seconds
                        // unit. For example, 300 s of 1200 gives 25. The guard avoids dividing by
                        // zero before a length is known.
                        seekBar.setProgress((int) (posSeconds * 100L / bufferStart));
                    }
                }
            }
            // Posted at most once per visible span. Hiding clears introShown so the next show
            // posts again.
            if (!introShown) {
                controlsContainer.post(new PlayerUiRunnable(this, 9));
            }
        } else {
            introShown = false;
        }
    }

    public final void stopPlayback3() {
        // Marks a channel change in progress. playUrl clears it.
        changingChannel = true;
        if (overlayView2 != null) {
            overlayView2.setVisibility(View.VISIBLE);
        }
        cancelPendingHide();
        resetPlaybackState();
        cancelPendingRunnable();
        if (mediaPlayer != null) {
            // Stop and detach are guarded separately, so a failing stop still detaches the media.
            try {
                mediaPlayer.stop();
            } catch (Exception e) {
            }
            try {
                mediaPlayer.setMedia(null);
            } catch (Exception e) {
            }
            SystemClock.uptimeMillis();
        }
    }

    public final void showTemporaryOverlay() {
        isHidden = true;
        isAnimating = false;
        if (loadingBar2 != null) {
            loadingBar2.setVisibility(View.VISIBLE);
        }
        // Removing first keeps a single pending hide and restarts the 7-second window.
        mainHandler2.removeCallbacks(autoHideTask);
        mainHandler2.postDelayed(autoHideTask, 7000L);
    }

    public final void playUrl(String url) {
        // The VLC instance and player are created lazily on first use.
        if (vlcInstance == null || mediaPlayer == null) {
            initVlc();
        }
        changingChannel = false;
        isOverlayVisible = false;
        if (overlayView2 != null) {
            overlayView2.setVisibility(View.VISIBLE);
        }
        if (currentItem != null) {
            // Remembered so the resume check skips prompting again for the item just started.
            lastCatId = currentItem.id;
            lastEpisodeId = contentType;
        }
        stopPlayback2();
        currentUrl = url;
        try {
            resetPlaybackState();
            Media media = new Media(vlcInstance, Uri.parse(url));
            addCachingOption(media);
            // The audio-only choice is fixed per media at start time. ":no-video" keeps VLC from
            // decoding video.
            isMovieMode = audioOnly;
            if (isMovieMode) {
                media.addOption(":no-video");
            }
            mediaPlayer.setMedia(media);
            // The local Media reference is released once handed to the player.
            media.release();
            mediaPlayer.play();
        } catch (Exception e) {
        }
    }

    public final void seekToResumePosition() {
        if (currentItem != null && currentCategory2 != null) {
            long resume = Math.max(0L, getPlaybackPosition());
            long intro = introPosition(currentCategory2.id, -1L);
            // Jump to the stored intro end, or 90 seconds ahead when none is known
            long target = intro > resume + 2000L ? intro : resume + 90000L;
            // When no positive value came back, the computed target is passed back for this
            // series.
            if (intro <= 0L) {
                introPosition(currentCategory2.id, target);
            }
            // Records which item the jump belongs to, when it was asked for, and where to. The
            // seek itself needs a player.
            pendingChannelId = currentItem.id;
            lastTickMs = SystemClock.elapsedRealtime();
            pendingSeekTarget = target;
            showSkipIntro(false);
            if (mediaPlayer != null) {
                seekTo(target);
            }
        }
    }

    public final void handleBackNavigation() {
        // From the details view, back leaves the player entirely.
        if (showingDetails) {
            removeOverlay();
            exitPlayer();
            return;
        }
        setFocusBlocked(false);
        DetailsPanel panel = detailsLoader;
        // The panel view is detached from its parent, and focus returns to the remembered view
        // only if it is still attached.
        if (panel.isOpen()) {
            if (panel.isOpen()) {
                ((ViewGroup) panel.panelView.getParent()).removeView(panel.panelView);
                panel.panelView = null;
            }
            if (panel.focusView != null && panel.focusView.isAttachedToWindow()) {
                panel.focusView.requestFocus();
            }
            boolean hasListener = panel.hasListener;
            PlayerControlCallback callback = panel.listener;
            // Grid follow-up only runs when the panel was opened with a listener.
            if (!hasListener) {
                return;
            }
            PlayerActivity activity = (PlayerActivity) callback.player;
            if (activity.viewMode == 2) {
                // Read before navigateBack runs. Refocus only happens when it still indexes into
                // gridItems.
                int savedIndex = activity.audioTrackIndex;
                activity.navigateBack();
                if (savedIndex >= 0 && savedIndex < activity.gridItems.size()) {
                    activity.currentIndex = savedIndex;
                    activity.gridView.post(new FocusRunnable(callback, savedIndex, 3));
                }
            }
        }
    }

    public final void showQualityDialog() {
        ChannelItem2 item = currentItem;
        // Without several sources there is nothing to choose, so no dialog is shown.
        if (!hasMultipleSources(item)) {
            return;
        }
        ArrayList names = ChannelNames.collectQualities(item);
        String chosen = getPreferredQuality();
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // 18 dp of padding. For example, at density 2.0 that is 36 px.
        int pad = (int) (dp * 18.0F);
        list.setPadding(pad, pad, pad, pad);
        GradientDrawable card = new GradientDrawable();
        // ARGB with alpha 0xF0, so the card is nearly opaque.
        card.setColor(0xF01A1A1E);
        card.setCornerRadius(18.0F * dp);
        list.setBackground(card);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).setView(scroll).create();
        String currentQuality = pendingItem != null ? ChannelNames.qualityLabel(pendingItem.detail) : "";
        list.addView(makeLabel(getString(R.string.quality_title) + "   ·   " + getString(R.string.quality_now, currentQuality), dp));
        TextView autoBtn = makeButton(getString(R.string.quality_auto_row), "auto".equals(chosen), dp, new TrackOffListener(this, dialog, 0));
        list.addView(autoBtn);
        // Focus starts on "auto" unless a listed quality matches the saved choice. If several
        // match, the last one wins.
        TextView foundBtn = autoBtn;
        for (String quality : (ArrayList<String>) names) {
            boolean selected = quality.equals(chosen);
            TextView btn = makeButton(quality, selected, dp, new TaskRunnable(this, 11, dialog, quality));
            list.addView(btn);
            if (selected) {
                foundBtn = btn;
            }
        }
        dialog.show();
        // The window background is made transparent after show(), so only the rounded card is
        // visible.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        foundBtn.post(new ViewActionRunnable(foundBtn, 0));
    }

    public final void refreshChannelList() {
        if (hintView != null && categoryList != null) {
            ArrayList items = gridItems;
            int position = 0;
            // With an empty grid the whole browser is rebuilt instead.
            if (items.isEmpty()) {
                refreshBrowser();
                return;
            }
            BaseAdapter adapter = carouselAdapter;
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            ListView list = categoryList;
            ArrayList cached = channelsCache;
            // Falls back to row 0 when the stored index is out of range.
            if (channelIndex >= 0 && channelIndex < items.size()) {
                position = channelIndex;
            }
            // With cached channels, the playing item's row wins: first matched by identity, then
            // by id.
            if (cached != null) {
                ChannelItem2 current = currentItem;
                if (current != null) {
                    int index = items.indexOf(current);
                    if (index < 0) {
                        for (int i = 0; i < items.size(); i++) {
                            if (((ChannelItem2) items.get(i)).id == currentItem.id) {
                                index = i;
                                break;
                            }
                        }
                    }
                    if (index >= 0) {
                        position = index;
                    }
                }
            }
            list.setItemChecked(position, true);
            hintView.setVisibility(View.VISIBLE);
            setControlsVisibility(View.GONE);
            list.post(new PlayerActivityTask(this, position, 0));
            Handler handler = mainHandler;
            PlayerUiRunnable hide = hideControlsTask;
            // Restarts the 7-second auto-hide rather than adding a second one.
            handler.removeCallbacks(hide);
            handler.postDelayed(hide, 7000L);
        }
    }
}
