/*
 * Runs a browse-and-play screen for live channels (mode 0), movies (1) and series (2). A category
 * column, sub-category and season columns and a poster grid select an item; prepareItemPlayback
 * turns it into a stream URL and a logo URL, and playUrl hands the stream to a LibVLC MediaPlayer
 * that initVlc creates on demand. The browse selection lives in selectedIndex,
 * selectedSubCategoryIndex, lastGroupIndex, currentIndex and AppState's live, VOD and series
 * categories, and starting playback copies it into separate playing fields, so browsing does not
 * disturb what plays. Keys pass through dispatchKeyEvent and then onKeyDown and onKeyUp, which
 * route them to the browse overlay, player controls, zap list, details panel or next-episode card.
 * recordHistory keeps per-item progress in AppState.watchHistory and must run before stopPlayback
 * or releaseResources, because non-live progress needs the player.
 */
package com.valterel.code;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Rational;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import android.widget.Toast;

import androidx.annotation.OptIn;
import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.ui.PlayerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.golden8k.iptv.car.R;
import com.valterel.util.BgPlayService;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.interfaces.IVLCVout;

import unnamed.AudioFocusListener;
import unnamed.EngineHelper;
import unnamed.DetailsPanel;
import unnamed.ListButtonUpdater;
import unnamed.CallbackDispatcher;
import unnamed.AppState;
import unnamed.PlaybackProgress;
import unnamed.PlaybackWatchdog;
import unnamed.MetadataLoader;
import unnamed.AppHelper;
import unnamed.ProbeTask;
import unnamed.ActivityListener;
import unnamed.ChannelNames;
import unnamed.UrlBuilder;
import unnamed.DispatchRunnable;
import unnamed.PlayerTickTask;
import unnamed.ChannelItem2;
import unnamed.ChannelListAdapter;
import unnamed.Category;
import unnamed.CategoryAdapter;
import unnamed.ApiClient;
import unnamed.BrowseCard;
import unnamed.PlayerRefreshReceiver;
import unnamed.PlayerItemClickListener2;
import unnamed.HideControlsRunnable;
import unnamed.PlayerControlCallback;
import unnamed.ActivityTextWatcher;
import unnamed.BackgroundTarget;
import unnamed.CatalogUtil;
import unnamed.ChannelLongClickListener;
import unnamed.ClickFeedbackListener;
import unnamed.ClickHandler;
import unnamed.ControlsAutoHideListener;
import unnamed.DataLoadTask;
import unnamed.DataObserver;
import unnamed.DeviceUtils;
import unnamed.DispatchRunnable4;
import unnamed.EditorActionHandler;
import unnamed.FocusChangeHandler;
import unnamed.FocusRunnable;
import unnamed.FocusStyler;
import unnamed.FullscreenRunnable;
import unnamed.KeyBuilder;
import unnamed.LayoutChangeListener;
import unnamed.PlatformHelpers;
import unnamed.PlayerActivityTask;
import unnamed.PlayerEventListener;
import unnamed.PlayerGestureListener;
import unnamed.PlayerItemClickListener;
import unnamed.PlayerItemSelectedListener;
import unnamed.PlayerKeyListener2;
import unnamed.PlayerKeyListener;
import unnamed.PlayerListTask;
import unnamed.PlayerResumeClickListener;
import unnamed.PlayerSeekBarListener;
import unnamed.PlayerSelectionTask;
import unnamed.PlayerStateHelper;
import unnamed.PlayerStepRunnable;
import unnamed.PlayerTouchListener;
import unnamed.PlayerTouchToggle;
import unnamed.RemoteServer;
import unnamed.DialogChoiceListener;
import unnamed.ResumeCancelListener;
import unnamed.RunnableClickListener;
import unnamed.ScrollStateHandler;
import unnamed.SeekWatchdog;
import unnamed.StationFetchTask;
import unnamed.StatsPingTask;
import unnamed.TaskRunnable;
import unnamed.TaskRunner2;
import unnamed.TrackOffListener;
import unnamed.ViewActionRunnable;
import unnamed.ContentLoadTask;
import unnamed.VoutSurfaceCallback;

@OptIn(markerClass = {UnstableApi.class})
public class PlayerActivity extends Activity implements View.OnKeyListener, ActivityListener {
    public static String seasonFormat = "Season %1$d";
    public static final int[] SCALE_MODE_LABELS = {R.string.scale_fit, R.string.scale_zoom, R.string.scale_fill, R.string.scale_16_9};
    public static boolean instanceActive = false;
    public int selectedPosition;
    public TextView infoText;
    public int[] itemPositions;
    public ImageView channelLogo;
    public TextView channelNameText;
    public PlayerRefreshReceiver refreshReceiver;
    public ChannelItem2 lastItem;
    public ChannelItem2 previewItem;
    public ImageView favoriteIcon;
    public Object lockObject;
    public int retryCount;
    public int currentIndex;
    public GestureDetector gestureDetector;
    public ProbeTask probeTask;
    public Category currentCategory;
    public int categoryIndex;
    public int detailsMode;
    public ChannelItem2 detailsItem;
    public ProgressBar loadingSpinner;
    public int overlayMode;
    public TextView statusText;
    public int lastKeyCode;
    public TextView errorText;
    public LinearLayout errorPanel;
    public ChannelItem2 currentItem;
    public EditText searchInput;
    public SurfaceView videoSurface;
    public TextView clockText;
    public ImageView playPauseIcon;
    public ProgressBar bufferingBar;
    public TextView searchHint;
    public TextView positionText;
    public SeekBar seekBar;
    public TextView durationText;
    public TextView titleText;
    public int scaleMode;
    public TextView subtitleText;
    public ImageView backIcon;
    public ImageView nextIcon;
    public TextView descriptionText;
    public long startTime;
    public long lastSeekTime;
    public long lastKeyTime;
    public long lastUpdateTime;
    public boolean stalling;
    public boolean isBuffering;
    public CategoryAdapter categoryAdapter;
    public TextView epgNowText;
    public TextView epgNextText;
    public TextView epgTimeText;
    public ImageView epgIcon;
    public int volumeLevel;
    public TextView audioTrackText;
    public TextView subtitleTrackText;
    public LinearLayout trackPanel;
    public TextView qualityText;
    public ProgressBar epgProgress;
    public TextView volumeText;
    public TextView brightnessText;
    public LinearLayout volumePanel;
    public AudioManager audioManager;
    public ViewGroup rootLayout;
    public View browseView;
    public boolean isFullscreen;
    public boolean isMuted;
    public ListView episodeList;
    public TextView episodeTitleText;
    public LinearLayout countContainer;
    public ListView seasonList;
    public TextView sectionTitleText;
    public TextView itemCountText;
    public TextView categoryTitleText;
    public BrowseCard browseCard;
    public PlayerView exoPlayerView;
    public SurfaceView subtitleSurface;
    public CategoryAdapter seasonAdapter;
    public ChannelItem2 lastPlayedItem;
    public ChannelListAdapter episodeAdapter;
    public GridView itemGrid;
    public CategoryAdapter groupAdapter;
    public LinearLayout menuPanel;
    public String currentUrl;
    public FrameLayout videoContainer;
    public SimpleDateFormat timeFormat;
    public LinearLayout headerPanel;
    public TextView messageText;
    public View dimView;
    public View topBar;
    public ImageView posterImage;
    public final ArrayList categories = new ArrayList<>();
    public final ArrayList subCategories = new ArrayList<>();
    public Category selectedCategory = null;
    // Shown subset of allItems. resetSearch refills it from allItems, and refreshItemStatus keeps
    // its favorite flags in step with the full list.
    public final ArrayList visibleItems = new ArrayList<>();
    public final ArrayList episodes = new ArrayList<>();
    public boolean isSearching = false;
    public boolean isLoading = false;
    public final ArrayList seasons = new ArrayList<>();
    public Category selectedSeason = null;
    public int selectedSeasonIndex = -1;
    public int selectedEpisodeIndex = -1;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    // Timed hide for the zap overlay, posted on mainHandler 7 s after the overlay opens or a zap
    // key is pressed. hideHint and each repost remove it first, so repeated presses restart the
    // timer instead of stacking copies.
    public final HideControlsRunnable hideControlsTask = new HideControlsRunnable(this, 11);
    public int browseDepth = 0;
    public long lastBackPress = 0L;
    public int restoreIndex = -1;
    public int restoreCategoryIndex = -1;
    public float brightness = -1.0F;
    public Boolean isTouchMode = Boolean.FALSE;
    public long playStartTime = 0L;
    public long lastPositionSave = 0L;
    public int lastCategoryId = -1;
    public int lastContentMode = -1;
    public boolean isRestoring = false;
    public int resumeItemId = -1;
    public boolean autoPlay = false;
    public String resumeUrl = null;
    public int audioTrackId = -1;
    public int subtitleTrackId = -1;
    public boolean tracksLoaded = false;
    public boolean subtitlesEnabled = false;
    public boolean isSeeking = false;
    public long seekTarget = 0L;
    public final Handler playbackHandler = new Handler(Looper.getMainLooper());
    public boolean vlcReleased = false;
    public final PlayerControlCallback playerCallback = new PlayerControlCallback(this);
    public boolean isPrepared = false;
    public boolean hasError = false;
    public ArrayList audioTracks = null;
    public ArrayList subtitleTracks = null;
    public int selectedSubCategoryIndex = -1;
    public int subtitleTrackIndex = -1;
    public int videoWidth = -1;
    public int videoHeight = -1;
    public String lastError = null;
    public boolean errorShown = false;
    public boolean retryPending = false;
    public boolean reconnecting = false;
    public final Handler retryHandler = new Handler(Looper.getMainLooper());
    public long retryStartTime = -1L;
    public boolean stallDetected = false;
    public boolean stallReported = false;
    public final HideControlsRunnable stallCheckTask = new HideControlsRunnable(this, 12);
    public long lastProgressTime = 0L;
    public boolean introSkipped = false;
    public boolean introShown = false;
    public int introItemId = -1;
    public int outroItemId = -1;
    public long introEndPosition = -1L;
    public long outroStartPosition = -1L;
    public long lastPosition = 0L;
    public long lastDuration = 0L;
    public long bufferStartTime = 0L;
    public int bufferCount = 0;
    public long lastBufferEnd = -1L;
    public final ArrayDeque bufferEvents = new ArrayDeque<>();
    public boolean qualityDowngraded = false;
    public long lastQualityChange = 0L;
    public final Handler qualityHandler = new Handler(Looper.getMainLooper());
    public long qualityCheckTime = -1L;
    public long lastStatsTime = 0L;
    public int statsItemId = -1;
    public final PlaybackWatchdog watchdog = new PlaybackWatchdog(this);
    public boolean watchdogActive = false;
    public int watchdogItemId = -1;
    public final PlayerControlCallback detailsCallback = new PlayerControlCallback(this);
    public boolean detailsVisible = false;
    public final Handler detailsHandler = new Handler(Looper.getMainLooper());
    public boolean countdownActive = false;
    public int countdownSeconds = 5;
    public int nextEpisodeId = -1;
    public final PlayerTickTask countdownTask = new PlayerTickTask(this, 3);
    public final Handler countdownHandler = new Handler(Looper.getMainLooper());
    public long lastTickTime = 0L;
    public long zapStartTime = -1L;
    public int zapNumber = -1;
    public final PlayerTickTask zapTask = new PlayerTickTask(this, 4);
    public boolean zapActive = false;
    public boolean menuVisible = false;
    public boolean listVisible = false;
    public ArrayList recentChannels = null;
    public int previousChannelId = -1;
    public int previousCategoryId = -1;
    public final Handler infoHandler = new Handler(Looper.getMainLooper());
    public final PlayerTickTask hideInfoTask = new PlayerTickTask(this, 0);
    public final Handler epgHandler = new Handler(Looper.getMainLooper());
    public HideControlsRunnable epgTask = null;
    public int epgRequestCount = 0;
    public final Handler clockHandler = new Handler(Looper.getMainLooper());
    public final Handler focusHandler = new Handler(Looper.getMainLooper());
    public PlayerTickTask focusTask = null;
    public final HashSet loadingCategories = new HashSet<>();
    public final PlayerItemClickListener2 itemClickListener = new PlayerItemClickListener2(this, 0);
    public final PlayerItemClickListener2 categoryClickListener = new PlayerItemClickListener2(this, 1);
    public final PlayerItemClickListener2 seasonClickListener = new PlayerItemClickListener2(this, 2);
    public final PlayerItemClickListener2 episodeClickListener = new PlayerItemClickListener2(this, 3);
    public boolean firstResume = true;
    public boolean isStopped = false;
    public boolean isDestroyed = false;
    public boolean pipMode = false;
    public boolean keyLocked = false;
    public boolean longPressHandled = false;
    public boolean dpadCenterDown = false;
    public boolean seekMode = false;
    public long seekKeyTime = 0L;
    public final HashSet failedUrls = new HashSet<>();
    public final HashMap urlCache = new HashMap<>();
    public final ArrayDeque playHistory = new ArrayDeque<>();
    public long pendingResumePosition = -1L;
    public final Handler previewHandler = new Handler(Looper.getMainLooper());
    public final PlayerTickTask previewTask = new PlayerTickTask(this, 2);

    // Undoes a search: visibleItems becomes a fresh copy of allItems, then the search box is
    // emptied. The hint is hidden only when a search box exists, so without one the list is still
    // reset but the hint is left as it was.
    public static void resetSearch(PlayerActivity playerActivity) {
        ArrayList items = playerActivity.visibleItems;
        // Clearing before the copy keeps repeated resets from appending allItems twice; afterwards
        // both lists hold the same items in the same order.
        items.clear();
        items.addAll(playerActivity.allItems);
        TextView searchView = playerActivity.searchInput;
        if (searchView != null) {
            searchView.setText("");
            playerActivity.searchHint.setVisibility(View.GONE);
        }
    }

    // True only for an item with at least two child variants, since one child offers no choice.
    // This gates showQualityDialog, the live quality button and the long-press tracking of OK on
    // live items in onKeyDown.
    public static boolean hasMultipleVariants(ChannelItem2 item) {
        return item != null && item.children != null && item.children.size() > 1;
    }

    // Saves a positive value for the item, otherwise returns the saved one (-1 if none).
    public static long introPosition(int itemId, long position) {
        // Nothing is stored or read when prefs are not loaded or itemId is 0 or less. Example:
        // introPosition(42, 95000) stores the key intro_42 and returns 95000; a later
        // introPosition(42, -1) returns 95000, and an id never stored returns -1.
        // seekToResumePosition passes the series category type here, so one intro position is
        // shared by every episode of a series.
        SharedPreferences prefs = AppState.prefs;
        if (prefs != null && itemId > 0) {
            if (position > 0L) {
                prefs.edit().putLong("intro_" + itemId, position).apply();
                return position;
            }
            return prefs.getLong("intro_" + itemId, -1L);
        }
        return -1L;
    }

    // A null category counts as not empty, so callers that want to skip nulls must test for them
    // first. A category is empty only when its channels and its subItems are both null or empty.
    // selectPendingChannel uses this to swap an empty start category for a named one that has
    // content.
    public static boolean isEmptyCategory(Category category) {
        if (category != null) {
            ArrayList channels = category.channels;
            if (channels == null || channels.isEmpty()) {
                ArrayList subItems = category.subItems;
                if (subItems == null || subItems.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    // Numbers are taken directly, so 12.7 becomes 12; anything else is parsed from its trimmed
    // text, so " 15 " gives 15. A missing key, a blank string, a JSON null (whose text is "null")
    // or text such as "abc" ends in the fallback, because the parse error is swallowed by the
    // catch.
    public static int optIntFromJson(JSONObject object, String key, int fallback) {
        try {
            Object value = object.opt(key);
            if (value != null) {
                if (value instanceof Number) {
                    return ((Number) value).intValue();
                }
                String text = value.toString().trim();
                if (!text.isEmpty()) {
                    return Integer.parseInt(text);
                }
            }
        } catch (Exception ignored) {}
        return fallback;
    }

    // Recomputes favorite for the current categoryId in both lists, so the full list and the
    // shown list agree.
    public static void refreshItemStatus(PlayerActivity playerActivity) {
        for (ChannelItem2 item : (ArrayList<ChannelItem2>) playerActivity.allItems) {
            item.favorite = AppState.isItemFavorite(playerActivity.categoryId, item);
        }
        for (ChannelItem2 item : (ArrayList<ChannelItem2>) playerActivity.visibleItems) {
            item.favorite = AppState.isItemFavorite(playerActivity.categoryId, item);
        }
    }

    // Case-insensitive match of the word as a whole word inside the text.
    public static boolean containsWord(String text, String word) {
        // Null text, a null word or an empty word give false. Both sides are lower-cased with
        // Locale.ROOT, so the match does not depend on the device language. Example:
        // containsWord("Sports HD", "hd") is true, while containsWord("HDTV", "hd") is false
        // because a letter follows the hit.
        if (text == null || word == null || word.isEmpty()) {
            return false;
        }
        Locale locale = Locale.ROOT;
        String lowerText = text.toLowerCase(locale);
        String lowerWord = word.toLowerCase(locale);
        int indexOf = lowerText.indexOf(lowerWord);
        while (indexOf >= 0) {
            // A hit starts on a boundary at the start of the text or after a character that is
            // neither a letter nor a digit, so in "x-hd" the hit after '-' qualifies, but in "xhd"
            // it does not.
            boolean startsAtBoundary = indexOf == 0 || !Character.isLetterOrDigit(lowerText.charAt(indexOf - 1));
            int end = indexOf + lowerWord.length();
            boolean endsAtBoundary = end >= lowerText.length() || !Character.isLetterOrDigit(lowerText.charAt(end));
            if (startsAtBoundary && endsAtBoundary) {
                return true;
            }
            // Moving one past the last hit lets the search try later, possibly overlapping, hits.
            // In "xhd hd" the first hit at 1 fails the boundary test, and the next search from 2
            // finds the whole word at 4.
            indexOf++;
            indexOf = lowerText.indexOf(lowerWord, indexOf);
        }
        return false;
    }

    // Fills the browse header from categoryId: 1 shows the movies section, 2 the series section
    // and any other value the live section. The count line uses the live, movie or series text,
    // and in series mode switches to the episode text once browseDepth reaches 2. It ends by
    // refreshing the browse card through updateQualityPanel.
    public static void updateBrowseHeader(PlayerActivity playerActivity) {
        int visible = 0;
        TextView sectionTitle = playerActivity.sectionTitleText;
        if (sectionTitle != null) {
            int mode = playerActivity.categoryId;
            sectionTitle.setText(mode == 1 ? R.string.nav_movies : mode == 2 ? R.string.nav_series : R.string.nav_live);
        }
        TextView categoryTitle = playerActivity.categoryTitleText;
        if (categoryTitle != null) {
            categoryTitle.setText(playerActivity.getNowPlayingTitle());
            // The count is the size of allItems, the unfiltered list, so it does not shrink while
            // a search narrows the grid.
            int size = playerActivity.allItems.size();
            int mode = playerActivity.categoryId;
            int countFormat = mode == 0 ? R.string.browse_count_live
                    : mode == 1 ? R.string.browse_count_movies
                    : playerActivity.browseDepth >= 2 ? R.string.browse_count_eps : R.string.browse_count_series;
            playerActivity.itemCountText.setText(playerActivity.getString(countFormat, String.valueOf(size)));
            // 0 and 8 are View.VISIBLE and View.GONE. The container below uses View.INVISIBLE (4)
            // when there are no items instead, so the count row keeps its space in the header
            // while the text itself disappears.
            playerActivity.itemCountText.setVisibility(size > 0 ? 0 : 8);
            View container = playerActivity.countContainer;
            if (container != null) {
                container.setVisibility(size <= 0 ? 4 : visible);
            }
        }
        playerActivity.updateQualityPanel();
    }

    // In series mode (2) the owning series is found first through findCategoryById; its channels
    // are loaded on demand, and its direct episodes and then each season's episodes are matched on
    // exact id. If that fails, every group of the mode's list is scanned: AppState.allItems for 0,
    // pendingItems for 1, selectedItems otherwise. Returns null when nothing matches.
    public static ChannelItem2 findVodById(int mode, int itemId) {
        if (mode == 2) {
            Category series = findCategoryById(itemId);
            // Only a series with a source is loaded and searched here; one without a source goes
            // straight to the general scan below.
            if (series != null && series.source != null) {
                AppHelper.loadChannelsLazy(series);
                for (ChannelItem2 item : (ArrayList<ChannelItem2>) series.subItems) {
                    if (item.id == itemId) {
                        return item;
                    }
                }
                Iterator seasonIterator = series.channels.iterator();
                while (seasonIterator.hasNext()) {
                    for (ChannelItem2 item : (ArrayList<ChannelItem2>) ((Category) seasonIterator.next()).subItems) {
                        if (item.id == itemId) {
                            return item;
                        }
                    }
                }
            }
        }
        // The list scanned follows the same mode mapping as setCategory, so a lookup made with the
        // browse mode searches the lists the category column was built from.
        for (Iterator groupIterator = (mode == 0 ? AppState.allItems : mode == 1 ? AppState.pendingItems : AppState.selectedItems).iterator(); groupIterator.hasNext();) {
            Category group = (Category) groupIterator.next();
            for (ChannelItem2 item : (ArrayList<ChannelItem2>) group.subItems) {
                // containsId is used only at this top level, where one grouped item may stand for
                // several ids; the nested loops compare ids exactly.
                if (item.containsId(itemId)) {
                    return item;
                }
            }
            for (Category child : (ArrayList<Category>) group.channels) {
                for (ChannelItem2 item : (ArrayList<ChannelItem2>) child.subItems) {
                    if (item.id == itemId) {
                        return item;
                    }
                }
                Iterator grandchildIterator = child.channels.iterator();
                while (grandchildIterator.hasNext()) {
                    for (ChannelItem2 item : (ArrayList<ChannelItem2>) ((Category) grandchildIterator.next()).subItems) {
                        if (item.id == itemId) {
                            return item;
                        }
                    }
                }
            }
        }
        return null;
    }

    // Despite the parameter name, any item id can be passed; the series Category that holds it is
    // returned, not the season. A positive lookupPacked value is taken as the series type and
    // matched directly. Otherwise every series in AppState.selectedItems is scanned, checking its
    // direct episodes and each season's episodes. Returns null when the id is not found.
    public static Category findCategoryById(int episodeId) {
        int lookupTimeValue = AppHelper.lookupPacked(episodeId);
        if (lookupTimeValue > 0) {
            Iterator groupIterator = AppState.selectedItems.iterator();
            while (groupIterator.hasNext()) {
                for (Category series : (ArrayList<Category>) ((Category) groupIterator.next()).channels) {
                    if (series.type == lookupTimeValue) {
                        return series;
                    }
                }
            }
        }
        // The full scan also runs when the fast lookup produced a type that no loaded series has.
        Iterator groupIterator = AppState.selectedItems.iterator();
        while (groupIterator.hasNext()) {
            for (Category series : (ArrayList<Category>) ((Category) groupIterator.next()).channels) {
                for (ChannelItem2 item : (ArrayList<ChannelItem2>) series.subItems) {
                    if (item.id == episodeId) {
                        return series;
                    }
                }
                for (Category season : (ArrayList<Category>) series.channels) {
                    for (ChannelItem2 item : (ArrayList<ChannelItem2>) season.subItems) {
                        if (item.id == episodeId) {
                            return series;
                        }
                    }
                }
            }
        }
        return null;
    }

    // Returns the q_pref value written by setQualityPreference, or "auto" when prefs are not
    // loaded or the key was never written. selectQualityStream turns any other value into a rank
    // with qualityRank.
    public static String getPreferredQuality() {
        SharedPreferences sharedPreferences = AppState.prefs;
        return sharedPreferences != null ? sharedPreferences.getString("q_pref", "auto") : "auto";
    }

    // Keeps every non-null track with an id of 0 or more and drops those with negative ids. A null
    // array yields an empty list rather than null, so callers can iterate without a check.
    public static ArrayList filterTracks(MediaPlayer.TrackDescription[] trackDescriptions) {
        ArrayList tracks = new ArrayList();
        if (trackDescriptions != null) {
            for (MediaPlayer.TrackDescription trackDescription : trackDescriptions) {
                if (trackDescription != null && trackDescription.id >= 0) {
                    tracks.add(trackDescription);
                }
            }
        }
        return tracks;
    }

    // The rank is clamped to 0..4 before saving, so 7 is stored as 4 and -2 as 0.
    // selectQualityStream reads it back as the auto-mode target and never lets the target fall
    // below getDisplayScaleMode.
    public static void saveAutoQualityRank(int rank) {
        SharedPreferences sharedPreferences = AppState.prefs;
        if (sharedPreferences != null) {
            sharedPreferences.edit().putInt("q_auto_rank", Math.max(0, Math.min(4, rank))).apply();
        }
    }

    // Fills movie categories that have no items yet from the cached movies_list response for each
    // category, without going to the network. It walks a copy of AppState.pendingItems, so changes
    // to the shared list during parsing do not break the iteration. A parse failure in one
    // category only skips that category; any other failure ends the pass silently.
    public static void loadMoviesFromCache() {
        String cached;
        try {
            Iterator<Category> iterator = new ArrayList<Category>(AppState.pendingItems).iterator();
            while (iterator.hasNext()) {
                Category category = iterator.next();
                // Only categories with a positive type, no items and no sub-categories qualify,
                // and only when a non-empty cache entry exists for that type.
                if (category != null && category.type > 0 && category.subItems.isEmpty() && category.channels.isEmpty() && (cached = ApiClient.readCache(category.type, "movies_list", "catid")) != null && !cached.isEmpty()) {
                    try {
                        JSONArray jsonArray = new JSONArray(cached);
                        ArrayList movies = new ArrayList(jsonArray.length());
                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(index);
                            int optInt = jsonObject.has("I") ? jsonObject.optInt("I", 0) : optIntFromJson(jsonObject, "id", jsonObject.optInt("stream_id", 0));
                            if (optInt != 0) {
                                ChannelItem2 channelItem2 = new ChannelItem2();
                                channelItem2.id = optInt;
                                channelItem2.type = 1;
                                // The title falls back through N, nm, name, stream_display_name
                                // and title, ending in an empty string, so one parser serves both
                                // short-key caches and fuller server lists.
                                channelItem2.title = jsonObject.optString("N", jsonObject.optString("nm", jsonObject.optString("name", jsonObject.optString("stream_display_name", jsonObject.optString("title", "")))));
                                channelItem2.posterUrl = jsonObject.optString("Y", jsonObject.optString("year", ""));
                                channelItem2.cast = jsonObject.optString("G", jsonObject.optString("genre", ""));
                                // When container_extension is missing, the item keeps its existing
                                // liveUrl value.
                                channelItem2.liveUrl = jsonObject.optString("container_extension", channelItem2.liveUrl);
                                channelItem2.extra = jsonObject.optString("stream_url", "");
                                channelItem2.logoUrl = jsonObject.optString("stream_icon", jsonObject.optString("icon", ""));
                                movies.add(channelItem2);
                            }
                        }
                        // Checked again just before assigning, so a category that another path
                        // filled while this one was parsing keeps those items.
                        if (category.subItems.isEmpty()) {
                            category.subItems = movies;
                        }
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    // Outside kids mode the same list object is returned, not a copy, so callers must not modify
    // it. In kids mode only non-null categories whose type, written as a string, is in the kids
    // set for this mode are kept, in their original order.
    public static List filterByIds(ArrayList categories, int mode) {
        if (!EngineHelper.isKidsModeOn()) {
            return categories;
        }
        HashSet kidsCategoryIds = EngineHelper.getKidsCategoryIds(mode);
        ArrayList filtered = new ArrayList();
        Iterator iterator = categories.iterator();
        while (iterator.hasNext()) {
            Category category = (Category) iterator.next();
            if (category != null && kidsCategoryIds.contains(String.valueOf(category.type))) {
                filtered.add(category);
            }
        }
        return filtered;
    }

    // Acts only on an item with no logo. Series entries (type 2) take their own id as categoryId
    // and copy the series icon when a series with that type is found. Episodes (type 3) take the
    // icon or the category id from their owning series. Anything else without a categoryId copies
    // logo and categoryId from the catalog copy found by findVodById, and as a last resort takes
    // the category id from the watch entry's flags, which recordHistory fills from the item's
    // categoryId.
    public static void fillItemDetails(PlayerActivity playerActivity, ChannelItem2 channelItem2) {
        String logoUrl = channelItem2.logoUrl;
        if (logoUrl == null || logoUrl.isEmpty()) {
            int type = channelItem2.type;
            if (type == 2) {
                channelItem2.categoryId = channelItem2.id;
                for (Category group : (ArrayList<Category>) AppState.selectedItems) {
                    for (Category series : (ArrayList<Category>) group.channels) {
                        if (series.type == channelItem2.id) {
                            String query = series.query;
                            if (query != null && !query.isEmpty()) {
                                // The icon is copied only when it is non-empty; either way the
                                // search stops at the first series whose type matches.
                                channelItem2.logoUrl = series.query;
                            }
                            return;
                        }
                    }
                }
                return;
            }
            if (type == 3) {
                Category series = findCategoryById(channelItem2.id);
                if (series != null) {
                    fillFromCategory(channelItem2, series);
                    return;
                }
            }
            // A positive categoryId already lets callers build a /logo/cat/ URL, so the lookups
            // below are skipped for such items.
            if (channelItem2.categoryId <= 0) {
                ChannelItem2 found = findVodById(playerActivity.categoryId, channelItem2.id);
                if (found != null) {
                    channelItem2.logoUrl = found.logoUrl;
                    channelItem2.categoryId = found.categoryId;
                }
                String foundLogo = channelItem2.logoUrl;
                if ((foundLogo == null || foundLogo.isEmpty()) && channelItem2.categoryId <= 0) {
                    PlaybackProgress watchEntry = AppState.getWatchEntry(playerActivity.categoryId, channelItem2.id);
                    if (watchEntry != null) {
                        int flags = watchEntry.flags;
                        if (flags > 0) {
                            channelItem2.categoryId = flags;
                        }
                    }
                }
            }
        }
    }

    // Prefers the category icon: an item without a logo takes the category query as its logo. If
    // the category has no icon either, the item gets the category type as categoryId, which
    // prepareItemPlayback and refreshBrowser turn into a /logo/cat/ URL. An item that already has
    // a logo keeps it and its categoryId.
    public static void fillFromCategory(ChannelItem2 channelItem2, Category category) {
        String query = category.query;
        if (query == null || query.isEmpty()) {
            String logoUrl = channelItem2.logoUrl;
            if (logoUrl == null || logoUrl.isEmpty()) {
                channelItem2.categoryId = category.type;
                return;
            }
            return;
        }
        String logoUrl = channelItem2.logoUrl;
        if (logoUrl == null || logoUrl.isEmpty()) {
            channelItem2.logoUrl = category.query;
        }
    }

    // Opens the movie details panel for an item. The panel is created once and reused; its
    // previous details are cleared, the title and logo are set, and the button row is rebuilt from
    // the watch history. Metadata then loads in the background, and browse focus stays blocked
    // until removeOverlay or handleBackNavigation calls setFocusBlocked(false).
    public static void showDetails(PlayerActivity playerActivity, ChannelItem2 channelItem2) {
        if (playerActivity.detailsLoader == null) {
            playerActivity.detailsLoader = new DetailsPanel(playerActivity, playerActivity.detailsCallback);
        }
        playerActivity.detailsItem = channelItem2;
        playerActivity.detailsMode = 1;
        DetailsPanel panel = playerActivity.detailsLoader;
        panel.detailsLoaded = false;
        panel.details = null;
        panel.itemId = channelItem2.id;
        String title = channelItem2.title;
        String logoUrl = channelItem2.logoUrl;
        // Without a logo the panel gets a URL built from the server address, the /logo/vod/ path,
        // the item id and the .jpg suffix.
        panel.setTitleAndLogo(title,
                logoUrl != null && !logoUrl.isEmpty() ? channelItem2.logoUrl
                : UrlBuilder.buildUrl(new StringBuilder().append(AppState.serverUrl).append("/logo/vod/"), ".jpg", channelItem2.id));
        panel.buttonRow.removeAllViews();
        // The watch entry is always read with mode 1, whatever categoryId is.
        PlaybackProgress watchEntry = AppState.getWatchEntry(1, panel.itemId);
        Context context = panel.context;
        View firstButton;
        // A continue button appears only for an entry with a non-zero status, more than 60000 ms
        // watched and not complete; bytesDone holds the position in ms, as recordHistory stores
        // it. Example: an entry at 125000 ms gives a continue button for that position plus a
        // restart button, while one at 45000 ms gives just the watch button.
        if (watchEntry != null && watchEntry.status != 0 && watchEntry.bytesDone > 60000L && !watchEntry.isComplete()) {
            long position = watchEntry.bytesDone;
            firstButton = panel.createPrimaryButton(context.getString(R.string.details_continue_plain, DetailsPanel.formatPosition(position)), new DispatchRunnable(panel, position, 1));
            panel.buttonRow.addView(firstButton);
            panel.buttonRow.addView(panel.createSecondaryButton(context.getString(R.string.details_restart), new ListButtonUpdater(panel, 2)));
        } else {
            firstButton = panel.createPrimaryButton(context.getString(R.string.details_watch_plain), new ListButtonUpdater(panel, 3));
            panel.buttonRow.addView(firstButton);
        }
        panel.show();
        // Focus goes to the first button, so a D-pad OK acts on continue or watch at once.
        firstButton.requestFocus();
        MetadataLoader.load(context, "movie", channelItem2.id, new CallbackDispatcher(panel, 4));
        // Blocking browse focus keeps D-pad moves from leaving the panel for the lists behind it.
        playerActivity.setFocusBlocked(true);
    }

    // ---- Category model ----
    public final ArrayList<Category> catItems = new ArrayList<>();
    // Full unfiltered data — search with an empty query restores it
    public final ArrayList<ChannelItem2> allItems = new ArrayList<>();
    // Search source used instead of the playable list when non-empty
    public final ArrayList<ChannelItem2> favoriteItems = new ArrayList<>();
    public boolean isRefreshing = false;
    public boolean isCompleted = false;
    // Item id that lastPositionMs belongs to; prepareItemPlayback zeroes lastPositionMs when a
    // different item starts from the browse selection, so a position saved for one item is not
    // applied to another.
    public int resumeChannelId = -1;

    // ---- Channel model ----
    public final ArrayList<Category> groupItems = new ArrayList<>();
    // Season index within the selected sub-category while browsing; prepareItemPlayback copies it
    // into groupIndex for the playing item.
    public int lastGroupIndex = -1;
    // Items currently shown in the grid. The zap list adapter created in onCreate is built on this
    // same list, so changing it also changes what the zap list shows.
    public final ArrayList<ChannelItem2> gridItems = new ArrayList<>();

    public ListView groupList;

    // ---- State ----
    public long bufferEnd = 0L;
    // Browse mode set by setCategory: 0 live, 1 movies, 2 series. It is -1 before the first
    // setCategory and when refreshBrowser forces a reload.
    public int categoryId = -1;
    // Set when the intent names an item to open directly; navigateBack then exits the activity
    // instead of stepping back through the lists.
    public boolean hasOpenItem = false;
    public boolean isControlsVisible = false;
    // Set when the intent names a start category. Backing out of that category's top level
    // finishes the activity, and selectPendingChannel ends it with a toast when the category is
    // missing or empty.
    public boolean hasInitialCat = false;

    // ---- Media ----
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Created by initVlc and set back to null by releaseResources, which onStop calls; playUrl
    // recreates it on demand, so most methods test it for null first.
    public MediaPlayer mediaPlayer = null;
    public FrameLayout frameContainer;
    public View overlayView2;
    public LinearLayout bottomBar2;
    // Item resolved from the browse selection by updateSelectedItem; prepareItemPlayback(true)
    // plays it.
    public ChannelItem2 currentEpisode;
    // Copied into focusedEpisode when playback starts from the browse selection.
    public int bufferingLevel = -1;
    public View hintView;
    public ChannelListAdapter channelAdapter2;
    public CategoryAdapter catAdapter;
    public DetailsPanel detailsLoader;
    // Browse card built in onCreate; read by updateQualityPanel, enterFullscreen and
    // exitFullscreen, and null when the season panel was not a LinearLayout.
    public BrowseCard mediaSession;
    public LinearLayout actionButtons;

    public TextView epgStartCurrentText;
    public GridView gridView;
    public LinearLayout bottomBar3;
    public ProgressBar loadingBar2;

    public TextView audioText;

    // Background ProbeTask that resolves a non-live URL before it plays; startSearch, stopPlayback
    // and releaseResources cancel it.
    public ProbeTask loadTask;

    public boolean isActive;

    // Set by pausePlayback and cleared by resumePlayback and playUrl, so it records a deliberate
    // pause; canPlayInline refuses background audio while it is set.
    public boolean isOverlayVisible = false;

    // True from a stop until playUrl starts the next media; canPlayInline and refreshBrowser treat
    // the player as idle while it is set.
    public boolean changingChannel = false;

    // Posted on controlsHandler 15 s after a live URL starts; cancelHandlerCallbacks removes it
    // together with everything else on that handler.
    public final PlayerTickTask hideControlsTask2 = new PlayerTickTask(this, 0);

    // Incremented on every playback start; stale background work compares against it
    public long lastBackPressTime = 0L;
    public final Handler autoHideHandler = new Handler(Looper.getMainLooper());
    public final Handler controlsHandler = new Handler(Looper.getMainLooper());
    public final Handler audioHandler = new Handler(Looper.getMainLooper());
    // One-shot flag read by prepareItemPlayback to keep the browse card instead of hiding the
    // browse overlay; every prepare clears it.
    public boolean forceRefresh = false;

    // Cleared by updateLayoutSpacing; refreshBrowser shows the category column only while it is
    // false.
    public boolean autoAdvance = false;

    /** Check if network mode is on (manual or auto-detected weak network). */
    public static boolean isNetworkModeOn() {
        // net_mode "on" or "off" decides directly; any other value, including the default "auto",
        // follows the net_weak_auto flag. Without prefs the mode is off. addCachingOption raises
        // the VLC caching for each media when this returns true.
        if (AppState.prefs == null) return false;
        String mode = AppState.prefs.getString("net_mode", "auto");
        if ("on".equals(mode)) return true;
        if ("off".equals(mode)) return false;
        return AppState.prefs.getBoolean("net_weak_auto", false);
    }

    /** Parse item list JSON and assign items to categories by category_id/catid.
     * @param type 0=live, 1=vod, 2=series */
    public static void parseCategoryJson(int type, String json, ArrayList<Category> categories) {
        // Returns without changes for null or empty input, and a JSON error also returns before
        // anything is written, so the categories are updated fully or not at all.
        if (json == null || json.isEmpty() || categories == null) return;

        // Snapshot categories (needs synchronized since caller may pass catItems directly)
        ArrayList<Category> sortedCategories;
        // The caller's list is locked only for the copy, so parsing runs without holding it.
        synchronized (categories) {
            sortedCategories = new ArrayList<>(categories);
        }

        // Every positive category type maps to itself, and each sub-category id in its extras maps
        // to the parent, so an item tagged with a sub-category id lands in the parent. Example: a
        // parent of type 10 with extras keys 101 and 102 receives items whose category id is 10,
        // 101 or 102.
        java.util.HashMap<Integer, Category> catById = new java.util.HashMap<>();
        java.util.HashMap<Category, ArrayList<ChannelItem2>> catItems = new java.util.HashMap<>();
        // Series sub-categories per parent category (keyed by parent Category object)
        java.util.HashMap<Category, ArrayList<Category>> catSeriesMap = new java.util.HashMap<>();

        try {
            for (Category cat : sortedCategories) {
                // Categories with type 0 or less, such as the favorites (-1), history (-2) and All
                // (-3) entries that setCategory adds, are left out of every map and never receive
                // parsed items.
                if (cat != null && cat.type > 0) {
                    catById.put(cat.type, cat);
                    catItems.put(cat, new ArrayList<ChannelItem2>());
                    catSeriesMap.put(cat, new ArrayList<Category>());
                    // Sub-category ids resolve to their parent category
                    if (cat.extras != null) {
                        for (Integer subId : (Set<Integer>) cat.extras.keySet()) {
                            catById.put(subId, cat);
                        }
                    }
                }
            }

            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                int itemId = 0;
                if (obj.has("I")) {
                    itemId = obj.optInt("I", 0);
                } else {
                    itemId = optIntFromJson(obj, "id", obj.optInt("stream_id", obj.optInt("series_id", 0)));
                }
                if (itemId == 0) continue;
                // Live lists carry the parent in category_id, other lists in catid. A missing
                // value gives -1, and the entry is dropped because no category matches it.
                int catId = optIntFromJson(obj, type == 0 ? "category_id" : "catid", -1);
                Category cat = catId >= 0 ? catById.get(catId) : null;
                if (cat != null) {
                    String name = obj.optString("N", obj.optString("nm", obj.optString("name",
                            obj.optString("stream_display_name", obj.optString("title", "")))));
                    // Series entries become Category objects with index 2 whose type is the series
                    // id; they are attached later as the parent's channels, while live and movie
                    // entries become ChannelItem2 items.
                    if (type == 2) {
                        Category series = new Category();
                        series.type = itemId;
                        series.name = name;
                        series.index = 2;
                        series.group = obj.optString("Y", obj.optString("year",
                                obj.optString("releaseDate", "")));
                        series.label = obj.optString("G", obj.optString("genre", ""));
                        series.query = obj.optString("category_icon", obj.optString("icon",
                                obj.optString("stream_icon", "")));
                        catSeriesMap.get(cat).add(series);
                    } else {
                        ChannelItem2 item = new ChannelItem2();
                        item.id = itemId;
                        item.title = name;
                        // Live input gives items of type 0; any other non-series input gives type
                        // 1.
                        item.type = (type == 0) ? 0 : 1;
                        item.posterUrl = obj.optString("Y", obj.optString("year", ""));
                        item.genre = obj.optString("G", obj.optString("genre", ""));
                        String ext = obj.optString("container_extension", item.liveUrl);
                        item.liveUrl = ext;
                        item.extra = obj.optString("stream_url", "");
                        item.logoUrl = obj.optString("stream_icon", obj.optString("icon", ""));
                        // Take the tag of the matching sub-category when the name has none
                        if (cat.extras != null
                           && ChannelNames.extractQuality(name) == null) {
                            item.detail = (String) cat.extras.get(catId);
                        }
                        catItems.get(cat).add(item);
                    }
                }
            }
        } catch (Exception ignored) { return; }

        // Single synchronized write-back — no stale snapshots
        synchronized (categories) {
            // Every collected category is written, including ones that got no entries, so a
            // category absent from the JSON ends up empty instead of keeping old items.
            for (java.util.Map.Entry<Category, ArrayList<ChannelItem2>> entry : catItems.entrySet()) {
                Category cParent = entry.getKey();
                if (type == 2) {
                    // Replace channels with sub-categories, keeping ones that are already loaded
                    ArrayList<Category> subCats = catSeriesMap.get(cParent);
                    java.util.HashMap<Integer, Category> existingById = new java.util.HashMap<>();
                    for (Category c : (ArrayList<Category>) cParent.channels) {
                        if (c != null) existingById.put(c.type, c);
                    }
                    for (int i = 0; i < subCats.size(); i++) {
                        Category existing = existingById.get(subCats.get(i).type);
                        // A series that already has episodes or seasons loaded is kept as the same
                        // object, so reparsing the list does not throw away episodes fetched
                        // earlier.
                        if (existing != null && (!existing.subItems.isEmpty() || !existing.channels.isEmpty())) {
                            // Already loaded — keep it
                            subCats.set(i, existing);
                        }
                    }
                    cParent.channels = subCats;
                } else {
                    cParent.subItems = entry.getValue();
                }
            }
            // Merge duplicate channels after loading (live only, unless the emulator flag is set)
            if (type == 0) {
                Boolean emulator = EngineHelper.isEmulator;
                if (!(emulator != null && emulator.booleanValue())) {
                    // Merge errors are ignored, leaving the lists as written above.
                    try { ChannelNames.mergeDuplicates(categories); } catch (Exception ignored) {}
                }
            }
        }
    }

    // While the details panel is open, onKeyDown and onKeyUp let only these keys reach the default
    // handling: back, the three volume keys and the four D-pad directions. Every other key is
    // consumed.
    public static boolean isMediaKeyCode(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
                || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }

    // Returns true at once when the category already has items or sub-categories. Otherwise it
    // fetches once: in account mode the movie list for the category (contentType 1) or the full
    // series list, else the per-category VOD URL with retries. Series entries become child
    // Categories, anything else becomes a type 1 item. Returns false on an empty response, on an
    // error, or when nothing was added.
    public static boolean loadChildItems(PlayerActivity player, Category cat, int contentType) {
        if (cat.subItems.isEmpty() && cat.channels.isEmpty()) {
            try {
                String json;
                if (AppState.isLoggedIn()) {
                    json = (contentType == 1)
                            ? ApiClient.fetchCategoryList(cat.type, "movies_list", "catid")
                            : ApiClient.fetchList("series_list");
                } else {
                    json = EngineHelper.fetchWithRetry(AppState.getVodUrl(cat.type));
                }
                if (json != null && !json.isEmpty()) {
                    JSONArray array = new JSONArray(json);
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        int id = obj.has("I") ? obj.optInt("I", 0) :
                                optIntFromJson(obj, "id", obj.optInt("stream_id", obj.optInt("series_id", 0)));
                        if (id == 0) continue;
                        // For account-mode series lists, filter by parent
                        if (AppState.isLoggedIn() && contentType == 2) {
                            int parentId = optIntFromJson(obj, "catid", -1);
                            if (parentId >= 0 && parentId != cat.type) continue;
                        }
                        String name = obj.optString("N", obj.optString("nm",
                                obj.optString("name", obj.optString("stream_display_name",
                                        obj.optString("title", "")))));
                        if (contentType == 2) {
                            Category series = new Category();
                            series.type = id;
                            series.name = name;
                            series.index = 2;
                            series.group = obj.optString("Y", obj.optString("year", obj.optString("releaseDate", "")));
                            series.label = obj.optString("G", obj.optString("genre", ""));
                            series.query = obj.optString("category_icon", obj.optString("icon", obj.optString("stream_icon", "")));
                            cat.channels.add(series);
                        } else {
                            ChannelItem2 item = new ChannelItem2();
                            item.id = id;
                            item.title = name;
                            item.type = 1;
                            item.posterUrl = obj.optString("Y", obj.optString("year", ""));
                            item.genre = obj.optString("G", obj.optString("genre", ""));
                            String ext = obj.optString("container_extension", item.liveUrl);
                            item.liveUrl = ext;
                            item.extra = obj.optString("stream_url", "");
                            item.logoUrl = obj.optString("stream_icon", obj.optString("icon", ""));
                            cat.subItems.add(item);
                        }
                    }
                    // False here tells the caller that the response held nothing for this
                    // category.
                    if (cat.subItems.isEmpty() && cat.channels.isEmpty()) return false;
                    return true;
                }
            } catch (Exception ignored) {}
            return false;
        }
        return true;
    }

    /** Group episodes into "Season" sub-categories based on the sXXeYY pattern. */
    public static void groupEpisodesBySeason(Category cat) {
        // The category's children are loaded first, and each item gets a logo or a category id
        // from the parent through fillFromCategory.
        AppHelper.loadChannelsLazy(cat);

        for (ChannelItem2 item : (ArrayList<ChannelItem2>) cat.subItems) {
            fillFromCategory(item, cat);
        }
        for (Category c : (ArrayList<Category>) cat.channels) {
            AppHelper.loadChannelsLazy(c);
            for (ChannelItem2 item : (ArrayList<ChannelItem2>) c.subItems) {
                fillFromCategory(item, cat);
            }
        }

        if (!cat.channels.isEmpty()) return; // already has real sub-categories (series)
        if (cat.subItems.size() < 2) return; // need at least 2 episodes to group

        // A TreeMap keeps seasons in ascending numeric order, so season 2 is added before season
        // 10.
        java.util.TreeMap<Integer, Category> seasons = new java.util.TreeMap<>();
        for (ChannelItem2 item : (ArrayList<ChannelItem2>) cat.subItems) {
            String name = item.title != null ? item.title : "";
            Matcher m = episodePattern.matcher(name);
            int season = -1;
            // The last code in the title wins: "Show S01E02 recap S02E01" is filed under season 2.
            // The number is parsed as decimal, so S01 and S1 both give 1.
            while (m.find()) {
                season = Integer.parseInt(m.group(1));
            }
            // One title without a code stops the whole grouping; nothing has been added to the
            // category yet, so it stays flat.
            if (season < 0) return; // not all items are sXXeYY format

            Category c = seasons.get(season);
            if (c == null) {
                c = new Category();
                c.type = season;
                // onCreate replaces seasonTitleFormat with the localized season_n string; with the
                // default, season 3 becomes "Season 3".
                c.name = String.format(seasonTitleFormat, season);
                c.index = 1;
                c.query = cat.query; // inherit icon
                seasons.put(season, c);
            }
            c.subItems.add(item);
        }
        // Only group if we got 2+ season groups
        if (seasons.size() >= 2) {
            // Episodes move into the season groups and the flat list is cleared, so the category
            // is then browsed through its seasons; a single-season result leaves the category
            // flat.
            cat.channels.addAll(seasons.values());
            cat.subItems.clear();
        }
    }

    // Combined search — handles both list and grid view modes
    public static void applySearchFilter(PlayerActivity player, String query) {
        // Rebuilds gridItems from the query. An empty query restores every item from allItems and
        // hides the result badge. Otherwise titles are matched as a case-insensitive substring
        // against favoriteItems when it has entries, else against collectPlayables, and the badge
        // shows the count. The grid layout is refreshed afterwards, and the grid is shown at its
        // first item only when something matched.
        player.gridItems.clear();
        if (query.isEmpty()) {
            player.gridItems.addAll(player.allItems);
            if (player.infoText != null) player.infoText.setVisibility(View.GONE);
        } else {
            // Lower-casing here uses the default locale, unlike containsWord.
            String searchQuery = query.toLowerCase();
            // The remote search runs alongside the local filter below, only for category 1 when
            // in account mode, with no favorites and at least 2 characters.
            if (AppState.isLoggedIn() && player.categoryId == 1
                    && player.favoriteItems.isEmpty() && query.length() >= 2) {
                new DataLoadTask(player, query).execute();
            }
            // The source is copied before the loop, so the filter runs over a fixed snapshot even
            // when collectPlayables hands back allItems.
            ArrayList<ChannelItem2> source = new ArrayList<ChannelItem2>(
                    player.favoriteItems.isEmpty() ? player.collectPlayables() : player.favoriteItems);
            for (ChannelItem2 item : source) {
                if (item.title != null && item.title.toLowerCase().contains(searchQuery))
                    player.gridItems.add(item);
            }
            int count = player.gridItems.size();
            if (player.infoText != null) {
                player.infoText.setText(player.getString(R.string.search_results, String.valueOf(count)));
                float density = player.getResources().getDisplayMetrics().density;
                float cornerRadius = density * 10.0F;
                // One tint is used when there are results and another when there are none; the
                // text color follows the same choice.
                int bgColor = (count > 0) ? 0x3300C853 : 0x33FF1744;
                GradientDrawable bg = new GradientDrawable();
                bg.setShape(GradientDrawable.RECTANGLE);
                bg.setCornerRadius(cornerRadius);
                bg.setColor(bgColor);
                player.infoText.setTextColor((count > 0) ? 0xFF69F0AE : 0xFFFF6B6B);
                player.infoText.setBackground(bg);
                player.infoText.setVisibility(View.VISIBLE);
            }
        }
        player.updateLayoutSpacing();
        player.channelAdapter2.notifyDataSetChanged();
        // With no match the grid keeps whatever visibility it had; only the badge reports the
        // empty result.
        if (!player.gridItems.isEmpty()) {
            player.gridView.setVisibility(View.VISIBLE);
            player.gridView.setSelection(0);
        }
    }

    // Starts playing a URL. Each call first bumps lastBackPressTime, so a ProbeTask still running
    // compares its token and finds it stale; queued audio work, the probe and pending hide tasks
    // are also dropped. Live URLs play at once and schedule hideControlsTask2 15 s later. Other
    // URLs stop and clear the current media, show the loading bar, and are probed on the thread
    // pool, tagged with the new token.
    public final void startSearch(String url) {
        // Cancel previous async work
        lastBackPressTime++;
        audioHandler.removeCallbacksAndMessages(null);
        // The old probe is cancelled and dropped here, before the non-live branch starts a new
        // one.
        if (loadTask != null) { try { loadTask.cancel(true); } catch (Exception ignored) {} loadTask = null; }
        cancelPendingHide();
        cancelPendingRunnable();

        if (contentType == 0) {
            // Live content plays the URL directly
            videoSurface.setVisibility(View.VISIBLE);
            // stopPlayback2 keeps the player alive, so the live path only swaps the media.
            stopPlayback2();
            playUrl(url);
            cancelHandlerCallbacks();
            controlsHandler.postDelayed(hideControlsTask2, 15000L);
        } else {
            // Other content is resolved in the background first
            videoSurface.setVisibility(View.VISIBLE);
            // stopPlayback3 also detaches the old media, so nothing keeps playing while the probe
            // runs.
            stopPlayback3();
            // This is the token the new probe carries; any later call bumps the counter past it.
            final long st = lastBackPressTime;
            if (loadTask != null) { try { loadTask.cancel(true); } catch (Exception ignored) {} }
            loadingBar2.setVisibility(View.VISIBLE);
            loadTask = new ProbeTask(this, st);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }
    }

    // True only with a current item, attached media, no deliberate pause (isOverlayVisible) and no
    // channel change in progress; any exception counts as false. onPause and onStop use it in car
    // mode to decide whether to keep audio playing in the background.
    public final boolean canPlayInline() {
        try {
            if (currentItem != null && mediaPlayer != null && hasActiveMedia() && !isOverlayVisible && !changingChannel) {
                return true;
            }
        } catch (Exception e) {}
        return false;
    }

    // Steps the browse overlay back one level according to viewMode. From episodes (3) it returns
    // to the season list. From a sub-category (2) it rebuilds the parent's sub-category grid,
    // exits when the start category was fixed, or returns to the category column. From the top
    // grid (1) it exits or returns to the category column; from 0 it leaves the player. An item
    // opened straight from the intent exits at once.
    public final void navigateBack() {
        if (hasOpenItem) { exitPlayer(); return; }
        if (viewMode == 3) {
            // Leaving the episode list drops the selected season and empties both grid lists; the
            // season list keeps its rows, so it can take focus again.
            AppState.seriesCategory = null;
            gridItems.clear();
            allItems.clear();
            channelAdapter2.notifyDataSetChanged();
            gridView.setVisibility(View.GONE);
            viewMode = 2;
            if (audioText != null) audioText.setVisibility(View.GONE);
            if (groupList.getVisibility() == View.VISIBLE) {
                groupList.requestFocus();
            }
        } else if (viewMode == 2) {
            // Back to the parent's sub-categories, or exit if opened from a direct category
            AppState.vodCategory = null;
            AppState.seriesCategory = null;
            groupItems.clear();
            groupAdapter.notifyDataSetChanged();
            groupList.setVisibility(View.GONE);
            Category parentCat = AppState.liveCategory;
            // A parent with sub-categories shows them as grid tiles again: one type 2 item per
            // sub-category with its icon, year field and genre, each marked as favorite or not for
            // the current mode.
            if (parentCat != null && !parentCat.channels.isEmpty()) {
                viewMode = 1;
                updateLayoutSpacing();
                gridItems.clear();
                allItems.clear();
                // Show each sub-category of the parent as a grid entry
                for (Category sub : (ArrayList<Category>) AppState.liveCategory.channels) {
                    ChannelItem2 item = new ChannelItem2();
                    int id = sub.type;
                    item.id = id;
                    item.title = sub.name;
                    item.type = 2;
                    item.categoryId = id;
                    item.logoUrl = sub.query;
                    item.posterUrl = sub.group;
                    item.genre = sub.label;
                    item.favorite = AppState.isFavorite(categoryId, id);
                    gridItems.add(item);
                    allItems.add(item);
                }
                channelAdapter2.notifyDataSetChanged();
                gridView.setVisibility(View.VISIBLE);
                currentIndex = 0;
                gridView.setSelection(0);
                gridView.post(new HideControlsRunnable(this, 3));
            } else if (hasInitialCat) {
                exitPlayer();
            } else {
                gridView.setVisibility(View.GONE);
                AppState.liveCategory = null;
                // Clearing selectedIndex and the checked row makes the category column start with
                // nothing selected.
                selectedIndex = -1;
                channelList.setItemChecked(-1, true);
                viewMode = 0;
                channelList.requestFocus();
            }
        } else if (viewMode == 1) {
            // Exit player if opened from direct category, otherwise back to the main menu
            if (hasInitialCat) {
                exitPlayer();
            } else {
                gridView.setVisibility(View.GONE);
                channelListView.setVisibility(View.GONE);
                groupList.setVisibility(View.GONE);
                gridItems.clear(); allItems.clear();
                channelAdapter2.notifyDataSetChanged();
                AppState.liveCategory = null;
                AppState.vodCategory = null;
                AppState.seriesCategory = null;
                selectedIndex = -1;
                channelList.setItemChecked(-1, true);
                viewMode = 0;
                channelList.requestFocus();
            }
        } else {
            // At the top level, back leaves the player.
            viewMode = 0;
            exitPlayer();
        }
    }

    /** Resolve the selected categories and the current episode from the selection indices. */
    public final void updateSelectedItem() {
        // All three selected categories and the resolved episode are reset first, so a failed
        // lookup leaves nothing stale for prepareItemPlayback to play.
        AppState.liveCategory = null;
        AppState.vodCategory = null;
        AppState.seriesCategory = null;
        currentEpisode = null;
        int index = selectedIndex;
        // Rows 0 and 1 are the favorites and history entries that setCategory puts first, so they
        // never resolve here, and the grid fallback below is skipped for them too.
        if (index != -1 && index >= 2 && index < catItems.size()) {
            Category cat = catItems.get(selectedIndex);
            AppState.liveCategory = cat;
            if (cat != null) {
                // Type -3 is the All entry; its grid mixes many categories, so the item comes
                // straight from gridItems.
                if (cat.type == -3) {
                    int pos = currentIndex;
                    if (pos >= 0 && pos < gridItems.size()) {
                        // An index past the end of the grid leaves no episode here; the fallback
                        // below may still find nothing.
                        currentEpisode = gridItems.get(currentIndex);
                    }
                } else if (!cat.channels.isEmpty()) {
                    // A category with sub-categories needs a valid sub-category index, and a
                    // sub-category with seasons needs a valid season index; an index out of range
                    // returns with no episode.
                    int catIndex = selectedSubCategoryIndex;
                    if (catIndex < 0 || catIndex >= AppState.liveCategory.channels.size()) {
                        return;
                    }
                    if (!(AppState.vodCategory = (Category) AppState.liveCategory.channels.get(catIndex)).channels.isEmpty()) {
                        int groupIndex = lastGroupIndex;
                        if (groupIndex < 0 || groupIndex >= AppState.vodCategory.channels.size()) {
                            return;
                        }
                        Category season = AppState.seriesCategory = (Category) AppState.vodCategory.channels.get(lastGroupIndex);
                        int pos = currentIndex;
                        if (pos >= 0 && pos < season.subItems.size()) {
                            currentEpisode = (ChannelItem2) AppState.seriesCategory.subItems.get(currentIndex);
                        }
                    } else if (!AppState.vodCategory.subItems.isEmpty()) {
                        int pos = currentIndex;
                        // An index of -1 means no grid item was chosen, so nothing is resolved.
                        if (pos == -1) {
                            return;
                        }
                        if (pos < AppState.vodCategory.subItems.size()) {
                            currentEpisode = (ChannelItem2) AppState.vodCategory.subItems.get(pos);
                        }
                    }
                } else if (!AppState.liveCategory.subItems.isEmpty()) {
                    int pos = currentIndex;
                    if (pos == -1) {
                        return;
                    }
                    if (pos < AppState.liveCategory.subItems.size()) {
                        currentEpisode = (ChannelItem2) AppState.liveCategory.subItems.get(pos);
                    }
                }
            }
            // While searching, or when nothing was resolved, take the selected grid item
            EditText text = searchInput;
            // && binds tighter than ||, so this reads: search text is non-empty, or nothing was
            // resolved above. Either way the grid item under currentIndex wins.
            if (text != null && !text.getText().toString().trim().isEmpty() || currentEpisode == null) {
                int pos = currentIndex;
                if (pos >= 0 && pos < gridItems.size()) {
                    ChannelItem2 item = gridItems.get(currentIndex);
                    // Type 2 items stand for sub-categories or series (see navigateBack and
                    // collectPlayables), so they are not taken as the episode.
                    if (item != null && item.type != 2) {
                        currentEpisode = item;
                    }
                }
            }
        }
    }

    // Chooses the grid shape for the browse mode: live in car mode gets 3 columns, other live
    // grids and the series episode list (categoryId 2 with viewMode 2 or more) get 1, and
    // everything else gets 6. Spacing is 2 dp, e.g. 3 px at density 1.5, with no horizontal gap
    // for single-column lists.
    public final void updateLayoutSpacing() {
        boolean isLive = (categoryId == 0);
        boolean isSeries = (categoryId == 2 && viewMode >= 2);
        int dp = (int) (getResources().getDisplayMetrics().density * 2.0F);
        int columns;
        if (isLive && EngineHelper.isCarMode(this)) columns = 3;
        else if (isLive || isSeries) columns = 1;
        else columns = 6;
        setGridColumns(columns);
        // Each relayout also clears the adapter's liveEnabled flag and autoAdvance.
        if (channelAdapter2 != null) channelAdapter2.liveEnabled = false;
        autoAdvance = false;
        gridView.setVerticalSpacing(dp);
        gridView.setHorizontalSpacing((isLive || isSeries) ? 0 : dp);
        // Only visible in view mode 3
        if (audioText != null) audioText.setVisibility(viewMode == 3 ? View.VISIBLE : View.GONE);
    }

    public final boolean isDetailsOpen() { return detailsLoader != null && detailsLoader.isOpen(); }

    // Removes the next-episode card added by showNextEpisode. Clearing autoHideHandler stops the
    // countdown ticks and also drops any hide task queued by scheduleAutoHide, since both share
    // that handler.
    public final void removeLoadingOverlay() {
        autoHideHandler.removeCallbacksAndMessages(null);
        if (actionButtons != null && actionButtons.getParent() != null)
            ((ViewGroup) actionButtons.getParent()).removeView(actionButtons);
        actionButtons = null;
    }

    // Picture-in-picture exists from API 24, so older devices report false.
    public final boolean isInPipMode() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode();
    }

    // Cancels the zap overlay's pending timed hide before hiding the overlay; hintView is the zap
    // overlay assigned in onCreate.
    public final void hideHint() {
        mainHandler.removeCallbacks(hideControlsTask);
        if (hintView != null) hintView.setVisibility(View.GONE);
    }

    // Position in ms. A negative time is clamped to 0, and no player, no media or an exception
    // also give 0, so callers never see a negative value.
    public final long getPlaybackPosition() {
        try {
            if (mediaPlayer != null && mediaPlayer.hasMedia()) {
                return Math.max(0L, mediaPlayer.getTime());
            }
        } catch (Exception ignored) {}
        return 0L;
    }

    // Reverses enterFullscreen: restores the browse background, clears the video container's
    // background, turns off the card style and stretches the video, subtitle and cover views back
    // over their parent. Does nothing when the card preview is not active.
    public final void exitFullscreen() {
        if (!fullscreenActive) return;
        fullscreenActive = false;

        bottomBar2.setBackgroundResource(R.drawable.browse2_bg);
        ((View) videoSurface.getParent()).setBackground(null);

        if (mediaSession != null) {
            mediaSession.applyCardStyle(false);
        }

        // -1 is MATCH_PARENT for both width and height, centered, so each view again fills its
        // container.
        View[] views = {videoSurface, subtitleSurface, overlayView2};
        for (View v : views) {
            if (v != null) {
                v.setLayoutParams(new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
            }
        }

        View root = getWindow().getDecorView();
        // The follow-up runnable is posted on the video surface, so it runs after this method
        // returns and the new layout params are set.
        videoSurface.post(new FullscreenRunnable(this, root, 0));
    }

    public static boolean playbackStarted = false;

    public TextView overlayView;
    public ListView overlayList;
    // [season index or -1, episode index] of the episode offered by showNextEpisode;
    // applySelectedTrack turns it into an item through findItem.
    public int[] episodeIds;
    // Variant actually playing for the current live item, chosen by selectQualityStream; for an
    // item without children it is the item itself.
    public ChannelItem2 currentStream;
    public ChannelItem2 previousStream;
    // nextVod is a forced variant pick, honored only while previousStream still equals the current
    // parent item; switchToNextQuality sets both and setQualityPreference clears both.
    public ChannelItem2 nextVod;
    public ImageView thumbnailView;
    // AudioFocusRequest used on API 26 and later; stopPlayback abandons focus through it.
    public Object focusRequest;
    // Position of the playing item in its list, copied from currentIndex when playback starts from
    // the browse selection; -1 means nothing has been chosen.
    public int channelIndex;
    public View btnBackPlayer;
    public TextView hintView2;
    public ImageView logoView;
    public ProgressBar loadingProgress;
    public TextView lengthText;
    public int displayMode;
    public ImageView iconView;
    public ImageView castView;
    public TextView episodeTitle;
    public ViewGroup controlsContainer;
    public View panelView;
    public View shadeView;
    public LinearLayout sidePanel;
    public View containerView;
    // Sub-category of the playing item (the series in series mode), copied from
    // AppState.vodCategory when playback starts.
    public Category currentCategory2 = null;
    public boolean filterActive = false;
    public final ArrayList filteredItems = new ArrayList<>();
    // Season of the playing item, or null when its sub-category has no seasons; with groupIndex it
    // drives getNextPlaybackPosition.
    public Category altGroup = null;
    public int groupIndex = -1;

    // Resume position in ms for resumeChannelId, set by applySelectedTrack, onResumeState, onStart
    // and onStop.
    public long lastPositionMs = 0L;

    // True while a seek preview is on screen. seekBy sets it, and setControlsVisibility then
    // leaves the position label alone so the player's old time does not overwrite the preview;
    // committing or cancelling the seek sets it back to false.
    public Boolean hasSubtitles = Boolean.FALSE;

    public boolean controlsVisible = false;
    // Item id from the OPEN_ITEM_ID extra; setCategory finds and opens its category once and then
    // resets this to -1.
    public int lastPlayerState = -1;

    public final Handler mainHandler2 = new Handler(Looper.getMainLooper());

    public boolean isHidden = false;
    public boolean isAnimating = false;

    public long lastHideTime = 0L;

    // Id and content type of the item that last reported Playing; recordHistory refuses to save a
    // different non-live item. stopPlayback resets the id to -1 so the next start is recorded
    // freely, and playUrl also writes the content type into lastEpisodeId.
    public int lastPlayedId = -1;
    public int lastEpisodeId = -1;

    public long lastPositionSampleMs = -1L;
    public long lastDurationMs = -1L;

    public long lastBufferedMs = 0L;

    // Set by applySelectedTrack so recordHistory stores the finished episode at its full length;
    // prepareItemPlayback clears it.
    public boolean durationKnown = false;
    // Whether the next-episode card counts down on its own; cancelling such a card also keeps the
    // controls hidden.
    public boolean autoPlayNext = false;

    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    public HideControlsRunnable pendingHideTask = null;

    private static final int FULLSCREEN_SCALE_WIDTH_THRESHOLD = 3000;
    private static final int SCALE_FIT_SCREEN = 0;
    private static final int SCALE_BEST_FIT = 1;

    // True while car mode keeps only audio playing after onStop; playUrl then adds :no-video, and
    // onStart or onResumeState bring video back.
    public boolean audioOnly = false;

    // Set when the up key moves focus to a top control button; while it is set, focusControls
    // leaves focus where it is and dispatchKeyEvent treats D-pad keys as moves between those
    // buttons.
    public boolean focusLocked = false;

    public boolean audioFocusHeld = false;
    public boolean audioFocusRequested = false;
    public final AudioFocusListener audioFocusListenerRef = new AudioFocusListener(this, 1);

    // Ids of variants that failed or were switched away from during this playback;
    // switchToNextQuality skips them, and setQualityPreference and prepareItemPlayback(true) clear
    // the set.
    public final HashSet failedTracks = new HashSet<>();
    public final ArrayDeque navigationStack = new ArrayDeque<>();

    public long lastSyncTime = -1L;
    // Elapsed-realtime of the last live stall (or first Playing) and of the first Playing, 0 until
    // set; the auto-quality step-down waits 10 minutes after each.
    public long lastStallMs;
    public long firstPlayMs;
    // Weak-network playback counted by the 15 s history tick; a buffering drop restarts it.
    public long recentTime;
    // PlaybackWatchdog's last sample: time of the baseline, position and bytes read (-1 = none).
    public long frameTime;
    public long recentStartTime = -1L;
    public int frameIndex = -1;
    // Set once the quality hint toast has shown in this process.
    public static boolean qualityHintShown = false;
    public final Handler delayHandler2 = new Handler(Looper.getMainLooper());

    // Picks another variant of the current live item and restarts it. The current variant is
    // marked failed first. An automatic switch prefers another unfailed variant of the same rank;
    // otherwise, and for manual switches, the unfailed variant with the lowest rank above the
    // current one wins. Example: ranks {1,2,3,4} while playing 2 gives 3. Returns false with no
    // change when no candidate remains; the current id stays in failedTracks.
    public final boolean switchToNextQuality(boolean isAutomatic) {
        ChannelItem2 channel;
        // Needs a live item with children and a known current variant; a plain item has nothing to
        // switch to.
        if (currentItem == null || currentItem.children == null || (channel = currentStream) == null) return false;
        int curRank = ChannelNames.qualityRank(channel.detail);
        // Marking the current variant failed keeps this and later switches from picking it again.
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
            // Pinning the pick makes the next selectQualityStream call return this variant instead
            // of recomputing one from the preference.
            nextVod = bestForUser;
            previousStream = currentItem;
            // A manual switch under the auto preference saves the new rank, so later auto picks
            // start from it instead of the display floor.
            if (!isAutomatic && "auto".equals(PlayerActivity.getPreferredQuality())) {
                PlayerActivity.saveAutoQualityRank(ChannelNames.qualityRank(bestForUser.detail));
            }
            // Delayed quality work and the playback counters are reset before the restart is
            // queued, so old delayed work does not run against the new variant.
            delayHandler2.removeCallbacksAndMessages(null);
            resetPlaybackState();
            String newQual = ChannelNames.qualityLabel(bestForUser.detail);
            Toast.makeText(this, getString(R.string.quality_switched, newQual), Toast.LENGTH_SHORT).show();
            cancelPendingHide();
            delayHandler.post(new HideControlsRunnable(this, 20));
            return true;
        }
        return false;
    }

    public final void cancelPendingHide() {
        HideControlsRunnable task = pendingHideTask;
        if (task != null) {
            autoHideHandler.removeCallbacks(task);
            pendingHideTask = null;
        }
    }

    // Acts only while isSeriesMode is set and video is wanted; audio-only mode or a missing player
    // leaves the flag untouched. The flag is cleared before the call, so a failure does not lead
    // to another attempt.
    public final void enableVideoTrack() {
        if (!isSeriesMode) return;
        if (audioOnly || mediaPlayer == null) return;
        MediaPlayer mp = mediaPlayer;
        isSeriesMode = false;
        try {
            mp.setVideoTrackEnabled(true);
        } catch (Exception unused) {}
        getWindow().getDecorView().post(new HideControlsRunnable(this, 4));
    }

    public final boolean hasActiveMedia() {
        try {
            final MediaPlayer mp = mediaPlayer;
            return mp != null && mp.hasMedia();
        } catch (Exception ex) {
            return false;
        }
    }

    // Clearing isOverlayVisible marks the deliberate pause as over, which canPlayInline checks.
    public final void resumePlayback() {

        final MediaPlayer mp = mediaPlayer;
        if (mp != null) {
            isOverlayVisible = false;
            mp.play();
        }
    }

    // Full teardown: marks a channel change, shows the handoff cover, bumps the stale-work token,
    // cancels the probe and every pending task, stops the player, gives up audio focus with the
    // API-specific call, then releases the player and LibVLC through releaseResources. The
    // last-played markers return to -1, so recordHistory accepts the next item. Callers that want
    // history must call recordHistory first, since it needs the player.
    public final void stopPlayback() {
        changingChannel = true;

        View ov = overlayView2;
        if (ov != null)
            ov.setVisibility(View.VISIBLE);
        ++this.lastBackPressTime;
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
        // Clears any pending seek, so a debounced seek cannot reach the next media.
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

            // From API 26 focus is released through the saved AudioFocusRequest, on older versions
            // through the listener; both flags are reset even when the release throws.
            try {
                if (Build.VERSION.SDK_INT >= 26) {
                    Object localObj4 = focusRequest;
                    if (localObj4 != null) {
                        PlatformHelpers.abandonAudioFocus(am, (AudioFocusRequest) localObj4);
                    }
                } else {
                    am.abandonAudioFocus(audioFocusListenerRef);
                }
            } catch (Exception unused2) {
            }
            audioFocusHeld = false;
            audioFocusRequested = false;
        }

        releaseResources();
        isMenuVisible = false;

        isOverlayVisible = false;
        SystemClock.uptimeMillis();
        this.lastPlayedId = -1;
        this.lastEpisodeId = -1;
    }

    // Cancels every task on mainHandler2 (the debounced seek from seekBy, the watchdog from
    // scheduleDelayedCheck and the overlay hide from showTemporaryOverlay), drops the pending seek
    // target to -1 and ends the seek preview.
    public final void resetSeekState() {
        mainHandler2.removeCallbacksAndMessages(null);
        lastInteractionTime = -1L;
        isHidden = false;
        isAnimating = false;
        lastDurationMs = -1L;
        lastBufferedMs = 0L;
        hasSubtitles = Boolean.FALSE;
    }

    // Keeps the browse card in step with the browse state. The card shows only in live mode, as
    // INVISIBLE (4) while it has no item. Leaving live mode while the video sits in the card
    // closes that preview, records history and stops playback. In the preview the playing item is
    // bound; otherwise the selected grid item, with an out-of-range currentIndex falling back to 0
    // (index 12 of 5 items binds item 0), and an empty grid binds nothing.
    public final void updateQualityPanel() {
        BrowseCard card = this.mediaSession;
        if (card == null) return;
        boolean show = (this.categoryId == 0);
        // Visibility changes only when the flag flips, so repeated calls leave the container as it
        // is.
        if (card.visible != show) {
            card.visible = show;
            View v = card.container;
            if (!show) {
                v.setVisibility(View.GONE);
            } else {
                v.setVisibility(card.currentItem == null ? 4 : 0);
            }
        }
        if (!show) {
            // exitFullscreen runs first so the card layout is restored, and recordHistory runs
            // before stopPlayback, which releases the player that recordHistory reads.
            if (this.fullscreenActive) { exitFullscreen(); recordHistory(); stopPlayback(); }
            return;
        }
        if (this.fullscreenActive && currentItem != null) {
            ChannelItem2 item = currentItem;
            BrowseCard sess = this.mediaSession;
            // indexOf gives -1 when the playing item is not in the current grid, and the card is
            // bound with that index.
            int idx = this.gridItems.indexOf(item);
            sess.bindItem(idx, item);
            return;
        }
        ArrayList job = this.gridItems;
        if (job.isEmpty()) {
            this.mediaSession.bindItem(-1, null);
        } else {
            int rawIdx = this.currentIndex;
            int safeIdx = (rawIdx >= 0 && rawIdx < job.size())
                    ? this.currentIndex : 0;
            BrowseCard uiSess = this.mediaSession;
            Object target = job.get(safeIdx);
            uiSess.bindItem(safeIdx, (ChannelItem2) target);
        }
    }

    // Detaches the media3 player view from any player and hides it; every task on uiHandler is
    // dropped first.
    public final void releasePlayerView() {
        uiHandler.removeCallbacksAndMessages(null);
        PlayerView pv = this.exoPlayerView;
        if (pv != null) {
            try { pv.setPlayer(null); } catch (Exception unused) {}
            this.exoPlayerView.setVisibility(View.GONE);
        }
    }

    // Called after categories load in account mode. It stops once itemCount exceeds 480, when the
    // browse mode has changed, or when the activity is going away. While the mode's loaded flag is
    // false it re-posts itself on the zap list view after 500 ms; once loaded, live mode drops
    // category rows that are no longer in AppState.allItems.
    public final void refreshTrackList(int category, int itemCount) {

        if (itemCount > 480 ||
                this.categoryId != category ||
                this.isFinishing() ||
                this.isDestroyed()) {
            return;
        }
        // The category adapter is refreshed on each call, whether or not the lists are ready.
        catAdapter.notifyDataSetChanged();
        // Each category has its own readiness flag: 0 uses AppState.liveLoaded, 2 uses
        // AppState.seriesLoaded, any other uses AppState.moviesLoaded.
        if (category == 0 ? AppState.liveLoaded :
                (category == 2 ? AppState.seriesLoaded :
                        AppState.moviesLoaded)) {
            if (category == 0) {

                HashSet validCategories;
                ArrayList listRef = AppState.allItems;
                synchronized (listRef) {
                    validCategories = new HashSet<>(listRef);
                }

                boolean anyRemoved = false;
                // Walking backwards keeps the remaining indices valid while rows are removed. Rows
                // 0 and 1, null rows, rows with type 0 or less, rows still in the loaded set and
                // the selected row are kept. A removal before the selected row shifts
                // selectedIndex down: removing row 3 with selectedIndex 5 makes it 4.
                for (int i = this.catItems.size() - 1; i >= 2; --i) {
                    Category c;
                    if (!((c = (Category) this.catItems.get(i)) == null ||
                            c.type <= 0 ||
                            validCategories.contains(c)
                            || i == this.selectedIndex)
                            ) {
                        this.catItems.remove(i);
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

    // Hides the soft keyboard and, when the grid has items, posts a task on the grid; an empty
    // grid is checked again 200 ms later through PlayerActivityTask. The chain ends once
    // retryCount passes 10 or the activity is ending.
    public final void showTrackGrid(int retryCount) {
        if (retryCount > 10 || isFinishing() || isDestroyed())
            return;

        InputMethodManager imm = (InputMethodManager) this.getSystemService("input_method");
        if (imm != null && this.searchInput != null)
            imm.hideSoftInputFromWindow(this.searchInput.getWindowToken(), 0);

        if (!this.gridItems.isEmpty()) {
            GridView gv = this.gridView;
            gv.post(new TaskRunner2(gv, 23));
        } else {
            this.gridView.postDelayed(new PlayerActivityTask(this, retryCount, 5), 200L);
        }
    }

    // Re-attaches the video and subtitle surfaces to an existing player, for example after car
    // mode detached them. Does nothing while views are already attached (isMenuVisible) or
    // audio-only is on; a failure leaves the flag false, so a later call can try again.
    public final void attachVlcViews() {
        MediaPlayer mp = this.mediaPlayer;
        if (mp == null)
            return;

        if (isMenuVisible)
            return;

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

    // Clears per-playback counters; the same reset runs before each new media in playUrl, before a
    // quality switch and before a playback started from the browse selection.
    public final void resetPlaybackState() {
        navigationStack.clear();
        stalling = false;
        lastTickTime = 0;
        lastSyncTime = -1;
        isActive = false;
        lastSeekTime = 0;
    }

    // Display-based floor for the auto quality rank: a screen whose longer side is 3000 px or more
    // gives 0, anything smaller gives 1. Example: 3840x2160 gives 0 and 1920x1080 gives 1.
    // setQualityPreference saves it as the auto rank, and selectQualityStream never aims below it.
    public final int getDisplayScaleMode() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int maxDim = Math.max(dm.widthPixels, dm.heightPixels);
        return maxDim >= FULLSCREEN_SCALE_WIDTH_THRESHOLD ? SCALE_FIT_SCREEN : SCALE_BEST_FIT;
    }

    // Plays the episode offered by the next-episode card. episodeIds is resolved with findItem and
    // the card is removed; nothing happens when the item is gone. durationKnown makes
    // recordHistory store the finished episode at full length. The playing indices move to the new
    // episode, which resumes only from a saved position over 5000 ms that is not complete;
    // otherwise it starts at 0.
    public final void applySelectedTrack() {
        int[] ids = episodeIds;
        ChannelItem2 selected = findItem(ids);
        removeLoadingOverlay();
        if (selected == null)
            return;
        durationKnown = true;
        // A season index of 0 or more also switches altGroup and the selected series category to
        // that season.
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

        // Series history (type 2) supplies the resume point.
        PlaybackProgress wp = AppState.getWatchEntry(2, selected.id);
        if (wp != null && !wp.isComplete() && wp.bytesDone > 5000L) {
            lastPositionMs = wp.bytesDone;
            resumeChannelId = selected.id;
        } else {
            lastPositionMs = 0;
            resumeChannelId = -1;
        }
        // false makes prepareItemPlayback use the playing-item indices just set, not the browse
        // selection.
        prepareItemPlayback(Boolean.FALSE);
    }

    // The wrapped context applies here, so every resource lookup in this activity goes through
    // AppHelper.wrapLocale.
    @Override
    public final void attachBaseContext(Context base) {
        super.attachBaseContext(AppHelper.wrapLocale(
                base, Float.MAX_VALUE));
    }

    // Handles keys before any view sees them. While the next-episode card is attached, most keys
    // act on the card. Then come the skip-intro prompt, zap list stepping and, with details
    // closed, the player keys; with details open only the release of back is handled here.
    // Anything not consumed goes to the default dispatch and from there to onKeyDown and onKeyUp.
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (isOverlayAttached()) {
            int keyCode = event.getKeyCode();
            boolean isDown = (event.getAction() == KeyEvent.ACTION_DOWN);
            switch (keyCode) {
                // In the card, media-next plays the offered episode, left and right swap focus
                // between the play button (elapsedText) and cancelButton, and up and down are
                // swallowed so focus cannot leave the card.
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    if (isDown) {
                        applySelectedTrack();
                    }
                    return true;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (isDown) {

                        View elapsedLabel = elapsedText;
                        TextView totalLabel = cancelButton;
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
                    // Only the first down press acts. OK on cancel removes the card and shows the
                    // controls, unless the card was counting down on its own; OK anywhere else
                    // plays the offered episode. Repeats and releases are swallowed.
                    if (isDown && event.getRepeatCount() == 0) {
                        TextView totalLabel = cancelButton;
                        if (totalLabel != null && totalLabel.isFocused()) {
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
        // The skip-intro prompt (overlayView) answers OK only while the player controls are
        // hidden. It acts on release; the down press is consumed by the final return true, so it
        // never reaches onKeyDown.
        if (
                messageText != null
                        && messageText.getVisibility() == View.VISIBLE
                        && controlsContainer.getVisibility() != View.VISIBLE
                        && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER
                        || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                ) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                seekToResumePosition();
                return true;
            }
        } else {

            int playerState = -1;
            View hv = hintView;
            boolean hasHintOverlay = (hv != null && hv.getVisibility() == View.VISIBLE);
            // While the zap overlay is up, up and down plus the page and channel keys move the
            // list selection one step and restart the 7-second hide; both press and release are
            // consumed.
            if (hasHintOverlay && overlayList != null) {
                int key = event.getKeyCode();

                boolean prev = (key == KeyEvent.KEYCODE_DPAD_UP
                        || key == KeyEvent.KEYCODE_PAGE_UP || key == KeyEvent.KEYCODE_CHANNEL_UP);
                boolean next = (key == KeyEvent.KEYCODE_DPAD_DOWN
                        || key == KeyEvent.KEYCODE_PAGE_DOWN || key == KeyEvent.KEYCODE_CHANNEL_DOWN);

                if (prev || next) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        Handler hintHandler = mainHandler;
                        HideControlsRunnable hideTask = hideControlsTask;
                        hintHandler.removeCallbacks(hideTask);
                        hintHandler.postDelayed(hideTask, 7000L);

                        int total = overlayList.getCount();
                        if (total > 0) {
                            int sel = overlayList.getSelectedItemPosition();
                            // With no selection the checked row is the start, and failing that the
                            // first row.
                            if (sel < 0) sel = overlayList.getCheckedItemPosition();
                            if (sel < 0) sel = 0;

                            // The step is clamped to the list: with 20 rows and row 19 selected,
                            // down stays on 19, and with row 0 selected, up stays on 0.
                            int guarded = Math.max(0, Math.min(total - 1, sel + (next ? 1 : -1)));

                            if (!overlayList.hasFocus())
                                overlayList.requestFocus();

                            if (guarded != sel || overlayList.getSelectedItemPosition() < 0) {
                                overlayList.setSelection(guarded);
                            }
                        }
                    }
                    return true;
                }
            }
            // With the details panel closed, focus parked on a top control button without the lock
            // is pulled to the seek bar or play button by focusControls.
            if (!isDetailsOpen()) {
                if (hasFocusedControl() && !focusLocked) {
                    focusControls();
                }

                // A top button that still has focus means the user is in that row: while browse is
                // hidden, up is swallowed, down unlocks and returns to the seek bar, and left and
                // right move between the tracks, aspect and back buttons.
                if (hasFocusedControl()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (bottomBar2 != null
                                && bottomBar2.getVisibility() != View.VISIBLE) {
                            switch (event.getKeyCode()) {
                                case KeyEvent.KEYCODE_DPAD_UP:
                                    return true;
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
                // Player keys for non-live media while browse is hidden: OK commits a pending seek
                // or toggles pause and resume by player state, left and right seek 10 s through
                // seekBy, fast-forward and rewind 60 s, and up and down show the controls or move
                // focus to the top row.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (bottomBar2 != null
                            && bottomBar2.getVisibility() != View.VISIBLE
                            && contentType != 0
                            && mediaPlayer != null) {

                        switch (event.getKeyCode()) {
                            case KeyEvent.KEYCODE_DPAD_CENTER:
                            case KeyEvent.KEYCODE_ENTER:
                            case KeyEvent.KEYCODE_BUTTON_A:
                            case KeyEvent.KEYCODE_NUMPAD_ENTER:
                                // A pending debounced seek is applied at once; its 400 ms timer is
                                // removed first, so the same target is not applied twice.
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

                                try {
                                    playerState = mediaPlayer.getPlayerState();
                                } catch (Exception unused) { }

                                // States come from getPlayerState: state 3 pauses, states 4, 5 and
                                // 6 resume, and state 1 with media attached is swallowed. Each
                                // toggle swaps the play button icon to match.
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
                                if (playerState == 1 && hasActiveMedia()) {
                                    return true;
                                }
                                // In any other state with an item loaded the controls are shown.
                                if (this.currentItem != null) {
                                    scheduleAutoHide(0L);
                                    setControlsVisibility(View.VISIBLE);
                                    bufferEnd = getPlaybackPosition();
                                    return true;
                                }
                                break;
                            case KeyEvent.KEYCODE_DPAD_LEFT:
                                if (hasActiveMedia()) {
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
                                // With the controls already shown, up moves focus to the first
                                // visible of tracks, aspect and back, and sets focusLocked so
                                // later D-pad keys stay in that row; with the controls hidden,
                                // either key just shows them.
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
            // With the details panel open only back is handled here, on its non-cancelled release
            // through handleBackNavigation; the back press itself is consumed by the final return
            // true.
            if (event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
                return super.dispatchKeyEvent(event);
            }
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) {
                this.handleBackNavigation();
                return true;
            }
        }
        return true;
    }

    // Saves the chosen quality and replays with the variant it selects. Choosing auto also resets
    // the saved auto rank to the display floor. Any forced pick and the failed list are cleared,
    // so the choice starts clean. Playback restarts only when the variant changes; otherwise only
    // the quality button text is refreshed.
    public final void setQualityPreference(String quality) {
        SharedPreferences prefs = AppState.prefs;
        if (prefs != null) {
            prefs.edit().putString("q_pref", quality).apply();
        }
        if ("auto".equals(quality)) {
            saveAutoQualityRank(getDisplayScaleMode());
        }
        nextVod = null;
        previousStream = null;
        // Without this, variants that failed under the old preference would stay excluded from
        // later automatic switches.
        failedTracks.clear();
        ChannelItem2 stream = selectQualityStream(currentItem);
        if (stream != null && stream != currentStream) {
            delayHandler2.removeCallbacksAndMessages(null);
            resetPlaybackState();
            cancelPendingHide();
            prepareItemPlayback(Boolean.FALSE);
            return;
        }
        updateQualityButton();
    }

    public CategoryAdapter channelAdapter;
    public TextView channelLabel;
    public TextView episodeLabel;
    public TextView bufferText;
    public TextView castText;
    public LinearLayout epgBar;
    public ProgressBar epgProgressBar;
    public TextView positionLabel;
    public TextView hintText;
    public LinearLayout bottomBar;
    public TextView clockView;
    public TextView directorText;
    public TextView ageText;
    public int indexOfLastSelectedCategory = 0;
    public int initialHistoryChnId = -1;
    public String currentSourceUrl = null;
    public ArrayList groupsCache = null;
    public long lastNavTime = 0L;
    public int frameCount = -1;
    public final HashSet loadedIds = new HashSet<>();

    // Shows a category's items in the grid: gridItems and allItems are both refilled in order,
    // with favorite flags for the current mode. The grid is shown at its first item only when
    // there are items, and the extra runnable is posted only then and only when the flag is set.
    public final void updateGridItems(Category categoryItem, boolean isFilterByFavorites) {
        updateLayoutSpacing();
        int index = 0;
        this.gridItems.clear();
        this.allItems.clear();
        while (index < categoryItem.subItems.size()) {
            ChannelItem2 item = (ChannelItem2) categoryItem.subItems.get(index);
            // Flags are recomputed on each fill, so a favorite changed since the last fill shows
            // correctly.
            item.favorite = AppState.isFavorite(this.categoryId, item.id);
            this.gridItems.add(item);
            this.allItems.add(item);
            index++;
        }
        this.channelAdapter2.notifyDataSetChanged();
        if (!this.gridItems.isEmpty()) {
            this.gridView.setVisibility(View.VISIBLE);
            this.gridView.setSelection(0);
            if (isFilterByFavorites) {
                this.gridView.post(new HideControlsRunnable(this, 15));
            }
        }
    }

    // true blocks focus inside the browse overlay (bottomBar2) and clears focus from any view
    // inside it; false restores the saved focusability. frameCount holds the original value, -1
    // meaning nothing saved; the first block wins, so two blocks followed by one unblock still
    // restore the original.
    public final void setFocusBlocked(boolean isEnabled) {
        LinearLayout linearLayout = this.bottomBar2;
        if (linearLayout == null) {
            return;
        }
        if (isEnabled) {
            // Saving only when nothing is saved keeps a second block from recording the blocked
            // value as the original.
            if (this.frameCount < 0) {
                this.frameCount = linearLayout.getDescendantFocusability();
            }
            View currentFocusView = getCurrentFocus();
            // FOCUS_BLOCK_DESCENDANTS
            this.bottomBar2.setDescendantFocusability(393216);
            if (currentFocusView != null && currentFocusView != this.bottomBar2) {
                // Focus is cleared only when the focused view sits inside bottomBar2; focus
                // elsewhere, such as on the details panel buttons, is kept.
                for (ViewParent parentView = currentFocusView.getParent(); parentView != null; parentView = parentView.getParent()) {
                    if (parentView == this.bottomBar2) {
                        currentFocusView.clearFocus();
                        return;
                    }
                }
                return;
            }
            return;
        }
        int savedFocusability = this.frameCount;
        if (savedFocusability >= 0) {
            linearLayout.setDescendantFocusability(savedFocusability);
            this.frameCount = -1;
        }
    }

    // Finds where an item sits in catItems and returns {category row, sub-category index or -1,
    // season index or -1, item index}, or null. Rows start at 2, skipping favorites and history,
    // and the All row (-3) is skipped. When lookupPacked gives a series type, that series is
    // grouped into seasons and searched first; otherwise, or when that fails, every category is
    // scanned.
    public final int[] findChannelPosition(int istValue) {
        int tvType = AppHelper.lookupPacked(istValue);
        if (tvType > 0) {
            for (int categoryIndex = 2; categoryIndex < this.catItems.size(); categoryIndex++) {
                Category ch = (Category) this.catItems.get(categoryIndex);
                // The All row only mirrors other categories, so it is never returned as a
                // location.
                if (!(ch == null || ch.type == -3)) {
                    for (int groupIndex = 0; groupIndex < ch.channels.size(); groupIndex++) {
                        Category sub = (Category) ch.channels.get(groupIndex);
                        if (sub.type == tvType) {
                            // Grouping happens before the search, so the returned indices match
                            // the season layout the lists will show.
                            groupEpisodesBySeason(sub);
                            int i = 0;
                            while (i < sub.subItems.size()) {
                                if (((ChannelItem2) sub.subItems.get(i)).id == istValue) {
                                    return new int[]{categoryIndex, groupIndex, -1, i};
                                }
                                i++;
                            }
                            for (int childIndex = 0; childIndex < sub.channels.size(); childIndex++) {
                                List grandSubs = ((Category) sub.channels.get(childIndex)).subItems;
                                int j = 0;
                                while (j < grandSubs.size()) {
                                    if (((ChannelItem2) grandSubs.get(j)).id == istValue) {
                                        return new int[]{categoryIndex, groupIndex, childIndex, j};
                                    }
                                    j++;
                                }
                            }
                        }
                    }
                }
            }
        }
        for (int categoryIndex2 = 2; categoryIndex2 < this.catItems.size(); categoryIndex2++) {
            Category channelGroup = (Category) this.catItems.get(categoryIndex2);
            if (!(channelGroup == null || channelGroup.type == -3)) {
                for (int ci = 0; ci < channelGroup.subItems.size(); ci++) {
                    // Top-level items match through containsId, so a grouped channel is found by
                    // any of its ids.
                    if (((ChannelItem2) channelGroup.subItems.get(ci)).containsId(istValue)) {
                        return new int[]{categoryIndex2, -1, -1, ci};
                    }
                }
                for (int groupPos = 0; groupPos < channelGroup.channels.size(); groupPos++) {
                    Category innerCat = (Category) channelGroup.channels.get(groupPos);
                    Iterator it = innerCat.subItems.iterator();
                    while (it.hasNext()) {
                        if (((ChannelItem2) it.next()).id == istValue) {
                            // When the item is a direct child, the category is grouped into
                            // seasons first; grouping may move it into a season, where the season
                            // loop below finds it.
                            groupEpisodesBySeason(innerCat);
                            break;
                        }
                    }
                    int ci2 = 0;
                    while (ci2 < innerCat.subItems.size()) {
                        if (((ChannelItem2) innerCat.subItems.get(ci2)).id == istValue) {
                            return new int[]{categoryIndex2, groupPos, -1, ci2};
                        }
                        ci2++;
                    }
                    for (int si = 0; si < innerCat.channels.size(); si++) {
                        List items = ((Category) innerCat.channels.get(si)).subItems;
                        for (int ii = 0; ii < items.size(); ii++) {
                            if (((ChannelItem2) items.get(ii)).id == istValue) {
                                return new int[]{categoryIndex2, groupPos, si, ii};
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    // Switches the browse mode (0 live, 1 movies, 2 series) and rebuilds the category column. It
    // starts with favorites (-1) and history (-2); movies and series add All (-3) outside kids
    // mode; the mode's categories follow, ordered and kids-filtered. A loaded list then resolves
    // pending start targets, while an empty one starts a single background fetch for the mode. The
    // views are reset, and at most one remaining intent action is posted: a history restore,
    // favorites, or a remote search.
    public final void setCategory(int type) {
        ArrayList items;
        this.categoryId = type;
        CategoryAdapter categoryAdapter = this.catAdapter;
        if (categoryAdapter != null) {
            categoryAdapter.selectedIndex = type;
        }
        // Every child list, adapter and selected category is cleared first, so nothing from the
        // previous mode stays visible or selected.
        this.catItems.clear();
        this.channelItems.clear();
        BaseAdapter baseAdapter = this.channelAdapter;
        if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }
        ListView listView = this.channelListView;
        if (listView != null) {
            listView.setVisibility(View.GONE);
        }
        if (this.groupList != null) {
            this.groupItems.clear();
            BaseAdapter baseAdapter2 = this.groupAdapter;
            if (baseAdapter2 != null) {
                baseAdapter2.notifyDataSetChanged();
            }
            this.groupList.setVisibility(View.GONE);
        }
        ArrayList arrayList = this.gridItems;
        if (arrayList != null) {
            arrayList.clear();
            this.allItems.clear();
        }
        BaseAdapter baseAdapter3 = this.channelAdapter2;
        if (baseAdapter3 != null) {
            baseAdapter3.notifyDataSetChanged();
        }
        GridView gridView2 = this.gridView;
        if (gridView2 != null) {
            gridView2.setVisibility(View.GONE);
        }
        AppState.vodCategory = null;
        AppState.seriesCategory = null;
        AppState.liveCategory = null;
        this.indexOfLastSelectedCategory = 0;
        this.isRefreshing = false;
        this.favoriteItems.clear();
        // The fixed entries take rows 0 and 1; updateSelectedItem, collectPlayables and
        // findChannelPosition start at row 2 because of them.
        Category favorites = new Category();
        favorites.type = -1;
        favorites.name = getString(EngineHelper.isKidsModeOn() ? R.string.kids_list_title : R.string.fav_title);
        favorites.index = 0;
        this.catItems.add(favorites);
        Category history = new Category();
        history.type = -2;
        history.name = getString(R.string.history_title);
        history.index = 0;
        this.catItems.add(history);
        if (type == 0) {
            items = AppState.allItems;
        } else if (type == 1) {
            items = AppState.pendingItems;
        } else {
            items = AppState.selectedItems;
        }
        // The All row sits at row 2 when present; its index field holds the mode.
        if ((type == 1 || type == 2) && !EngineHelper.isKidsModeOn()) {
            Category all = new Category();
            all.type = -3;
            all.name = getString(R.string.all_title);
            all.index = type;
            this.catItems.add(all);
        }
        // The shared list is locked while it is ordered and filtered, matching the lock
        // parseCategoryJson takes when it writes a category list.
        if (!items.isEmpty()) {
            synchronized (items) {
                this.catItems.addAll(filterByIds(AppState.getOrderedCategories(type, items), type));
            }
            this.catAdapter.notifyDataSetChanged();
            // Pending start targets from the intent are resolved now that the rows exist: first a
            // start category, then a movie id.
            selectPendingChannel();
            selectNextEpisode();
            // An item from OPEN_ITEM_ID is looked up once: in series mode by a series type among
            // each group's channels, otherwise by item id among the group's items. Its group's row
            // is selected through a posted task, and the id is reset to -1 so it is not opened
            // twice.
            if (this.lastPlayerState > 0) {
                ArrayList existing = this.categoryId == 0 ? AppState.allItems : this.categoryId == 1 ? AppState.pendingItems : AppState.selectedItems;
                Category found = null;
                Iterator it = new ArrayList(existing).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Category channelGroup = (Category) it.next();
                    AppHelper.loadChannelsLazy(channelGroup);
                    if (channelGroup == null) {
                        continue;
                    } else if (this.categoryId == 2) {
                        Iterator it2 = channelGroup.channels.iterator();
                        while (true) {
                            if (it2.hasNext()) {
                                Category innerCat2 = (Category) it2.next();
                                if (innerCat2 != null && innerCat2.type == this.lastPlayerState) {
                                    // The search stops at the first group that contains the item.
                                    found = channelGroup;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    } else {
                        Iterator it3 = channelGroup.subItems.iterator();
                        while (true) {
                            if (it3.hasNext()) {
                                ChannelItem2 channelItem2 = (ChannelItem2) it3.next();
                                if (channelItem2 != null && channelItem2.id == this.lastPlayerState) {
                                    found = channelGroup;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    if (found != null) {
                        break;
                    }
                }
                if (found != null) {
                    int index = 0;
                    while (true) {
                        if (index >= this.catItems.size()) {
                            index = -1;
                            break;
                        } else if (this.catItems.get(index) != null && ((Category) this.catItems.get(index)).type == found.type) {
                            break;
                        } else {
                            index++;
                        }
                    }
                    if (index >= 0) {
                        // The id is saved before the reset so the posted task still receives it.
                        int savedCategoryId = this.lastPlayerState;
                        this.lastPlayerState = -1;
                        this.channelList.post(new PlayerListTask(this, index, savedCategoryId, 1));
                    }
                }
            }
            // Account mode then checks the loaded categories against the server lists through
            // refreshTrackList.
            if (AppState.isLoggedIn()) {
                refreshTrackList(this.categoryId, 0);
            }
        } else {
            this.catAdapter.notifyDataSetChanged();
            // loadedIds remembers the modes already fetched, so an empty mode starts its
            // StationFetchTask only once per activity.
            if (this.loadedIds.add(Integer.valueOf(type))) {
                new StationFetchTask(this, type, items).execute(new Void[0]);
            }
        }
        // This reset runs before any task posted above, since those wait in the UI queue, so they
        // act on a clean list with the category column focused.
        this.channelList.setVisibility(View.VISIBLE);
        this.channelListView.setVisibility(View.GONE);
        this.groupList.setVisibility(View.GONE);
        this.gridView.setVisibility(View.GONE);
        this.channelItems.clear();
        this.channelAdapter.notifyDataSetChanged();
        this.groupItems.clear();
        this.groupAdapter.notifyDataSetChanged();
        this.gridItems.clear();
        this.allItems.clear();
        this.channelAdapter2.notifyDataSetChanged();
        this.selectedIndex = -1;
        this.channelList.setSelection(0);
        this.channelList.setItemChecked(-1, true);
        this.channelList.requestFocus();
        this.bottomBar3.setVisibility(View.VISIBLE);
        this.bottomBar2.setVisibility(View.VISIBLE);
        // controlsVisible here holds the INITIAL_HISTORY extra and initialHistoryChnId the item to
        // restore; both are consumed so the restore runs once. When no history entry exists, a
        // different task is posted instead.
        if (this.controlsVisible && this.initialHistoryChnId > 0) {
            int historyChannelId = this.initialHistoryChnId;
            this.controlsVisible = false;
            this.initialHistoryChnId = -1;
            PlaybackProgress history2 = AppState.getWatchEntry(this.categoryId, historyChannelId);
            if (history2 == null) {
                this.channelList.post(new HideControlsRunnable(this, 23));
                return;
            }
            // Movies restore the same way as a movie deep link: the id goes to initialVodId, and
            // selectNextEpisode opens its category.
            if (this.categoryId == 1) {
                this.initialVodId = historyChannelId;
                selectNextEpisode();
                return;
            }
            ArrayList items2 = this.catItems;
            // Live restores by finding the group in AppState.allItems that holds the channel and
            // posting its row together with the channel id.
            if (this.categoryId == 0) {
                Category accountItem = null;
                int selectedIndex2 = -1;
                Iterator it4 = AppState.allItems.iterator();
                while (it4.hasNext()) {
                    Category group = (Category) it4.next();
                    if (group != null && group.subItems != null) {
                        Iterator it5 = group.subItems.iterator();
                        while (it5.hasNext()) {
                            ChannelItem2 channelItem22 = (ChannelItem2) it5.next();
                            if (channelItem22 != null && channelItem22.id == historyChannelId) {
                                accountItem = group;
                                break;
                            }
                        }
                    }
                    if (accountItem != null) {
                        break;
                    }
                }
                if (accountItem != null) {
                    for (int index2 = 0; index2 < items2.size(); index2++) {
                        if (items2.get(index2) != null && ((Category) items2.get(index2)).type == accountItem.type) {
                            selectedIndex2 = index2;
                            break;
                        }
                    }
                    if (selectedIndex2 >= 0) {
                        this.channelList.post(new PlayerListTask(this, selectedIndex2, historyChannelId, 3));
                    }
                }
                return;
            }
            // Series history stores the item id in width. Its current location replaces the row,
            // sub-category and season indices saved with the entry, which recordHistory keeps in
            // height, bufferCount and retryCount.
            int[] pos2 = findChannelPosition(history2.width);
            if (pos2 != null) {
                history2.height = pos2[0];
                history2.bufferCount = pos2[1];
                history2.retryCount = pos2[2];
            }
            if (history2.height >= 0 && history2.height < items2.size()) {
                // The saved row is used only when it still exists in catItems.
                this.channelList.post(new PlayerSelectionTask(this, history2.height, history2, 0));
            }
        } else if (this.controlsVisible) {
            this.controlsVisible = false;
            this.channelList.post(new HideControlsRunnable(this, 16));
        } else if (this.hasError) {
            this.hasError = false;
            this.channelList.post(new HideControlsRunnable(this, 17));
        } else if (this.currentSourceUrl != null) {
            String url = this.currentSourceUrl;
            this.currentSourceUrl = null;
            this.channelList.post(new DispatchRunnable4(6, this, url));
        }
    }

    // Arms a watchdog for non-live playback; its first run is 1 s later on mainHandler2. Each call
    // advances lastNavTime and hands the new value to the watchdog, so a watchdog from an earlier
    // call can tell it is outdated. The one-element arrays give the watchdog mutable slots for the
    // last position and a stuck flag, and resetSeekState cancels it by clearing mainHandler2.
    public final void scheduleDelayedCheck(long timeoutMillis) {
        if (this.contentType != 0) {
            long checkToken = this.lastNavTime + 1L;
            this.lastNavTime = checkToken;
            long startTime = SystemClock.elapsedRealtime();
            long[] lastPositionMs = {-1L};
            boolean[] wasBufferStuck = {false};
            // Started before the first check, so the timeout counts from this call.
            this.mainHandler2.postDelayed(new SeekWatchdog(this, checkToken, lastPositionMs, startTime, wasBufferStuck, timeoutMillis), 1000L);
        }
    }

    // Picks the variant to play. An item without children is returned as is, and a forced pick
    // from switchToNextQuality wins while it is still valid. Otherwise the target is the fixed
    // preference's rank, or in auto mode the larger of the display floor and the saved auto rank.
    // The variant with the lowest rank at or above the target wins; if none reaches it, the
    // highest-ranked one. Example: auto, floor 1, saved 3 and ranks {0,2,4} give 4.
    public final ChannelItem2 selectQualityStream(ChannelItem2 channelItem) {
        int currentRank;
        if (channelItem == null || channelItem.children == null || channelItem.children.isEmpty()) {
            return channelItem;
        }
        // The forced pick must still be among the item's children; otherwise the normal selection
        // runs.
        if (this.nextVod != null && this.previousStream == channelItem && channelItem.children.contains(this.nextVod)) {
            return this.nextVod;
        }
        String preferred = getPreferredQuality();
        if ("auto".equals(preferred)) {
            SharedPreferences prefs = AppState.prefs;
            int screenRank = prefs != null ? prefs.getInt("q_auto_rank", -1) : -1;
            // A missing saved rank (-1) falls back to the floor, so the target is then the floor
            // itself.
            currentRank = Math.max(getDisplayScaleMode(), screenRank < 0 ? getDisplayScaleMode() : screenRank);
        } else {
            currentRank = ChannelNames.qualityRank(preferred);
        }
        ChannelItem2 bestMatch = null;
        Iterator it = channelItem.children.iterator();
        while (it.hasNext()) {
            ChannelItem2 candidate = (ChannelItem2) it.next();
            int candidateRank = ChannelNames.qualityRank(candidate.detail);
            // On equal ranks the first variant in the list is kept, since the later one is not
            // strictly lower.
            if (candidateRank >= currentRank && (bestMatch == null || candidateRank < ChannelNames.qualityRank(bestMatch.detail))) {
                bestMatch = candidate;
            }
        }
        if (bestMatch == null) {
            // No variant reaches the wanted rank: fall back to the highest one
            Iterator it2 = channelItem.children.iterator();
            while (it2.hasNext()) {
                ChannelItem2 candidate2 = (ChannelItem2) it2.next();
                if (bestMatch == null || ChannelNames.qualityRank(candidate2.detail) > ChannelNames.qualityRank(bestMatch.detail)) {
                    bestMatch = candidate2;
                }
            }
        }
        return bestMatch;
    }

    // Needs API 26, the picture-in-picture feature and a device without the leanback feature, so
    // TV devices are excluded even when they report picture-in-picture.
    public final boolean supportsPictureInPicture() {
        if (Build.VERSION.SDK_INT < 26) {
            return false;
        }
        PackageManager packageManager = getPackageManager();
        return packageManager.hasSystemFeature("android.software.picture_in_picture") && !packageManager.hasSystemFeature("android.software.leanback");
    }

    // Builds picture-in-picture parameters. The aspect ratio comes from the video when known,
    // clamped to the allowed range, else 16:9. Example: a 4:3 video gives 1.333 and Rational(1333,
    // 1000), and a 2.39 frame is clamped to 2.38. One remote action sends the PIP_PLAYPAUSE
    // broadcast to this package, which the receiver registered in onPictureInPictureModeChanged
    // handles; its icon and label show pause while playing and play otherwise.
    public final PictureInPictureParams buildPipParams() {
        PictureInPictureParams.Builder builder = PlatformHelpers.newPictureInPictureParamsBuilder();
        Rational rational = new Rational(16, 9);
        float[] videoSize = (this.mediaPlayer != null ? getVideoSize() : null);
        if (videoSize != null) {
            float ratio = Math.max(0.42016804f, Math.min(2.38f, videoSize[0] / videoSize[1]));
            rational = new Rational(Math.round(1000.0f * ratio), 1000);
        }
        PlatformHelpers.setAspectRatio(builder, rational);
        boolean isPlaying = isPlaying();
        Intent intent = new Intent("com.valterel.iptv.PIP_PLAYPAUSE").setPackage(getPackageName());
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, intent, 201326592);
        String actionLabel = getString(isPlaying ? R.string.pip_pause : R.string.pip_play);
        ArrayList arrayList = new ArrayList();
        PlatformHelpers.noOpAlt();
        arrayList.add(PlatformHelpers.newRemoteAction(Icon.createWithResource(this, isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play), actionLabel, actionLabel, pendingIntent));
        PlatformHelpers.setActions(builder, arrayList);
        return builder.build();
    }

    // Sets isOverlayVisible to mark a deliberate pause, which canPlayInline reads; resumePlayback
    // clears it.
    public final void pausePlayback() {
        if (this.mediaPlayer != null) {
            this.isOverlayVisible = true;
            this.mediaPlayer.pause();
        }
    }

    // Applies the video_scale preference, treated as 0 in picture-in-picture and in the
    // browse-card preview. A surface that is not laid out yet (width or height 0) is skipped, so a
    // later call has to apply it. Zoom (1) scales the video to cover the surface: a 1920x1080
    // surface with a 640x480 video gives max(3.0, 2.25) = 3.0, cropping top and bottom. 2 forces
    // the surface's own aspect ratio, 3 forces 16:9, and 0 clears both overrides.
    public final void applyVideoScale() {
        int selectedScale = 0;
        if (!isInPipMode() && !this.fullscreenActive && AppState.prefs != null) {
            selectedScale = AppState.prefs.getInt("video_scale", 0);
        }
        if (this.mediaPlayer != null && this.videoSurface != null) {
            int containerWidth = this.videoSurface.getWidth();
            int containerHeight = this.videoSurface.getHeight();
            if (containerWidth > 0 && containerHeight > 0) {
                try {
                    switch (selectedScale) {
                        case 1:
                            this.mediaPlayer.setAspectRatio(null);
                            float[] size = getVideoSize();
                            // Without a known video size the scale is set to 0 instead.
                            this.mediaPlayer.setScale(size != null ? Math.max(((float) containerWidth) / size[0], ((float) containerHeight) / size[1]) : 0.0f);
                            return;
                        case 2:
                            this.mediaPlayer.setScale(0.0f);
                            this.mediaPlayer.setAspectRatio(containerWidth + ":" + containerHeight);
                            return;
                        case 3:
                            this.mediaPlayer.setScale(0.0f);
                            this.mediaPlayer.setAspectRatio("16:9");
                            return;
                        default:
                            this.mediaPlayer.setAspectRatio(null);
                            this.mediaPlayer.setScale(0.0f);
                            return;
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    // Next episode after the playing one, as [season index or -1, episode index] in the form
    // findItem expects, or null. Only series playback has a next item. Within a season it is the
    // next episode; after the last one it is episode 0 of the next season, if that season has
    // episodes. Example: season 0 with 10 episodes and index 9 playing gives {1, 0}. Without
    // seasons it is the next item of the flat list.
    public final int[] getNextPlaybackPosition() {
        if (this.contentType == 2 && this.currentCategory2 != null && this.channelIndex >= 0) {
            if (this.altGroup != null) {
                if (this.channelIndex + 1 < this.altGroup.subItems.size()) {
                    return new int[]{this.groupIndex, this.channelIndex + 1};
                }
                int nextGroup = this.groupIndex + 1;
                // A missing next season, an empty one, or a groupIndex below 0 ends the series.
                if (this.groupIndex < 0 || nextGroup >= this.currentCategory2.channels.size() || ((Category) this.currentCategory2.channels.get(nextGroup)).subItems.isEmpty()) {
                    return null;
                }
                return new int[]{nextGroup, 0};
            } else if (this.channelIndex + 1 < this.currentCategory2.subItems.size()) {
                return new int[]{-1, this.channelIndex + 1};
            }
        }
        return null;
    }

    // Opens the browse search; returns false in kids mode or when the search box does not exist.
    // Any open details panel is closed, the browse overlay is shown if hidden, and the box takes
    // focus. A non-empty query is typed in with the cursor at its end, and a follow-up task runs
    // 300 ms later.
    public final boolean showSearch(String query) {
        if (this.searchInput == null || EngineHelper.isKidsModeOn()) {
            return false;
        }
        if (isDetailsOpen()) {
            removeOverlay();
        }
        if (this.bottomBar2.getVisibility() != View.VISIBLE) {
            refreshBrowser();
        }
        this.searchInput.requestFocus();
        if (query != null && !query.isEmpty()) {
            this.searchInput.setText(query);
            this.searchInput.setSelection(query.length());
            this.searchInput.postDelayed(new HideControlsRunnable(this, 22), 300);
        }
        return true;
    }

    // Order matters: pending tasks go first, recordHistory then reads the position while the
    // player still exists, stopPlayback releases everything, and finish ends the activity.
    public final void exitPlayer() {
        cancelHandlerCallbacks();
        recordHistory();
        stopPlayback();
        finish();
    }

    // Builds a rounded, focusable text button for the next-episode card. The primary flag picks
    // the resting background, the two listed states share one highlighted background with an
    // outline, and clicks run onClick through RunnableClickListener.
    public final TextView createButton(float density, boolean isPrimary, Runnable onClick) {
        TextView textView = new TextView(this);
        textView.setTextColor(-1);
        textView.setTextSize(16.0f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        int horizontalPadding = (int) (18.0f * density);
        int verticalPadding = (int) (10.0f * density);
        textView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        textView.setFocusable(true);
        textView.setClickable(true);
        GradientDrawable normalDrawable = new GradientDrawable();
        normalDrawable.setColor(isPrimary ? -13417382 : -14011072);
        normalDrawable.setCornerRadius(12.0f * density);
        GradientDrawable focusedDrawable = new GradientDrawable();
        focusedDrawable.setColor(-14059009);
        focusedDrawable.setCornerRadius(12.0f * density);
        focusedDrawable.setStroke((int) (density * 2.0f), -1);
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{16842908}, focusedDrawable);
        stateListDrawable.addState(new int[]{16842919}, focusedDrawable);
        stateListDrawable.addState(new int[0], normalDrawable);
        textView.setBackground(stateListDrawable);
        textView.setOnClickListener(new RunnableClickListener(6, onClick));
        return textView;
    }

    // In network mode only, raises this media's network caching to 4000 ms for live and 12000 ms
    // for other content, above the 600 ms that initVlc sets for all media.
    public final void addCachingOption(Media media) {
        if (isNetworkModeOn()) {
            media.addOption(":network-caching=" + (this.contentType == 0 ? 4000 : 12000));
        }
    }

    // True when the back, aspect or tracks button in the top row of the controls has focus.
    public final boolean hasFocusedControl() {
        if (this.btnBackPlayer == null || !this.btnBackPlayer.isFocused()) {
            if (this.aspectButton == null || !this.aspectButton.isFocused()) {
                return this.hintView2 != null && this.hintView2.isFocused();
            }
            return true;
        }
        return true;
    }

    public final boolean isPlaying() {
        try {
            return this.mediaPlayer != null && this.mediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    // True while the next-episode card from showNextEpisode is attached to the layout.
    public final boolean isOverlayAttached() {
        return this.actionButtons != null && this.actionButtons.getParent() != null;
    }

    // Quality / tracks button
    public TextView aspectButton;

    // Scale labels, indexed by the "video_scale" preference
    public static final int[] scaleLabels = {
        R.string.scale_fit, R.string.scale_zoom, R.string.scale_fill, R.string.scale_16_9
    };

    // Next-episode countdown progress
    public ProgressBar loadingBar;

    public LinearLayout controlsBar;

    public TextView aspectLabel;

    public LinearLayout browseLayout;

    // ── Core state ────────────────────────────────────────────────────────────
    public int viewMode = 0;  // 1 = live grid, 2 = VOD grid, 3 = series episodes

    // ── Player state ──────────────────────────────────────────────────────────

    public int hubIndex = -1;
    public Boolean autoStart = Boolean.FALSE;

    public long startTimeMs;

    // '|'-separated names used to find the hub category by name
    public String currentTitle;
    public int contentType = -1;    // 0 = live
    public int initialCatId = -1;    // > 0 = category to open on start
    public int initialVodId = -1;    // > 0 = item whose category to open on start

    // ── Handlers ──────────────────────────────────────────────────────────────

    // ── LibVLC state ──────────────────────────────────────────────────────────
    public LibVLC vlcInstance;
    public PlayerView playerView;
    public View touchZone;
    public View loadingView;
    // ── Player event listener ─────────────────────────────────────────────────

    // ── Fullscreen ────────────────────────────────────────────────────────────
    public boolean fullscreenActive = false;

    // When set, unfavorited items are removed from the grid
    public boolean favoritesOnly = false;

    // ── Series navigation state ───────────────────────────────────────────────
    public ArrayList channelsCache = null;
    // Position of the playing channel in the zap list channelsCache, which prepareItemPlayback
    // takes from groupsCache; skipTrack walks that list, and refreshChannelList uses it to find
    // the playing channel.
    public int focusedIndex = -1;
    public int focusedSeason = -1;

    // True while the VLC views are attached
    public boolean isMenuVisible = false;

    public int pauseCount = 0;
    public int maxRetries = 5;

    public final Handler progressHandler = new Handler(Looper.getMainLooper());

    public PlayerTickTask hideRunnable = null;

    public boolean controlsShown = true;

    // ── Background / audio-only modes ─────────────────────────────────────────
    public boolean isSeriesMode = false;
    public boolean isMovieMode = false;

    public final void selectNextEpisode() {
        int vodId = this.initialVodId;
        if (vodId <= 0) return;
        // Find the category that holds the requested item
        Category curCat = null;
        for (Category vc : (ArrayList<Category>) AppState.pendingItems) {
            AppHelper.loadChannelsLazy(vc);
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
        this.initialVodId = -1;
        // Select via post() so the category ListView is laid out first
        channelList.post(new PlayerListTask(this, target, vodId, 0));
    }

    public final void cancelPendingRunnable() {
        PlayerTickTask task = hideRunnable;
        if (task != null) {
            progressHandler.removeCallbacks(task);
            hideRunnable = null;
        }
    }

    public final void cancelHandlerCallbacks() {
        controlsHandler.removeCallbacksAndMessages(null);
    }

    public final void onResumeState() {
        if (!audioOnly) return;
        audioOnly = false;
        isSeriesMode = false; isMovieMode = false;
        controlsShown = true;
        // Save position + resume before cleanup
        try { lastPositionMs = getPlaybackPosition(); } catch (Exception e) { lastPositionMs = 0L; }
        ChannelItem2 epSnap = currentItem;
        if (epSnap != null && contentType != 0 && lastPositionMs > 3000L) resumeChannelId = epSnap.id;
        // Clean up and stop the background playback service
        cancelHandlerCallbacks();
        recordHistory();
        releasePlayerView(); stopPlayback(); BgPlayService.clearPlayback(this);
    }

    public TextView durationLabel;
    // Next-episode countdown label
    public TextView elapsedText;

    public final void updateScaleButton() {
        if (aspectLabel != null) {
            SharedPreferences pr = AppState.prefs;
            int idx = pr != null ? pr.getInt("video_scale", 0) : 0;
            aspectLabel.setText("\u26f6  " + getString(scaleLabels[idx]));
        }
    }

    public TextView elapsedTimeText, durationTimeText;

    public int nextEpTicks = 0;

    public final String getNowPlayingTitle() {
        String query = searchInput != null && searchInput.getText() != null ? searchInput.getText().toString().trim() : "";
        if (!query.isEmpty()) return "\ud83d\udd0d ".concat(query);
        String category = null;
        if (viewMode >= 2 && AppState.vodCategory != null) {
            category = AppState.vodCategory.name;
        } else if (selectedIndex >= 0 && selectedIndex < catItems.size()) {
            category = ((Category) catItems.get(selectedIndex)).name;
        }
        if (viewMode == 3 && AppState.seriesCategory != null && AppState.seriesCategory.name != null) {
            category = (category != null ? category.concat("  \u00b7  ") : "") + AppState.seriesCategory.name;
        }
        return category == null ? "" : category;
    }

    public TextView epgTitleText;


    public final void initVlc() {
        try {
            ArrayList<String> options = new ArrayList<>();
            options.add("--aout=opensles");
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

    public final void toggleFavorite(int idx) {
        if (idx < 0 || idx >= gridItems.size() || EngineHelper.isKidsModeOn()) return;
        ChannelItem2 item = (ChannelItem2) gridItems.get(idx);
        boolean isNow;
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
        for (ChannelItem2 a : (ArrayList<ChannelItem2>) all) if (a.id == item.id) a.favorite = isNow;

        // In favorites-only mode an unfavorited item leaves the list
        if (!isNow && favoritesOnly) {
            gridItems.remove(idx);
            Iterator del = all.iterator();
            while (del.hasNext()) if (((ChannelItem2) del.next()).id == item.id) del.remove();
            channelAdapter2.notifyDataSetChanged();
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

    public final void stopPlayback2() {
        changingChannel = true;
        cancelPendingHide();
        resetSeekState();
        cancelPendingRunnable();
        MediaPlayer mp = mediaPlayer;
        if (mp != null) try { mp.stop(); } catch (Exception e) {}
    }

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

    public final void tryEnterPip() {
        if (supportsPictureInPicture() && isInPipMode()) {
            try { setPictureInPictureParams(buildPipParams()); } catch (Exception e) {}
        }
    }

    public final void updateQualityButton() {
        if (aspectButton == null || controlsContainer == null) return;
        boolean isLive = contentType == 0;
        boolean endShow = controlsContainer.getVisibility() == View.VISIBLE;
        boolean endShow2 = endShow && mediaPlayer != null && (!isLive || hasMultipleVariants(currentItem));
        if (endShow2) aspectButton.setText(isLive
                ? getString(R.string.quality_button, "auto".equals(getPreferredQuality()) ? getString(R.string.quality_auto) + " \u00b7 " + (currentStream != null ? ChannelNames.qualityLabel(currentStream.detail) : "") : currentStream != null ? ChannelNames.qualityLabel(currentStream.detail) : "")
                : getString(R.string.tracks_button));
        aspectButton.setVisibility(endShow2 ? View.VISIBLE : View.GONE);
    }

    public final void updateNextEpisodeLabel() {
        if (elapsedText != null) elapsedText.setText("\u25b6  " + getString(R.string.next_ep_play, Integer.valueOf((nextEpTicks + 9) / 10)));
        if (loadingBar != null) loadingBar.setProgress(maxRetries * 10 - nextEpTicks);
    }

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

    // Shows positionMs on the position label and seek bar at once, before the player reports it.
    public final void updateSeekUi(long positionMs) {
        long posSeconds = Math.max(0L, positionMs) / 1000L;
        positionLabel.setText(posSeconds >= 3600L
                ? String.format("%d:%02d:%02d", posSeconds / 3600L, (posSeconds % 3600L) / 60L, posSeconds % 60L)
                : String.format("%02d:%02d", posSeconds / 60L, posSeconds % 60L));
        if (bufferStart > 0L) {
            seekBar.setProgress((int) (posSeconds * 100L / bufferStart));
        }
    }

    // Playing was reported: recordHistory and the 15 s history tick now follow this item and
    // contentType (lastPlayedId -1 means nothing has started since the last stop).
    public final void onPlaybackStarted() {
        if (currentItem != null) {
            lastPlayedId = currentItem.id;
            lastEpisodeId = contentType;
        }
    }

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
        // selectedSubCategoryIndex, hubIndex and currentIndex.
        selectedIndex = s[0]; selectedSubCategoryIndex = s[1]; hubIndex = s[2];
        currentIndex = s[3]; groupsCache = channelsCache; focusedSeason = group; lastGroupIndex = focusedEpisode;
        prepareItemPlayback(Boolean.TRUE);
        if (channelsCache != null && focusedEpisode >= 0) {
            selectedIndex = focusedEpisode; selectedSubCategoryIndex = -1; hubIndex = -1; currentIndex = focusedIndex;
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
            Toast.makeText(this, getString(Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? R.string.pip_needs_o : R.string.pip_unsupported), Toast.LENGTH_SHORT).show();
            return;
        }
        try { PlatformHelpers.enterPictureInPicture(this, buildPipParams()); }
        catch (Exception e) { e.toString(); }
    }

    public final void updatePlaybackView() {
        if (hasOpenItem && contentType != 0) { exitPlayer(); return; }
        // Live fullscreen -> back to the grid, playback continues
        if (contentType == 0 && categoryId == 0 && mediaPlayer != null && mediaSession != null && !EngineHelper.isLiteMode(this)) {
            recordHistory(); bottomBar2.setVisibility(View.VISIBLE);
            setControlsVisibility(View.GONE);
            enterFullscreen();
            viewMode = 1; gridView.setVisibility(View.VISIBLE);
            int idx2 = -1;
            if (currentItem != null) { for (int i=0;i<gridItems.size();i++) if (((ChannelItem2) gridItems.get(i)).id == currentItem.id) { idx2=i; break; } }
            if (idx2>=0) { currentIndex=idx2; gridView.setItemChecked(idx2,true); gridView.setSelection(idx2); }
            gridView.post(new HideControlsRunnable(this, 7)); return;
        }
        recordHistory(); stopPlayback(); videoSurface.setVisibility(View.VISIBLE);
        bottomBar2.setVisibility(View.VISIBLE);
        setControlsVisibility(View.GONE);
        if (contentType == 2 && AppState.vodCategory != null) {
            viewMode = (AppState.seriesCategory != null && groupList.getVisibility() == View.VISIBLE) ? 3 : 2;
            // populate grid — prefer seriesCategory (episodes), fallback to vodCategory (movies)
            if (AppState.seriesCategory != null && !AppState.seriesCategory.subItems.isEmpty()) updateGridItems(AppState.seriesCategory, true);
            else if (!AppState.vodCategory.subItems.isEmpty()) updateGridItems(AppState.vodCategory, true);
            gridView.setVisibility(View.VISIBLE);
            int mi = -1;
            if (currentItem != null) { for (int i=0;i<gridItems.size();i++) if (((ChannelItem2) gridItems.get(i)).id == currentItem.id) { mi=i; break; } }
            if (mi>=0) { currentIndex=mi; gridView.setSelection(mi); }
            gridView.post(new PlayerActivityTask(this, mi, 2)); return;
        }
        if (AppState.liveCategory != null && !gridItems.isEmpty()) {
            viewMode = 1; gridView.setVisibility(View.VISIBLE);
            if (currentIndex>=0 && currentIndex<gridView.getCount()) gridView.setSelection(currentIndex);
            gridView.post(new HideControlsRunnable(this, 8)); return;
        }
        // Nothing to show in the grid
        refreshBrowser();
    }

    public int focusedEpisode = -1;

    /**
     * Resolves initialCatId in three stages: exact type match, then a name match, then, when not
     * in account mode, a non-empty name match. If nothing matches and hasInitialCat is false,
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
            if (hasInitialCat) {
                initialCatId = -1;
                Toast.makeText(this, getString(R.string.hub_unavailable), Toast.LENGTH_LONG).show();
                finish();
            }
            return;
        }
        // In code mode, an empty category is replaced by a non-empty name match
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
        initialCatId = -1;
        final int fg = target;
        channelList.post(new PlayerActivityTask(this, fg, 4));
    }

    public final void cancelControlsAndSeek() {
        cancelHandlerCallbacks();
    }

    // ── Data ──────────────────────────────────────────────────────────────────

    // Detects an episode code such as S01E03
    public static final Pattern episodePattern =
            Pattern.compile("[sS](\\d{1,3})\\s*[eE]\\d{1,4}");

    public ImageView channelIcon;
    public View bufferOverlay;
    public int subCategoryIndex;
    public ArrayList cachedPlayables = null;
    public int cachedMode = -1;
    public int cachedSize = -1;

    public final ChannelItem2 findItem(int[] idx) {
        if (idx == null || currentCategory2 == null) return null;
        List group = null;
        if (idx[0] >= 0) {
            if (idx[0] < currentCategory2.channels.size()) {
                group = ((Category) currentCategory2.channels.get(idx[0])).subItems;
            }
        } else {
            group = currentCategory2.subItems;
        }
        if (group != null && idx[1] >= 0 && idx[1] < group.size()) {
            return (ChannelItem2) group.get(idx[1]);
        }
        return null;
    }

    public final void enterFullscreen() {
        if (mediaSession == null) return;
        fullscreenActive = true;
        bottomBar2.setBackground(null);
        ((View) videoSurface.getParent()).setBackgroundColor(0xFF10131A);
        mediaSession.applyCardStyle(true);
        updateQualityPanel();
        final View frame = mediaSession.imageFrame;
        frame.post(new DispatchRunnable4(5, this, frame));
    }

    public final void removeOverlay() {
        setFocusBlocked(false);
        if (detailsLoader.isOpen()) {
            ((ViewGroup) detailsLoader.panelView.getParent()).removeView(detailsLoader.panelView);
            detailsLoader.panelView = null;
        }
    }

    // Retries every 300 ms, at most 10 times, until the grid holds the target position.
    public final void scrollToChannelWithRetry(final PlaybackProgress params, final int retryCount) {
        if (retryCount > 10 || isFinishing() || isDestroyed()) return;

        if (params.bufferCount >= 0 && params.bufferCount < gridItems.size()) {
            final int targetPosition = params.bufferCount;
            gridView.post(new PlayerSelectionTask(this, targetPosition, params, 1));
        } else {
            gridView.postDelayed(new PlayerSelectionTask(this, params, retryCount), 300);
        }
    }

    public final void focusControls() {
        if (focusLocked || !hasFocusedControl()) return;
        if (seekBar == null || !seekBar.requestFocus()) {
            if (castView != null) castView.requestFocus();
        }
    }

    // Display size of the current video track, corrected by its sample aspect ratio.
    public final float[] getVideoSize() {
        try {
            IMedia.VideoTrack vt = mediaPlayer.getCurrentVideoTrack();
            if (vt != null && vt.width > 0 && vt.height > 0) {
                float sar = 1;
                if (vt.sarNum > 0 && vt.sarDen > 0) sar = (float) vt.sarNum / (float) vt.sarDen;
                float w = vt.width * sar;
                return new float[]{
                        w, vt.height
                };
            }
        } catch (Exception e) {

        }
        return null;
    }

    public final void scrollToProgramWithRetry(final int epgIndex, final int savedFocusId, final int retryCount) {
        if (retryCount > 10 || isFinishing() || isDestroyed()) return;

        if (epgIndex >= 0 && epgIndex < groupItems.size()) {
            groupList.post(new PlayerListTask(this, epgIndex, savedFocusId, 5));
        } else {
            groupList.postDelayed(new PlayerStepRunnable(this, epgIndex, savedFocusId, retryCount), 300);
        }
    }

    public final void scrollToItemById(final int itemId, final int retryCount) {
        if (retryCount > 10 || isFinishing() || isDestroyed()) return;

        int matchIndex = -1;
        for (int i = 0; i < gridItems.size(); i++) {
            ChannelItem2 item = (ChannelItem2) gridItems.get(i);
            if (item != null && item.id == itemId) {
                matchIndex = i;
                break;
            }
        }

        if (matchIndex >= 0) {
            final int finalMatch = matchIndex;
            gridView.post(new PlayerActivityTask(this, finalMatch, 6));
        } else {
            gridView.postDelayed(new PlayerListTask(this, itemId, retryCount, 4), 300);
        }
    }

    public final boolean canShowControls() {
        return bottomBar2 != null
                && bottomBar2.getVisibility() != View.VISIBLE
                && !isDetailsOpen()
                && mediaPlayer != null
                && hasActiveMedia();
    }

    public final List collectPlayables() {

        if (cachedPlayables != null
                && cachedMode == categoryId
                && cachedSize == catItems.size()) {
            return cachedPlayables;
        }

        ArrayList all = new ArrayList();
        HashSet seen = new HashSet();
        // The first two category entries are fixed ones and hold no playable items.
        for (int i = 2; i < catItems.size(); i++) {
            Category cat = (Category) catItems.get(i);
            if (cat == null || cat.type == -3) continue;
            if (categoryId == 2) {
                for (Category chan : (ArrayList<Category>) cat.channels) {
                    if (chan == null || !seen.add(chan.type)) continue;
                    ChannelItem2 sh = new ChannelItem2();
                    sh.id = chan.type;
                    sh.title = chan.name;
                    sh.type = 2;
                    sh.categoryId = chan.type;
                    sh.logoUrl = chan.query;
                    sh.posterUrl = chan.group;
                    sh.cast = chan.label;
                    sh.favorite = AppState.isFavorite(categoryId, chan.type);
                    all.add(sh);
                }
            } else {
                for (ChannelItem2 item : (ArrayList<ChannelItem2>) cat.subItems) {
                    if (item != null && seen.add(item.id)) all.add(item);
                }
                for (Category sub : (ArrayList<Category>) cat.channels) {
                    for (ChannelItem2 item : (ArrayList<ChannelItem2>) sub.subItems) {
                        if (item != null && seen.add(item.id)) all.add(item);
                    }
                }
            }
        }

        if (all.isEmpty()) {
            return allItems;
        }

        cachedPlayables = all;
        cachedMode = categoryId;
        cachedSize = catItems.size();

        return all;
    }

    public final void refreshBrowser() {
        setControlsVisibility(View.GONE);
        bottomBar2.setVisibility(View.VISIBLE);
        bottomBar3.setVisibility(View.VISIBLE);
        if (frameContainer != null) {
            if (mediaSession != null) {

                frameContainer.setVisibility(View.GONE);
            } else {
                boolean isPlaying = false;
                try {
                    if (mediaPlayer != null && mediaPlayer.isPlaying())
                        isPlaying = true;
                } catch (Exception e) {

                }

                if (isPlaying && !changingChannel) {

                    frameContainer.setVisibility(View.VISIBLE);
                    if (errorText != null && currentItem != null) {
                        errorText.setText(currentItem.title != null ? currentItem.title : "");
                    }
                    if (bufferOverlay != null && currentItem != null && !isDestroyed() && !isFinishing()) {
                        String logoUrl = (currentItem.logoUrl != null && !currentItem.logoUrl.isEmpty())
                                ? currentItem.logoUrl
                                : contentType == 0
                                ? UrlBuilder.buildUrl(new StringBuilder().append(AppState.serverUrl).append("/logo/chn/"), ".png", currentItem.id)
                                : currentItem.categoryId > 0 ? AppState.serverUrl + "/logo/cat/" + currentItem.categoryId : UrlBuilder.buildUrl(new StringBuilder().append(AppState.serverUrl).append("/logo/vod/"), ".jpg", currentItem.id);
                        Glide.with(this).load(logoUrl).override(420, 260).centerCrop().into(new BackgroundTarget(this));
                    }
                } else {

                    if (frameContainer != null) frameContainer.setVisibility(View.GONE);
                }
            }
        }
        if (contentType == 0 && mediaPlayer != null && mediaSession != null) {
            bottomBar2.post(new HideControlsRunnable(this, 2));
        }
        if (AppState.seriesCategory != null) viewMode = 3;
        else if (AppState.vodCategory != null) viewMode = 2;
        else if (gridItems.size() > 0 || AppState.liveCategory != null) viewMode = 1;
        else viewMode = 0;
        if (contentType != -1 && categoryIndex != -1 && channelIndex != -1) {
            int targetCatType = contentType;
            int targetCatIndex = categoryIndex;
            int targetChannelIndex = channelIndex;
            if (categoryId != targetCatType) {
                categoryId = -1;
            }

            if (contentType == 0 && channelsCache != null && categoryId == contentType && (selectedIndex == 0 || selectedIndex == 1)) {
                int restoreIdx = -1;
                if (currentItem != null) {
                    for (int i = 0; i < gridItems.size(); i++) {
                        if (((ChannelItem2) gridItems.get(i)).id == currentItem.id) {
                            restoreIdx = i;
                            break;
                        }
                    }
                    if (restoreIdx >= 0) {
                        currentIndex = restoreIdx;
                        gridView.setItemChecked(restoreIdx, true);
                        gridView.setSelection(restoreIdx);
                    }
                }
                gridView.requestFocus();
                return;
            }
            if (contentType == 0) {
                if (categoryId != targetCatType) {
                    categoryId = targetCatType;
                    selectedIndex = targetCatIndex;
                    setCategory(targetCatType);
                }

                // Resetting selectedSubCategoryIndex and currentIndex to -1 makes the sub-category and grid
                // steps below run again for the new category.
                if (selectedIndex != targetCatIndex) {
                    selectedIndex = targetCatIndex;
                    selectedSubCategoryIndex = -1;
                    currentIndex = -1;
                    if (!autoAdvance) channelList.setVisibility(View.VISIBLE);
                    channelList.setSelection(selectedIndex);
                    channelList.setItemChecked(selectedIndex, true);
                    channelList.smoothScrollToPositionFromTop(selectedIndex, 0, 100);
                }

                if (selectedIndex >= 2 && selectedIndex < catItems.size()) {
                    AppState.liveCategory = (Category) catItems.get(selectedIndex);
                }
            } else if (contentType == 1) {
                if (categoryId != targetCatType) {
                    categoryId = targetCatType;
                    selectedIndex = targetCatIndex;
                    setCategory(targetCatType);
                }
                if (selectedIndex != targetCatIndex) {
                    selectedIndex = targetCatIndex;
                    selectedSubCategoryIndex = -1;
                    currentIndex = -1;
                    if (!autoAdvance) channelList.setVisibility(View.VISIBLE);
                    channelList.setSelection(selectedIndex);
                    channelList.setItemChecked(selectedIndex, true);
                    channelList.smoothScrollToPositionFromTop(selectedIndex, 0, 100);
                }
                if (selectedIndex >= 2 && selectedIndex < catItems.size()) {
                    AppState.liveCategory = (Category) catItems.get(selectedIndex);
                }
            } else if (contentType == 2) {
                if (categoryId != targetCatType) {
                    categoryId = targetCatType;
                    selectedIndex = -1;
                }

                if (selectedIndex != targetCatIndex) {
                    selectedIndex = targetCatIndex;
                    selectedSubCategoryIndex = -1;
                    currentIndex = -1;
                    setCategory(2);
                    channelList.setSelection(selectedIndex);
                    channelList.setItemChecked(selectedIndex, true);
                    channelList.smoothScrollToPositionFromTop(selectedIndex, 0, 100);
                }

                if (selectedIndex >= 2 && selectedIndex < catItems.size()) {
                    AppState.liveCategory = (Category) catItems.get(selectedIndex);
                }
            }

            if (AppState.liveCategory == null) {
                gridView.requestFocus();
                return;
            } else if (!AppState.liveCategory.channels.isEmpty()) {
                if (selectedSubCategoryIndex != subCategoryIndex) {
                    selectedSubCategoryIndex = subCategoryIndex;
                    if (subCategoryIndex != -1) {
                        currentIndex = -1;
                        channelItems.clear();
                        channelItems.addAll(AppState.liveCategory.channels);
                        channelAdapter.notifyDataSetChanged();
                        channelListView.setVisibility(View.VISIBLE);
                        channelListView.setSelection(selectedSubCategoryIndex);
                        channelListView.setItemChecked(selectedSubCategoryIndex, true);
                        channelListView.smoothScrollToPositionFromTop(selectedSubCategoryIndex, 0, 100);
                        if (selectedSubCategoryIndex >= 0 && selectedSubCategoryIndex < AppState.liveCategory.channels.size()) {
                            AppState.vodCategory = (Category) AppState.liveCategory.channels.get(selectedSubCategoryIndex);
                        }
                        if (AppState.vodCategory == null) {
                            channelListView.setVisibility(View.GONE);
                            gridView.requestFocus();
                            return;
                        }
                        if (!AppState.vodCategory.channels.isEmpty()) {
                            groupItems.clear();
                            groupItems.addAll(AppState.vodCategory.channels);
                            groupAdapter.notifyDataSetChanged();
                            groupList.setVisibility(View.VISIBLE);
                            if (groupIndex >= 0) {
                                lastGroupIndex = groupIndex;
                                if (lastGroupIndex < AppState.vodCategory.channels.size()) {
                                    AppState.seriesCategory = (Category) AppState.vodCategory.channels.get(lastGroupIndex);
                                }
                                groupList.setSelection(lastGroupIndex);
                                groupList.setItemChecked(lastGroupIndex, true);
                            }
                        }
                        ViewGroup.LayoutParams lp = channelList.getLayoutParams();
                        lp.width = (int) (AppState.selectedIndex * 0.32f);
                        channelList.setLayoutParams(lp);
                    }
                }
            } else {
                channelListView.setVisibility(View.GONE);
                AppState.vodCategory = null;
                ViewGroup.LayoutParams lp = channelList.getLayoutParams();
                lp.width = getResources().getDisplayMetrics().widthPixels / 3;
                channelList.setLayoutParams(lp);
            }
            if (currentIndex != channelIndex) {
                gridView.setVisibility(View.VISIBLE);
                updateLayoutSpacing();
                currentIndex = targetChannelIndex;

                if (AppState.vodCategory == null) {
                    gridItems.clear();
                    gridItems.addAll(AppState.liveCategory.subItems);
                    channelAdapter2.notifyDataSetChanged();
                    gridView.smoothScrollToPosition(currentIndex);
                    gridView.setSelection(currentIndex);
                    gridView.setItemChecked(currentIndex, true);
                } else if (AppState.seriesCategory != null && !AppState.seriesCategory.subItems.isEmpty()) {
                    gridItems.clear();
                    gridItems.addAll(AppState.seriesCategory.subItems);
                    channelAdapter2.notifyDataSetChanged();
                    gridView.smoothScrollToPosition(currentIndex);
                    gridView.setSelection(currentIndex);
                    gridView.setItemChecked(currentIndex, true);
                } else if (AppState.vodCategory != null) {
                    gridItems.clear();
                    gridItems.addAll(AppState.vodCategory.subItems);
                    channelAdapter2.notifyDataSetChanged();
                    gridView.smoothScrollToPosition(currentIndex);
                    gridView.setSelection(currentIndex);
                    gridView.setItemChecked(currentIndex, true);
                }
            }
            gridView.requestFocus();
        }
    }

    public ChannelListAdapter carouselAdapter;
    public ChannelItem2 resumeItem;
    public ChannelItem2 previousItem;
    public int channelIndex2;
    public TextView actorsText;
    public ImageView forwardIcon;
    public TextView genreText;
    public boolean showingDetails = false;
    public final HideControlsRunnable autoHideTask = new HideControlsRunnable(this, 12);
    public boolean isRetrying = false;
    public boolean isStalled = false;
    public int lastCatId = -1;
    public final ArrayDeque navigationStack2 = new ArrayDeque<>();
    public boolean isRecentVisible = false;
    public boolean skipResume = false;
    public int lastChannelNumber = -1;
    public long lastTickMs = 0L;
    public long pendingSeekTarget = -1L;
    public int pendingChannelId = -1;
    public final HashMap cacheMap = new HashMap<>();

    public final void prepareItemPlayback(Boolean enabled) {
        recordHistory();
        durationKnown = false;
        removeLoadingOverlay();
        isStalled = enabled;
        if (enabled) {
            updateSelectedItem();
            if (currentEpisode == null) {
                groupsCache = null;
                return;
            }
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
            resetPlaybackState();
            navigationStack2.clear();
            isRecentVisible = false;
            isRetrying = false;
            ChannelItem2 episode = currentEpisode;
            if (resumeChannelId != episode.id) {
                lastPositionMs = 0L;
                resumeChannelId = -1;
            }
            contentType = categoryId;
            currentCategory = AppState.liveCategory;
            categoryIndex = selectedIndex;
            currentCategory2 = AppState.vodCategory;
            channelIndex2 = selectedSubCategoryIndex;
            altGroup = AppState.seriesCategory;
            groupIndex = lastGroupIndex;
            currentItem = episode;
            channelIndex = currentIndex;
        } else if (channelIndex > -1) {
            Category category = currentCategory;
            if (category == null) {
                return;
            }
            if (!category.channels.isEmpty()) {
                Category series = currentCategory2;
                if (series == null) {
                    return;
                }
                Category season = altGroup;
                if (season != null) {
                    if (season.subItems.size() <= channelIndex) {
                        return;
                    }
                    currentItem = (ChannelItem2) altGroup.subItems.get(channelIndex);
                } else {
                    if (series.subItems.isEmpty()) {
                        return;
                    }
                    if (currentCategory2.subItems.size() <= channelIndex) {
                        return;
                    }
                    currentItem = (ChannelItem2) currentCategory2.subItems.get(channelIndex);
                }
            } else {
                if (currentCategory.subItems.isEmpty()) {
                    return;
                }
                if (currentCategory.subItems.size() <= channelIndex) {
                    return;
                }
                currentItem = (ChannelItem2) currentCategory.subItems.get(channelIndex);
            }
        }
        if (currentItem != null && currentCategory != null) {
            String noTitle = "";
            if (enabled) {
                int type = contentType;
                if (type != 0) {
                    int statsId;
                    if (type == 2) {
                        Category series = currentCategory2;
                        if (series != null) {
                            statsId = series.type;
                        } else {
                            statsId = currentItem.categoryId;
                        }
                    } else {
                        statsId = currentItem.id;
                    }
                    if (statsId > 0 && (type == 1 || type == 2) && !DeviceUtils.isStatsOptOut()) {
                        if (AppState.isLoggedIn()) {
                            type += 10;
                        }
                        // Report each item at most once per day
                        SharedPreferences sharedPreferences = getApplicationContext()
                                .getSharedPreferences("discover", 0);
                        String today = String.valueOf(System.currentTimeMillis() / 86400000L);
                        String sentKey = KeyBuilder.build(type, statsId, "sent_", "_");
                        if (!today.equals(sharedPreferences.getString(sentKey, ""))) {
                            sharedPreferences.edit().putString(sentKey, today).apply();
                            new Thread(new StatsPingTask(type, statsId), "vx-top").start();
                            if (Math.random() < 0.05) {
                                // Occasionally drop markers from earlier days
                                SharedPreferences.Editor editor = sharedPreferences.edit();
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
            String itemName = currentItem.title;
            channelNameText.setText(itemName == null ? "" : itemName);
            seekBar.setProgress(0);
            positionLabel.setText("00:00");
            clockText.setText("00:00");
            int hiddenVis = View.GONE;
            bottomBar.setVisibility(View.GONE);
            epgBar.setVisibility(View.GONE);
            if (AppState.vodCategory != null && currentCategory2 != null) {
                int seriesId = currentCategory2.type;
            } else if (AppState.liveCategory != null) {
                int categoryKey = currentCategory.type;
            }
            String logoUrl;
            String streamUrl;
            if (currentCategory.index == 0) {
                String itemLogo = currentItem.logoUrl;
                logoUrl = itemLogo != null && !itemLogo.isEmpty() ? currentItem.logoUrl
                        : AppState.serverUrl + "/logo/chn/" + currentItem.id;
                ChannelItem2 resolved = selectQualityStream(currentItem);
                currentStream = resolved;
                String resolvedUrl = resolved.extra;
                if (resolvedUrl != null && !resolvedUrl.isEmpty()) {
                    streamUrl = resolved.extra;
                } else {
                    streamUrl = AppState.getChannelUrl(resolved.id);
                }
            } else {
                String itemLogo = currentItem.logoUrl;
                logoUrl = itemLogo != null && !itemLogo.isEmpty() ? currentItem.logoUrl
                        : currentItem.categoryId > 0 ? AppState.serverUrl + "/logo/cat/" + currentItem.categoryId
                        : AppState.serverUrl + "/logo/vod/" + currentItem.id;
                String itemUrl = currentItem.extra;
                if (itemUrl != null && !itemUrl.isEmpty()) {
                    streamUrl = currentItem.extra;
                } else {
                    int vodId = currentItem.id;
                    streamUrl = AppState.baseUrl + "/android/getvod?id=" + vodId + "&hash=" + AppState.hashKey;
                }
            }
            boolean keepBrowseCard = (forceRefresh || fullscreenActive) && contentType == 0 && mediaSession != null
                    && bottomBar2.getVisibility() == View.VISIBLE;
            forceRefresh = false;
            if (keepBrowseCard) {
                updateQualityPanel();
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
                    boolean askResume = isStalled;
                    isStalled = false;
                    if (askResume) {
                        if (skipResume) {
                            skipResume = false;
                        } else {
                            int itemId = item.id;
                            if ((itemId != lastCatId || type != lastEpisodeId) && lastPositionMs <= 0L && !isRetrying) {
                                PlaybackProgress progress = AppState.getWatchEntry(type, itemId);
                                if (progress != null && progress.width != 0 && progress.bytesDone > 60000L
                                        && !progress.isComplete()) {
                                    long positionMs = progress.bytesDone;
                                    long seconds = positionMs / 1000L;
                                    String timeText = seconds >= 3600L
                                            ? String.format("%d:%02d:%02d", seconds / 3600L,
                                            seconds % 3600L / 60L, seconds % 60L)
                                            : String.format("%02d:%02d", seconds / 60L, seconds % 60L);
                                    isRetrying = true;
                                    AlertDialog dialog = new AlertDialog.Builder(this, R.style.VortexDialog)
                                            .setTitle(getString(R.string.resume_title))
                                            .setMessage(new StringBuilder()
                                                    .append(currentItem.title != null
                                                            ? UrlBuilder.join(new StringBuilder(), currentItem.title, "\n\n")
                                                            : noTitle)
                                                    .append(getString(R.string.resume_msg, timeText)).toString())
                                            .setPositiveButton(getString(R.string.resume_continue),
                                                    new PlayerResumeClickListener(this, positionMs, streamUrl))
                                            .setNegativeButton(getString(R.string.resume_restart),
                                                    new DialogChoiceListener(0, this, streamUrl))
                                            .setCancelable(true)
                                            .setOnCancelListener(new ResumeCancelListener(this, positionMs, streamUrl))
                                            .create();
                                    dialog.show();
                                    try {
                                        dialog.getButton(-1).requestFocus();
                                    } catch (Exception e) {
                                    }
                                    cancelPendingHide();
                                    cancelPendingRunnable();
                                    cancelHandlerCallbacks();
                                    return;
                                }
                            }
                        }
                    }
                }
            }
            playUrl(streamUrl);
            RequestBuilder<Drawable> builder = Glide.with(this)
                    .load(logoUrl).override(200, 200).fitCenter().placeholder(R.drawable.live).error(R.drawable.live);
            (DeviceUtils.isTvMode(this) && contentType == 0
                    ? builder.format(DecodeFormat.PREFER_ARGB_8888).encodeFormat(Bitmap.CompressFormat.PNG)
                    : builder).into(channelIcon);
            if (currentCategory.index == 0) {
                bottomBar.setVisibility(View.GONE);
                epgBar.setVisibility(!DeviceUtils.isTvMode(this) ? View.INVISIBLE : hiddenVis);
                bufferText.setText("");
                directorText.setText("");
                epgStartCurrentText.setText("");
                ageText.setText("");
                new DataLoadTask(this, null, currentItem).execute(new String[0]);
                return;
            }
            epgBar.setVisibility(View.GONE);
            bottomBar.setVisibility(!DeviceUtils.isTvMode(this) ? View.INVISIBLE : hiddenVis);
            durationLabel.setText("");
            genreText.setText("");
            actorsText.setText("");
            new ContentLoadTask(this, 0).execute(new String[0]);
        }
    }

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
                        seekBar.setProgress((int) (posSeconds * 100L / bufferStart));
                    }
                }
            }
            if (!introShown) {
                controlsContainer.post(new HideControlsRunnable(this, 9));
            }
        } else {
            introShown = false;
        }
    }

    public final void stopPlayback3() {
        changingChannel = true;
        if (overlayView2 != null) {
            overlayView2.setVisibility(View.VISIBLE);
        }
        cancelPendingHide();
        resetPlaybackState();
        cancelPendingRunnable();
        if (mediaPlayer != null) {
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
        mainHandler2.removeCallbacks(autoHideTask);
        mainHandler2.postDelayed(autoHideTask, 7000L);
    }

    public final void playUrl(String url) {
        if (vlcInstance == null || mediaPlayer == null) {
            initVlc();
        }
        isOverlayVisible = false;
        if (overlayView2 != null) {
            overlayView2.setVisibility(View.VISIBLE);
        }
        if (currentItem != null) {
            lastCatId = currentItem.id;
            lastEpisodeId = contentType;
        }
        stopPlayback2();
        // Cleared after stopPlayback2, which sets it, so the new media's end and errors are handled.
        changingChannel = false;
        currentUrl = url;
        try {
            resetPlaybackState();
            Media media = new Media(vlcInstance, Uri.parse(url));
            addCachingOption(media);
            isMovieMode = audioOnly;
            if (isMovieMode) {
                media.addOption(":no-video");
            }
            mediaPlayer.setMedia(media);
            media.release();
            mediaPlayer.play();
        } catch (Exception e) {
        }
    }

    public final void seekToResumePosition() {
        if (currentItem != null && currentCategory2 != null) {
            long resume = Math.max(0L, getPlaybackPosition());
            long intro = introPosition(currentCategory2.type, -1L);
            // Jump to the stored intro end, or 90 seconds ahead when none is known
            long target = intro > resume + 2000L ? intro : resume + 90000L;
            if (intro <= 0L) {
                introPosition(currentCategory2.type, target);
            }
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
        if (showingDetails) {
            removeOverlay();
            exitPlayer();
            return;
        }
        setFocusBlocked(false);
        DetailsPanel panel = detailsLoader;
        if (panel.isOpen()) {
            if (panel.isOpen()) {
                ((ViewGroup) panel.panelView.getParent()).removeView(panel.panelView);
                panel.panelView = null;
            }
            if (panel.focusView != null && panel.focusView.isAttachedToWindow()) {
                panel.focusView.requestFocus();
            }
            boolean hasListener = panel.host != null;
            PlayerControlCallback callback = panel.host;
            if (!hasListener) {
                return;
            }
            PlayerActivity activity = (PlayerActivity) callback.player;
            if (activity.viewMode == 2) {
                int savedIndex = activity.selectedSubCategoryIndex;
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
        if (!hasMultipleVariants(item)) {
            return;
        }
        ArrayList names = ChannelNames.collectQualities(item);
        String chosen = getPreferredQuality();
        float dp = getResources().getDisplayMetrics().density;
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (dp * 18.0F);
        list.setPadding(pad, pad, pad, pad);
        GradientDrawable card = new GradientDrawable();
        card.setColor(0xF01A1A1E);
        card.setCornerRadius(18.0F * dp);
        list.setBackground(card);
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(this).setView(scroll).create();
        String currentQuality = currentStream != null ? ChannelNames.qualityLabel(currentStream.detail) : "";
        list.addView(makeLabel(getString(R.string.quality_title) + "   ·   " + getString(R.string.quality_now, currentQuality), dp));
        TextView autoBtn = makeButton(getString(R.string.quality_auto_row), "auto".equals(chosen), dp, new TrackOffListener(this, dialog, 0));
        list.addView(autoBtn);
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
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        foundBtn.post(new ViewActionRunnable(foundBtn, 0));
    }

    public final void refreshChannelList() {
        if (hintView != null && categoryList != null) {
            ArrayList items = gridItems;
            int position = 0;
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
            if (channelIndex >= 0 && channelIndex < items.size()) {
                position = channelIndex;
            }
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
            HideControlsRunnable hide = hideControlsTask;
            handler.removeCallbacks(hide);
            handler.postDelayed(hide, 7000L);
        }
    }

    public ChannelListAdapter listAdapter;

    public TextView skipIntroButton;

    public TextView cancelButton;

    public LinearLayout overlayLayout;

    public boolean stateFlag;

    public LinearLayout infoPanel;

    public boolean modeFlag;

    public TextView titleLabel;

    public View carouselView;

    public View bottomPanel;

    public ImageView carFavButton;

    public final ArrayList itemList = new ArrayList<>();

    public final ArrayList filteredList = new ArrayList<>();

    public final ArrayList entryList = new ArrayList<>();

    public boolean switchFlag = false;

    public long lastEventTime = 0L;

    public int selectedIndex = -1;

    public long bufferStart = 0L;

    public int pendingIndex = -1;

    public String savedText = null;


    public boolean playerFlag = false;

    public long lastInteractionTime = -1L;

    public long lastToastMs = 0L;


    public final PlayerTickTask hideNextEpRunnable = new PlayerTickTask(this, 3);

    @Override
    public final void onBackPressed() {
        // If next-ep overlay is showing, dismiss it
        if (isOverlayAttached()) {
            boolean wasAutoPlay = autoPlayNext;
            removeLoadingOverlay();
            if (!wasAutoPlay) {
                setControlsVisibility(View.VISIBLE);

            }
            return;
        }
        if (isDetailsOpen()) {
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
            if (skipIntroButton == null) {
                float d = getResources().getDisplayMetrics().density;
                skipIntroButton = new TextView(this);
                skipIntroButton.setText("\u23ED  " + getString(R.string.skip_intro));
                skipIntroButton.setTextColor(0xFFFFFFFF);
                skipIntroButton.setTextSize(17);
                skipIntroButton.setTypeface(Typeface.DEFAULT_BOLD);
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

        elapsedText = createButton(d, true, new HideControlsRunnable(this, 18));
        cancelButton = createButton(d, false, new HideControlsRunnable(this, 19));
        cancelButton.setText(getString(R.string.next_ep_cancel));

        btnBar.addView(elapsedText);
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
        actionButtons = card;

        nextEpTicks = totalTicks;
        updateNextEpisodeLabel();

        elapsedText.requestFocus();

        // Start the countdown ticks
        autoHideHandler.postDelayed(hideNextEpRunnable, 100);
    }

    public final void updateFavoriteState() {
        if (carouselView == null) return;
        boolean isTv = (contentType == 0);
        browseView.setVisibility(isTv ? View.VISIBLE : View.GONE);
        bottomPanel.setVisibility(isTv ? View.GONE : View.VISIBLE);
        boolean isFav = (currentItem != null) && AppState.isFavorite(contentType, currentItem.id);
        carFavButton.setImageResource(isFav ? R.drawable.ic_car_heart : R.drawable.ic_car_heart_off);
    }

    public final void scheduleAutoHide(long delayMs) {
        cancelPendingHide();
        pendingHideTask = new HideControlsRunnable(this, 0);
        autoHideHandler.postDelayed(pendingHideTask, delayMs);
    }

    public final void setGridColumns(int cols) {
        if (gridView.getNumColumns() != cols) {
            gridView.setNumColumns(cols);
            // Reattach the adapter to apply the new layout
            if (channelAdapter2 != null) gridView.setAdapter(channelAdapter2);
        }
    }

    public final void seekBy(long deltaMs) {
        MediaPlayer p = mediaPlayer;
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

        lastInteractionTime = Math.max(0, Math.min(bufferStart > 0 ? bufferStart * 1000 - 1000 : 4611686018427387903L, currentMs + deltaMs));

        // 3. Update the seek UI right away
        hasSubtitles = true; 
        setControlsVisibility(View.VISIBLE);
        
        long absoluteSec = lastInteractionTime / 1000;
        if (seekBar != null && bufferStart > 0) {
            seekBar.setProgress((int)(absoluteSec * 100 / bufferStart));
        }
        if (positionLabel != null) {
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
        mainHandler2.postDelayed(new HideControlsRunnable(this, 10), 400);

    }

    public final void recordHistory() {
        if (currentItem == null || (contentType != 0 && mediaPlayer == null)) return;
        
        // Non-live content only records the item that was last loaded.
        if (contentType != 0 && lastPlayedId != -1) {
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
        try { pos = (contentType != 0 && mediaPlayer != null) ? getPlaybackPosition() : 0; } catch (Exception e) {}
        ph.bytesDone = pos;
        try {
            long dur = (contentType != 0 && mediaPlayer != null) ? mediaPlayer.getLength() : 0;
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
        runOnUiThread(new HideControlsRunnable(this, 6));
    }

    public static String seasonTitleFormat = "Season %1$d"; // overridden by R.string.season_n
    public ListView categoryList;  // zap list
    public ListView channelListView;  // 小分类
    public ImageView operationBg;
    public ImageView operationPercent;
    public int mMaxVolume;
    public int zapIndex;
    public View zapOverlay;
    public int focusedChannelIndex;
    public int seasonIndex;
    public View volumeBrightnessView;
    public ListView channelList;  // 大分类
    public View carBottomBar;
    public final ArrayList channelItems = new ArrayList<>();
    public long fallbackPositionMs = 0L;
    public int mVolume = -1;
    public float mBrightness = -1.0F;
    public final PlayerControlCallback playerListener = new PlayerControlCallback(this);
    public long lastActionTime = 0L;
    public final PlayerItemClickListener2 catClickListener = new PlayerItemClickListener2(this, 0);
    public final PlayerItemClickListener2 onClickTask = new PlayerItemClickListener2(this, 1);
    public final PlayerItemClickListener2 onLongClickTask = new PlayerItemClickListener2(this, 2);
    public final PlayerItemClickListener2 chnClickListener = new PlayerItemClickListener2(this, 3);

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        if (CatalogUtil.redirectIfNotVerified(this)) return;

        if (EngineHelper.isLiteMode(this)) getWindow().setWindowAnimations(0);
        RemoteServer.attach(this);
        seasonTitleFormat = getString(R.string.season_n);
        setContentView(R.layout.activity_player);

        hintText = (TextView) findViewById(R.id.textlog);
        gestureDetector = new GestureDetector(this, new PlayerGestureListener(this));
        timeFormat = new java.text.SimpleDateFormat("HH:mm");
        volumeBrightnessView = findViewById(R.id.operation_volume_brightness);
        operationPercent = (ImageView) findViewById(R.id.operation_percent);
        operationBg = (ImageView) findViewById(R.id.operation_bg);
        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        mMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        mBrightness = 0.5f;
        // This must come before the column widths and the browse card width below, which read
        // AppState.selectedIndex.
        AppState.selectedIndex = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getResources().getDisplayMetrics().heightPixels;

        bottomBar2 = (LinearLayout) findViewById(R.id.popupwin);
        bottomBar3 = (LinearLayout) findViewById(R.id.pop_channels);
        channelList = (ListView) findViewById(R.id.cat_list);
        channelListView = (ListView) findViewById(R.id.subcat_list);
        AppState.loadFavorites();

        frameContainer = (FrameLayout) findViewById(R.id.mini_preview);
        bufferOverlay = findViewById(R.id.mini_video);
        errorText = (TextView) findViewById(R.id.mini_channel_name);
        View miniPipBtn = (TextView) findViewById(R.id.mini_pip_btn);
        if (miniPipBtn != null) {
            miniPipBtn.setOnClickListener(new ClickHandler(this, 0));
        }
        AppState.loadWatchHistory();
        groupList = (ListView) findViewById(R.id.season_list);
        gridView = (GridView) findViewById(R.id.chn_list);
        ViewGroup seasonParent = (ViewGroup) groupList.getParent();
        LinearLayout seasonLayout = (seasonParent instanceof LinearLayout) ? (LinearLayout) seasonParent : null;
        if (seasonLayout != null) {
            float density = getResources().getDisplayMetrics().density;

            // --- Header: back + divider + channelLabel + back-to-seasons + search + info ---
            LinearLayout seasonSplit = new LinearLayout(this);
            seasonSplit.setOrientation(LinearLayout.HORIZONTAL);
            seasonSplit.setGravity(android.view.Gravity.CENTER_VERTICAL);
            int seasonHdrHPad = (int)(8 * density);
            int seasonHdrVPad = (int)(6 * density);
            seasonSplit.setPadding(seasonHdrHPad, seasonHdrVPad, seasonHdrHPad, seasonHdrVPad);
            seasonSplit.setBackground(null);

            // Back button (◀)
            TextView seasonBackBtn = new TextView(this);
            LinearLayout.LayoutParams _sbAdapter = new LinearLayout.LayoutParams(
                    (int)(36 * density), (int)(32 * density));
            _sbAdapter.setMarginEnd(seasonHdrHPad);
            seasonBackBtn.setLayoutParams(_sbAdapter);
            seasonBackBtn.setGravity(android.view.Gravity.CENTER);
            seasonBackBtn.setText("◀");
            seasonBackBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            seasonBackBtn.setTextColor(Color.WHITE);
            seasonBackBtn.setClickable(true);
            seasonBackBtn.setFocusable(true);
            seasonBackBtn.setOnClickListener(new ClickHandler(this, 2));

            seasonBackBtn.setOnFocusChangeListener(new FocusStyler(density, seasonBackBtn));
            seasonSplit.addView(seasonBackBtn);

            // Vertical separator left of channelLabel
            View headerDivider = new View(this);
            LinearLayout.LayoutParams _divLp = new LinearLayout.LayoutParams(
                    (int)(1 * density), (int)(24 * density));
            _divLp.setMarginEnd((int)(10 * density));
            headerDivider.setLayoutParams(_divLp);
            headerDivider.setBackgroundColor(0x33FFFFFF); // rgba(255,255,255,0.2)
            seasonSplit.addView(headerDivider);
            channelLabel = new TextView(this);
            LinearLayout.LayoutParams _greenBlue = new LinearLayout.LayoutParams(-2, -2);
            _greenBlue.setMarginEnd((int)(18 * density));
            channelLabel.setLayoutParams(_greenBlue);
            channelLabel.setTextColor(0xFFFFFFFF);
            channelLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            channelLabel.setTypeface(channelLabel.getTypeface(), Typeface.BOLD);
            channelLabel.setMaxLines(1);
            seasonSplit.addView(channelLabel);

            // Back-to-seasons button, hidden by default
            audioText = new TextView(this);
            LinearLayout.LayoutParams _backBtnLp = new LinearLayout.LayoutParams(-2, (int)(32 * density));
            _backBtnLp.setMarginEnd(seasonHdrHPad);
            audioText.setLayoutParams(_backBtnLp);
            audioText.setGravity(android.view.Gravity.CENTER);
            audioText.setPadding((int)(10 * density), 0, (int)(10 * density), 0);
            audioText.setText(getString(R.string.back_to_seasons));
            audioText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            audioText.setTextColor(0xFFFFFFFF);
            audioText.setClickable(true);
            audioText.setFocusable(true);
            audioText.setVisibility(View.GONE);
            audioText.setOnClickListener(new ClickHandler(this, 3));

            audioText.setOnFocusChangeListener(new FocusStyler(this, density, 0));
            seasonSplit.addView(audioText);

            // Search icon
            TextView searchIcon = new TextView(this);
            LinearLayout.LayoutParams _chLp = new LinearLayout.LayoutParams(
                    (int)(32 * density), (int)(32 * density));
            _chLp.setMarginEnd(seasonHdrVPad);
            searchIcon.setLayoutParams(_chLp);
            searchIcon.setGravity(android.view.Gravity.CENTER);
            searchIcon.setText("🔍");
            searchIcon.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            searchIcon.setFocusable(false);
            seasonSplit.addView(searchIcon);

            // Search input
            final boolean kidsMode = EngineHelper.isKidsModeOn();
            searchInput = new EditText(this);
            LinearLayout.LayoutParams _hintLp = new LinearLayout.LayoutParams(
                    0, (int)(34 * density), 1);
            searchInput.setLayoutParams(_hintLp);
            android.graphics.drawable.GradientDrawable _searchBg = new android.graphics.drawable.GradientDrawable();
            _searchBg.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
            _searchBg.setCornerRadius(10 * density);
            _searchBg.setColor(0xFF1C2028);
            _searchBg.setStroke((int)(1 * density), 0xFF2A2F38);
            searchInput.setBackground(_searchBg);
            searchInput.setHint(getString(R.string.search_hint));
            searchInput.setHintTextColor(0x80FFFFFF);
            searchInput.setTextColor(0xFFFFFFFF);
            searchInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            searchInput.setPadding((int)(14 * density), 0, (int)(14 * density), 0);
            searchInput.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
            searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
            searchInput.setMaxLines(1);
            searchInput.setSingleLine(true);

            searchInput.setOnFocusChangeListener(new FocusStyler(this, density, 1));
            seasonSplit.addView(searchInput);

            if (kidsMode) { searchIcon.setVisibility(View.GONE); searchInput.setVisibility(View.GONE); }

            searchInput.setOnKeyListener(new PlayerKeyListener2(this, 0));

            // Inline info badge, right of search box
            infoText = new TextView(this);
            LinearLayout.LayoutParams _infoLp = new LinearLayout.LayoutParams(-2, -2);
            _infoLp.setMarginStart(seasonHdrHPad);
            _infoLp.setMarginEnd((int)(2 * density));
            infoText.setLayoutParams(_infoLp);
            android.graphics.drawable.GradientDrawable _infoBg = new android.graphics.drawable.GradientDrawable();
            _infoBg.setShape(android.graphics.drawable.GradientDrawable.RECTANGLE);
            _infoBg.setCornerRadius(10 * density);
            _infoBg.setColor(0x22FFD700); // translucent gold tint
            infoText.setBackground(_infoBg);
            infoText.setTextColor(0xFFFFD700); // gold/yellow
            infoText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            infoText.setPadding(seasonHdrHPad, (int)(2 * density), seasonHdrHPad, (int)(2 * density));
            infoText.setVisibility(View.GONE);
            infoText.setFocusable(false);
            seasonSplit.addView(infoText);

            // Wrap GridView in a vertical container: [episode/aspect row | grid]
            int grIdx = seasonLayout.indexOfChild(gridView);
            LinearLayout wrapper = new LinearLayout(this);
            wrapper.setOrientation(LinearLayout.VERTICAL);
            wrapper.setLayoutParams(new LinearLayout.LayoutParams(0, -1, 1f));

            LinearLayout.LayoutParams gridLp = new LinearLayout.LayoutParams(-1, 0, 1f);
            gridView.setLayoutParams(gridLp);
            seasonLayout.removeView(gridView);

            // Add seasonSplit as left zone of the existing browse_header
            LinearLayout header = (LinearLayout) findViewById(R.id.browse_header);
            header.addView(seasonSplit, 0,
                    new LinearLayout.LayoutParams(0, -2, 1f));

            // Episode/aspect row
            controlsBar = new LinearLayout(this);
            controlsBar.setOrientation(LinearLayout.HORIZONTAL);
            controlsBar.setGravity(android.view.Gravity.CENTER_VERTICAL);
            controlsBar.setPadding((int)(10 * density), (int)(6 * density),
                    (int)(10 * density), (int)(6 * density));
            episodeLabel = new TextView(this);
            episodeLabel.setTextColor(0xFFFFFFFF);
            episodeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            episodeLabel.setTypeface(episodeLabel.getTypeface(), Typeface.BOLD);
            episodeLabel.setMaxLines(1);
            episodeLabel.setEllipsize(TextUtils.TruncateAt.END);
            controlsBar.addView(episodeLabel, new LinearLayout.LayoutParams(-2, -2, 0));
            // Aspect divider
            View aspectDivider = new View(this);
            LinearLayout.LayoutParams _aspDiv = new LinearLayout.LayoutParams(
                    (int)(1 * density), (int)(16 * density));
            _aspDiv.setMarginStart((int)(10 * density));
            _aspDiv.setMarginEnd((int)(10 * density));
            aspectDivider.setBackgroundColor(0x40FFFFFF);
            controlsBar.addView(aspectDivider, _aspDiv);
            aspectLabel = new TextView(this);
            aspectLabel.setTextColor(0x99FFFFFF);
            aspectLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            aspectLabel.setMaxLines(1);
            controlsBar.addView(aspectLabel);
            wrapper.addView(controlsBar);
            wrapper.addView(gridView);

            seasonLayout.addView(wrapper, grIdx);
        }

        // Column widths: category list capped at 260dp / 24% of screen width
        float sdpDensity = getResources().getDisplayMetrics().density;
        int catPxW   = (int) Math.min(260 * sdpDensity, AppState.selectedIndex * 0.24f);
        int subPxW    = (int) (180 * sdpDensity);
        ViewGroup.LayoutParams catParams    = channelList.getLayoutParams();
        catParams.width = catPxW;
        channelList.setLayoutParams(catParams);
        ViewGroup.LayoutParams subParams     = channelListView.getLayoutParams();
        subParams.width  = subPxW;
        channelListView.setLayoutParams(subParams);
        ViewGroup.LayoutParams secondParams  = groupList.getLayoutParams();
        secondParams.width   = subPxW;
        groupList.setLayoutParams(secondParams);

        // Last child of the season panel fills the remaining width; then attach the browse card
        if (seasonLayout != null) {
            LinearLayout.LayoutParams _lf = new LinearLayout.LayoutParams(0, -1, 1f);
            View browseLeft = seasonLayout.getChildAt(seasonLayout.getChildCount() - 1);
            if (browseLeft != null) browseLeft.setLayoutParams(_lf);
            mediaSession = new BrowseCard(this, playerListener);
            // Car: insert into the last child at index 1; otherwise append to the season panel
            if (EngineHelper.isCarMode(this) && browseLeft instanceof ViewGroup) {
                int _ph = Math.round(CatalogUtil.getUiScale(this) * 172);
                ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(-1, _ph);
                int _pm = Math.round(CatalogUtil.getUiScale(this) * 8);
                lp.setMargins(_pm, 0, _pm, _pm);
                ((ViewGroup) browseLeft).addView(mediaSession.container, 1, lp);
            } else {
                int pw = (int) Math.min(330 * sdpDensity, AppState.selectedIndex * 0.27f);
                ViewGroup.MarginLayoutParams lp = new LinearLayout.LayoutParams(pw, -1);
                lp.setMargins((int)(6 * sdpDensity), (int)(4 * sdpDensity), (int)(10 * sdpDensity), (int)(8 * sdpDensity));
                seasonLayout.addView(mediaSession.container, lp);
            }
        }

        // browse_hints 底部快捷键提示（仅 leanback 设备）
        LinearLayout hints = (LinearLayout) findViewById(R.id.browse_hints);
        if (hints != null && getPackageManager().hasSystemFeature(
                android.content.pm.PackageManager.FEATURE_LEANBACK)) {
            int[] keys;
            if (EngineHelper.isKidsModeOn()) {
                keys = new int[]{R.string.browse_hint_ok, R.string.browse_hint_back};
            } else {
                keys = new int[]{R.string.browse_hint_ok,
                        R.string.browse_hint_fav, R.string.browse_hint_back};
            }
            final float d = getResources().getDisplayMetrics().density;
            for (int i = 0; i < keys.length; i++) {
                if (i > 0) {
                    View sep = new View(this);
                    LinearLayout.LayoutParams sp = new LinearLayout.LayoutParams(
                            (int)(1 * d), (int)(14 * d));
                    sp.setMargins((int)(18 * d), 0, (int)(18 * d), 0);
                    sep.setBackgroundColor(0x33FFFFFF);
                    hints.addView(sep, sp);
                }
                TextView t = new TextView(this);
                t.setText(keys[i]);
                t.setTextColor(0xB3FFFFFF);
                t.setTextSize(android.util.TypedValue.COMPLEX_UNIT_SP, 12);
                hints.addView(t);
            }
            hints.setVisibility(View.VISIBLE);
        }

        getWindow().getDecorView().addOnLayoutChangeListener(new LayoutChangeListener(this, 1));
        bottomBar2.getViewTreeObserver().addOnGlobalLayoutListener(new ControlsAutoHideListener(this));

        channelIcon = (ImageView) findViewById(R.id.channel_icon);
        channelIcon.setClipToOutline(true);
        channelNameText = (TextView) findViewById(R.id.channel_name);
        castText = (TextView) findViewById(R.id.package_name);
        clockView = (TextView) findViewById(R.id.current_time);

        epgBar = (LinearLayout) findViewById(R.id.epg_bar);
        epgProgressBar = (ProgressBar) findViewById(R.id.epg_progressbar);
        epgStartCurrentText = (TextView) findViewById(R.id.epg_start_current);
        ageText = (TextView) findViewById(R.id.epg_start_next);
        bufferText = (TextView) findViewById(R.id.epg_current);
        directorText = (TextView) findViewById(R.id.epg_next);

        bottomBar = (LinearLayout) findViewById(R.id.vod_bar);
        durationLabel = (TextView) findViewById(R.id.vod_year);
        genreText = (TextView) findViewById(R.id.vod_genre);
        actorsText = (TextView) findViewById(R.id.vod_actors);

        controlsContainer = (ViewGroup) findViewById(R.id.rlPlayerContorls);
        positionLabel = (TextView) findViewById(R.id.tvVideoCurrent);
        clockText = (TextView) findViewById(R.id.tvVideoDuration);
        seekBar = (SeekBar) findViewById(R.id.sbPlayerProgress);
        castView = (ImageView) findViewById(R.id.btnPlay);
        forwardIcon = (ImageView) findViewById(R.id.btnPrev);
        thumbnailView = (ImageView) findViewById(R.id.btnNext);
        loadingBar2= (ProgressBar) findViewById(R.id.pbLoading);
        btnBackPlayer = findViewById(R.id.btnBackPlayer);
        if (btnBackPlayer != null) {
            btnBackPlayer.setOnClickListener(new ClickHandler(this, 4));
        }

        // Car-only 控制列样式与按钮
        if (EngineHelper.isCarMode(this)) {
            carBottomBar = findViewById(R.id.car_bottom);
            if (carBottomBar != null) {
                CatalogUtil.autoScaleView(controlsContainer);
                findViewById(R.id.car_top).setBackground(CatalogUtil.createRoundedDrawable(this, 0xC706080D, 28, 0x0FFFFFFF));
                carBottomBar.setBackground(CatalogUtil.createRoundedDrawable(this, 0xD106080D, 32, 0x0FFFFFFF));
                findViewById(R.id.car_top_tile).setBackground(CatalogUtil.createRoundedDrawable(this, 0xFF131B28, 14, 0x00000000));
                browseView = findViewById(R.id.car_top_live);
                browseView.setBackground(CatalogUtil.createRoundedDrawable(this, 0xFFFF4D5E, 14, 0x00000000));
                bottomPanel = findViewById(R.id.car_seek);

                // btnBackPlayer：胶囊背景 + ic_car_back 图标
                if (btnBackPlayer != null) {
                    Drawable backArrow = getResources().getDrawable(
                            R.drawable.ic_car_back, getTheme()).mutate();
                    Drawable bgPill = CatalogUtil.createStateDrawable(this, 0xFF1A2333, 0xFF2A3A52, 100, 0);
                    LayerDrawable layers = new LayerDrawable(new Drawable[]{bgPill, backArrow});
                    int pad = Math.round(15 * CatalogUtil.getUiScale(this));
                    layers.setLayerInset(1, pad, pad, pad, pad);
                    btnBackPlayer.setBackground(layers);
                }
                View btnAspectCar = findViewById(R.id.btnAspect);
                if (btnAspectCar != null) btnAspectCar.setBackground(CatalogUtil.createStateDrawable(this, 0xFF1A2333, 0xFF2A3A52, 26, 0));
                View btnTracksCar = findViewById(R.id.btnTracks);
                if (btnTracksCar != null) btnTracksCar.setBackground(CatalogUtil.createStateDrawable(this, 0xFF1A2333, 0xFF2A3A52, 26, 0));

                // btnChnlist + btnPrev + btnNext 胶囊背景
                View btnChnlist = findViewById(R.id.car_btn_list);
                btnChnlist.setBackground(CatalogUtil.createStateDrawable(this, 0xFF1A2333, 0xFF2A3A52, 100, 0));
                forwardIcon.setBackground(CatalogUtil.createStateDrawable(this, 0xFF1A2333, 0xFF2A3A52, 100, 0));
                thumbnailView.setBackground(CatalogUtil.createStateDrawable(this, 0xFF1A2333, 0xFF2A3A52, 100, 0));
                castView.setBackground(CatalogUtil.createStateDrawable(this, 0xFF38D6F5, 0xFF7FE6FA, 100, 0));
                // 音量条与加减按钮
                findViewById(R.id.car_vol_box).setBackground(CatalogUtil.createRoundedDrawable(this, 0xFF1A2333, 32, 0));
                View volDown = findViewById(R.id.car_vol_down);
                View volUp = findViewById(R.id.car_vol_up);
                volDown.setBackground(CatalogUtil.createStateDrawable(this, 0x00000000, 0xFF2A3A52, 100, 0));
                volUp.setBackground(CatalogUtil.createStateDrawable(this, 0x00000000, 0xFF2A3A52, 100, 0));
                // 收藏按钮
                carFavButton = (ImageView) findViewById(R.id.car_btn_fav);
                carFavButton.setBackground(CatalogUtil.createStateDrawable(this, 0xFF1A2333, 0xFF2A3A52, 100, 0));
                castView.setOnClickListener(new ClickHandler(this, 7));
                forwardIcon.setOnClickListener(new ClickHandler(this, 8));
                thumbnailView.setOnClickListener(new ClickHandler(this, 9));
                btnChnlist.setOnClickListener(new ClickHandler(this, 10));
                volDown.setOnClickListener(new ClickHandler(this, 11));
                volUp.setOnClickListener(new ClickHandler(this, 12));
                carFavButton.setOnClickListener(new ClickHandler(this, 13));
                gridView.setOnScrollListener(new ScrollStateHandler(this));
            }
        }

        // Touch controls
        controlsContainer.setOnTouchListener(new PlayerTouchListener(this, 0));
        castView.setOnTouchListener(new PlayerTouchToggle(this));
        forwardIcon.setOnTouchListener(new PlayerTouchListener(this, 1));
        thumbnailView.setOnTouchListener(new PlayerTouchListener(this, 2));

        seekBar.setOnSeekBarChangeListener(new PlayerSeekBarListener(this));
        seekBar.setOnKeyListener(this);

        videoSurface = (SurfaceView) findViewById(R.id.sfVideoPlayer);
        subtitleSurface = (SurfaceView) this.findViewById(R.id.sfSubtitles);

        if (subtitleSurface != null) {
            subtitleSurface.setZOrderMediaOverlay(true);
            // Transparent subtitle surface on top of the video
            subtitleSurface.getHolder().setFormat(PixelFormat.TRANSPARENT);
        }
        hintView2 = findViewById(R.id.btnTracks);
        if (hintView2 != null) {
            hintView2.setOnClickListener(new ClickHandler(this, 5));
        }
        aspectButton = (TextView) findViewById(R.id.btnAspect);
        if (aspectButton != null) {
            aspectButton.setOnClickListener(new ClickHandler(this, 1));
            updateScaleButton();
        }

        overlayView2 = findViewById(R.id.video_handoff_cover);
        exoPlayerView = (PlayerView) findViewById(R.id.exo_view);

        // ── Intent extras (mode, catId, history, etc.) ───────────────
        int initialMode = getIntent().getIntExtra("INITIAL_MODE", 0);
        initialCatId = getIntent().getIntExtra("INITIAL_CAT_ID", -1);
        currentTitle = getIntent().getStringExtra("INITIAL_CAT_HINT");
        hasInitialCat = initialCatId > 0;
        controlsVisible = getIntent().getBooleanExtra("INITIAL_HISTORY", false);
        initialHistoryChnId = getIntent().getIntExtra("INITIAL_HISTORY_CHN_ID", -1);
        hasError = getIntent().getBooleanExtra("INITIAL_FAVORITES", false);
        currentSourceUrl = getIntent().getStringExtra("REMOTE_SEARCH");
        initialVodId = getIntent().getIntExtra("INITIAL_VOD_ID", -1);
        lastPlayerState = getIntent().getIntExtra("OPEN_ITEM_ID", -1);
        hasOpenItem = lastPlayerState > 0;

        // ── SharedPreferences cache ──
        if (AppState.prefs == null) {
            AppState.prefs = getSharedPreferences("user_info", MODE_PRIVATE);
            AppState.prefsEditor = AppState.prefs.edit();
        }

        // ── Activity recreate: resume last channel when no explicit target was given ──
        if (b != null && initialCatId <= 0 && !controlsVisible && initialHistoryChnId <= 0
                && !hasError && initialVodId <= 0) {
            int resumeChnId = AppState.prefs.getInt("player_resume_chn_id", -1);
            int resumeMode  = AppState.prefs.getInt("player_resume_mode", -1);
            if (resumeChnId > 0 && resumeMode >= 0) {
                controlsVisible = true;
                initialHistoryChnId = resumeChnId;
                initialMode = resumeMode;
            }
        }

        // ── Auth-token gate: no hashKey + history intent → Login ──
        {
            boolean needsAuth = (AppState.hashKey == null || AppState.hashKey.isEmpty());
            if (needsAuth && controlsVisible && initialHistoryChnId > 0) {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.putExtra("INITIAL_MODE", initialMode);
                loginIntent.putExtra("INITIAL_HISTORY", true);
                loginIntent.putExtra("INITIAL_HISTORY_CHN_ID", initialHistoryChnId);
                startActivity(loginIntent);
                finish();
                return;
            }
            // VOD deep-link without hashKey → Login
            if (needsAuth && initialVodId > 0) {
                Intent loginIntent = new Intent(this, LoginActivity.class);
                loginIntent.putExtra("INITIAL_MODE", 1);
                loginIntent.putExtra("INITIAL_VOD_ID", initialVodId);
                startActivity(loginIntent);
                finish();
                return;
            }
        }

        // 载入初始模式的列表
        channelList.post(new PlayerActivityTask(this, initialMode, 1));
        channelList.setOnItemClickListener(catClickListener);
        channelList.setOnKeyListener(new PlayerKeyListener2(this, 1));
        channelListView.setOnItemClickListener(onClickTask);
        groupList.setOnItemClickListener(onLongClickTask);
        groupList.setOnItemSelectedListener(new PlayerItemSelectedListener(this, 0));
        gridView.setOnItemLongClickListener(new ChannelLongClickListener(this));
        groupList.setOnKeyListener(new PlayerKeyListener2(this, 2));
        channelListView.setOnKeyListener(new PlayerKeyListener2(this, 3));
        gridView.setOnItemClickListener(chnClickListener);
        gridView.setOnItemSelectedListener(new PlayerItemSelectedListener(this, 1));
        gridView.setOnKeyListener(new PlayerKeyListener2(this, 4));
        catAdapter = new CategoryAdapter(this, catItems);
        channelList.setAdapter(catAdapter);
        channelList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        channelAdapter = new CategoryAdapter(this, channelItems);
        channelListView.setAdapter(channelAdapter);
        channelListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        groupAdapter = new CategoryAdapter(this, groupItems);
        groupList.setAdapter(groupAdapter);
        groupList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // 搜索框 EditText 监听：焦点变化 + 键入文字 + Enter 触发搜索
        if (searchInput != null) {
            searchInput.setOnFocusChangeListener(new FocusChangeHandler(this, 1));
            searchInput.addTextChangedListener(new ActivityTextWatcher(this, 0));
        }
        if (searchInput != null) {
            searchInput.setOnEditorActionListener(new EditorActionHandler(this, 1));
        }

        channelAdapter2 = new ChannelListAdapter(this, gridItems);
        gridView.setAdapter(channelAdapter2);
        channelAdapter2.registerDataSetObserver(new DataObserver(this));
        gridView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

        // Zap overlay list shares the channel items
        hintView = zapOverlay = findViewById(R.id.zap_overlay);
        overlayList = categoryList = (ListView) findViewById(R.id.zap_list);
        if (categoryList != null) {
            carouselAdapter = new ChannelListAdapter(this, gridItems);
            categoryList.setAdapter(carouselAdapter);
            categoryList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            categoryList.setOnItemClickListener(new PlayerItemClickListener(this));
            categoryList.setOnKeyListener(new PlayerKeyListener(this, 0));
        }

        // 重置所有选中索引
        categoryId = -1;
        selectedSubCategoryIndex = -1;
        currentIndex = -1;
        subCategoryIndex = -1;
        seasonIndex = -1;
        channelIndex = -1;
        focusedChannelIndex = -1;
        zapIndex = -1;
        fallbackPositionMs = 0;
        loadingBar2.setVisibility(View.GONE);
        setControlsVisibility(View.GONE);
        bottomBar2.setVisibility(View.VISIBLE);
        channelList.setVisibility(View.VISIBLE);
        channelListView.setVisibility(View.GONE);
        groupList.setVisibility(View.GONE);
        gridView.setVisibility(View.GONE);
    }

    public int selectedId;

    public PlayerRefreshReceiver pipReceiver;

    public final Handler handler = new Handler(Looper.getMainLooper());

    public TextView nowText;
    public TextView nextText;
    public final Handler stateHandler = new Handler(Looper.getMainLooper());
    public int resumeMode = -1;

    public boolean autoChannelSwitch = false;
    public boolean autoChannelActive = false;
    public final Handler positionHandler = new Handler(Looper.getMainLooper());
    public final Handler bufferHandler = new Handler(Looper.getMainLooper());
    public ArrayList mediaTracks = null;
    public final PlayerTickTask tickTask = new PlayerTickTask(this, 4);
    public boolean shouldResume = true;

    @Override
    public final void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        positionHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        releasePlayerView();
        if (mediaPlayer != null || vlcInstance != null) releaseResources();
        // Encerra o áudio em segundo plano do modo carro
        if (EngineHelper.isCarMode(this)) { audioOnly = false; isMovieMode = false; BgPlayService.clearPlayback(this); }
        super.onDestroy();
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) return onKeyDown(keyCode, event);
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if ((keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || keyCode == KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD) ||
                    (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || keyCode == KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD)) {
                if (bufferStart <= 0) return false;
                hasSubtitles = Boolean.FALSE;
                long newPos = (int) (bufferStart * (long) seekBar.getProgress() / 100) * 1000;
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.setTime(newPos);
                    } catch (Exception e) {
                        // posição inválida - ignorada
                    }
                }
                showTemporaryOverlay();
                setControlsVisibility(View.VISIBLE);
                bufferEnd = 0;
            }
        }
        return false;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sessão ativa: só repassa as teclas aceitas por isMediaKeyCode
        if (isDetailsOpen()) {
            if (isMediaKeyCode(keyCode)) return super.onKeyDown(keyCode, event);
            return true;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_INFO:
                if (bottomBar2.getVisibility() == View.VISIBLE) {
                    bottomBar2.setVisibility(View.GONE);
                    setControlsVisibility(View.VISIBLE);
                    bufferEnd = getPlaybackPosition();
                    return true;
                }
                refreshBrowser();
                return true;

            case 228:
            case KeyEvent.KEYCODE_SEARCH:
                if (bottomBar2.getVisibility() == View.VISIBLE) {
                    if (searchInput != null) {
                        searchInput.requestFocus();
                        InputMethodManager handle = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (handle != null) {
                            handle.showSoftInput(searchInput, 0);
                        }
                        return true;
                    }
                }
                return false;

            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: // Altera entre reproduzir e pausar
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) pausePlayback();
                    else if (mediaPlayer.getPlayerState() == Media.State.Paused) {
                        resumePlayback();
                    } else {
                        prepareItemPlayback(false);
                    }
                }
                setControlsVisibility(View.VISIBLE);
                bufferEnd = getPlaybackPosition();
                return true;

            case KeyEvent.KEYCODE_MEDIA_STOP:
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    stopPlayback();
                    return true;
                }
                return true;

            case KeyEvent.KEYCODE_MEDIA_PLAY: {
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    if (mediaPlayer.getPlayerState() == Media.State.Paused) resumePlayback();
                    else prepareItemPlayback(false);
                    setControlsVisibility(View.VISIBLE);
                    bufferEnd = getPlaybackPosition();
                    return true;
                }
                return true;
            }

            case KeyEvent.KEYCODE_MEDIA_PAUSE: {
                if (mediaPlayer != null && mediaPlayer.getPlayerState() == Media.State.Playing) {
                    pausePlayback();
                    setControlsVisibility(View.VISIBLE);
                    bufferEnd = getPlaybackPosition();
                    return true;
                }
                return true;
            }

            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_DPAD_UP:
                if (bottomBar2.getVisibility() == View.VISIBLE) return false;
                // Controles ocultos: fora do modo ao vivo, apenas mostra os controles
                if (contentType != 0) {
                    setControlsVisibility(View.VISIBLE);
                    bufferEnd = getPlaybackPosition();
                    return true;
                }
                boolean up1 = skipTrack(1);
                if (up1) return true;
                selectedId = categoryIndex;
                if (categoryIndex >= 2 && categoryIndex < catItems.size()) {
                    AppState.liveCategory = (Category) catItems.get(selectedId);
                }
                int nextIndex = channelIndex + 1;
                if (currentCategory == null || nextIndex >= currentCategory.subItems.size()) {
                    return true;
                }
                channelIndex = nextIndex;
                prepareItemPlayback(false);
                setControlsVisibility(View.VISIBLE);
                bufferEnd = getPlaybackPosition();
                return true;

            case KeyEvent.KEYCODE_CHANNEL_DOWN:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (bottomBar2.getVisibility() == View.VISIBLE) return false;
                // Controles ocultos: fora do modo ao vivo, apenas mostra os controles
                if (contentType != 0) {
                    setControlsVisibility(View.VISIBLE);
                    bufferEnd = getPlaybackPosition();
                    return true;
                }
                boolean down1 = skipTrack(-1);
                if (down1) return true;
                if (channelIndex > 0) {
                    channelIndex--;
                    prepareItemPlayback(false);
                    setControlsVisibility(View.VISIBLE);
                    bufferEnd = getPlaybackPosition();
                }
                return true;

            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD:
                if (mediaPlayer != null && mediaPlayer.isPlaying()
                        && mediaPlayer.isSeekable() && bufferStart > 0) {
                    hasSubtitles = Boolean.TRUE;
                    setControlsVisibility(View.VISIBLE);
                    bufferEnd = getPlaybackPosition() + 1000;
                    // Atualiza UI imediatamente para seek suave
                    int prRew = Math.max(0, seekBar.getProgress() - 1);
                    seekBar.setProgress(prRew);
                    long bufPosSec = (long)(bufferStart * prRew / 100);
                    if (bufPosSec >= 3600) {
                        positionLabel.setText(String.format("%d:%02d:%02d", bufPosSec / 3600, bufPosSec % 3600 / 60, bufPosSec % 60));
                    } else {
                        positionLabel.setText(String.format("%02d:%02d", bufPosSec / 60, bufPosSec % 60));
                    }
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD:
                if (mediaPlayer != null && mediaPlayer.isPlaying()
                        && mediaPlayer.isSeekable() && bufferStart > 0) {
                    hasSubtitles = Boolean.TRUE;
                    setControlsVisibility(View.VISIBLE);
                    bufferEnd = getPlaybackPosition() + 1000;
                    // Atualiza UI imediatamente para seek suave
                    int prFwd = seekBar.getProgress() + 1;
                    seekBar.setProgress(prFwd);
                    long bufPosSec = (long)(bufferStart * prFwd / 100);
                    if (bufPosSec >= 3600) {
                        positionLabel.setText(String.format("%d:%02d:%02d", bufPosSec / 3600, bufPosSec % 3600 / 60, bufPosSec % 60));
                    } else {
                        positionLabel.setText(String.format("%02d:%02d", bufPosSec / 60, bufPosSec % 60));
                    }
                }
                return false;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (bottomBar2.getVisibility() == View.VISIBLE) return false;
                if (contentType != 0 && mediaPlayer != null && bufferStart > 0) {
                    seekBy(-10000L);
                    return true;
                }
                audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (bottomBar2.getVisibility() == View.VISIBLE) return false;
                if (contentType != 0 && mediaPlayer != null && bufferStart > 0) {
                    seekBy(10000L);
                    return true;
                }
                audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                return true;

            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER: {
                if (overlayView2 != null && overlayView2.getVisibility() == View.VISIBLE) return false;
                if (bottomBar2.getVisibility() == View.VISIBLE) return false;
                // Fora do modo ao vivo: OK alterna entre pausar e continuar
                if (contentType != 0 && mediaPlayer != null) {
                    boolean toggled = true;
                    try {
                        if (mediaPlayer.isPlaying()) pausePlayback();
                        else if (mediaPlayer.getPlayerState() == Media.State.Paused) resumePlayback();
                        else toggled = false;
                    } catch (Exception e) {
                        toggled = false;
                    }
                    if (toggled) {
                        setControlsVisibility(View.VISIBLE);
                        try {
                            bufferEnd = mediaPlayer.getTime();
                        } catch (Exception e) {
                            bufferEnd = 0L;
                        }
                        return true;
                    }
                }
                if (contentType == 0) {
                    if (hasMultipleVariants(currentItem)) {
                        if (event.getRepeatCount() == 0) {
                            event.startTracking();
                            isFullscreen = true;
                            isMuted = false;
                        }
                        return true;
                    }
                    refreshChannelList();
                    return true;
                }
                if (currentItem != null) {
                    setControlsVisibility(View.VISIBLE);
                    bufferEnd = getPlaybackPosition();
                    return true;
                }
                refreshBrowser();
                return true;
            }

            default:
                return false;
        } // end Switch
    } // end onKeyDown

    @Override
    public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
                && isFullscreen) {
            isMuted = true;
            showQualityDialog();
            return true;
        } else {
            return super.onKeyLongPress(keyCode, event);
        }
    } // end onKeyLongPress

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Sessão ativa: só repassa as teclas aceitas por isMediaKeyCode
        if (isDetailsOpen()) {
            if (isMediaKeyCode(keyCode)) return super.onKeyUp(keyCode, event);
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
                && isFullscreen) {
            isFullscreen = false;
            if (!isMuted && !event.isCanceled()) {
                refreshChannelList();
            }
            isMuted = false;
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    } // end onKeyUp

    public boolean isLoadingMedia = false;

    @Override
    public final void onPause() {
        isResumed = false;
        // Modo carro: inicia áudio em background ao sair do app
        if (EngineHelper.isCarMode(this) && !isFinishing() && canPlayInline()) {
            String t = currentItem != null ? currentItem.title : "";
            BgPlayService.startPlayback(this, this, t != null ? t : "", new HideControlsRunnable(this, 1));
        }
        if (!isFinishing() && supportsPictureInPicture() && canShowControls() && !isInPipMode()
                && SystemClock.uptimeMillis() - lastPauseTime < 3000L) {
            try { enterPip(); } catch (Exception ignored) {}
        }
        super.onPause();
    }

    public long lastPipExitTime = 0L;
    /** true entre onResume e onPause */
    public boolean isResumed = false;
    public long lastPauseTime = 0L;

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPipMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPipMode, newConfig);

        if (isInPipMode) {
            // === ENTROU EM PIP ===
            // Esconde a interface, deixando só o vídeo
            bottomBar2.setVisibility(View.GONE);
            setControlsVisibility(View.GONE);
            frameContainer.setVisibility(View.GONE);
            hideHint();
            removeLoadingOverlay();

            // Esconde hints para não aparecer sobre o vídeo pequeno
            if (hintText != null) hintText.setVisibility(View.GONE);

            // Registra o receiver para Play/Pause via controles PiP
            if (pipReceiver == null) {
                pipReceiver = new PlayerRefreshReceiver(this);
                IntentFilter filter = new IntentFilter("com.valterel.iptv.PIP_PLAYPAUSE");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // API 33
                    registerReceiver(pipReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(pipReceiver, filter);
                }
            }

        } else {
            // === SAIU DE PIP ===
            lastPipExitTime = SystemClock.uptimeMillis();
            if (pipReceiver != null) {
                try { unregisterReceiver(pipReceiver); } catch (Exception e) {}
                pipReceiver = null;
            }
            // Se os controles sumiram, mostra de volta
            if (bottomBar2.getVisibility() != View.VISIBLE) {
                setControlsVisibility(View.VISIBLE);
            }
            bufferEnd = getPlaybackPosition();

        }
        getWindow().getDecorView().post(new HideControlsRunnable(this, 4));
    }

    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;
        Handler tickHandler = handler;
        PlayerTickTask task = tickTask;
        tickHandler.removeCallbacks(task);
        tickHandler.postDelayed(task, 1000L);
        if (EngineHelper.isCarMode(this)) {
            BgPlayService.clearPlayback(this);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (audioOnly) {
            // Volta do áudio em segundo plano
            audioOnly = false;
            BgPlayService.clearPlayback(this);
            if (mediaPlayer != null && isPlaying() && !isMovieMode && !hasError) {
                isLoadingMedia = true;
                enableVideoTrack();
                videoSurface.postDelayed(new HideControlsRunnable(this, 5), 1500L);
                return;
            }
            long position = 0L;
            try {
                position = getPlaybackPosition();
            } catch (Exception e) {}
            isMovieMode = false;
            ChannelItem2 item = currentItem;
            if (item != null && channelIndex >= 0) {
                int mode = this.contentType;
                if (mode >= 0) {
                    if (mode != 0 && position > 3000L) {
                        lastPositionMs = position;
                        resumeChannelId = item.id;
                    }
                    if (mediaPlayer == null) {
                        initVlc();
                    } else {
                        attachVlcViews();
                    }
                    prepareItemPlayback(false);
                    return;
                }
            }
            if (mediaPlayer == null) {
                initVlc();
            }
        } else {
            if (currentItem != null && channelIndex >= 0 && this.contentType >= 0 && shouldResume || !EngineHelper.isEngineReady(this)) {
                initVlc();
            }
            if (currentItem != null && channelIndex >= 0 && this.contentType >= 0 && shouldResume) {
                prepareItemPlayback(false);
            }
        }
    }

    @Override
    public final void onStop() {
        boolean carMode = EngineHelper.isCarMode(this);
        boolean keepResume = false;
        if (carMode && !isFinishing() && !isChangingConfigurations() && canPlayInline() && SystemClock.uptimeMillis() - lastPipExitTime > 1500L) {
            // Continua só com áudio: desliga a trilha de vídeo e solta as views
            audioOnly = true;
            isLoadingMedia = false;
            cancelControlsAndSeek();
            removeLoadingOverlay();
            MediaPlayer player = mediaPlayer;
            if (player != null) {
                try {
                    player.setVideoTrackEnabled(false);
                } catch (Exception e) {}
                try {
                    mediaPlayer.getVLCVout().detachViews();
                } catch (Exception e) {}
                isMenuVisible = false;
            }
            super.onStop();
            return;
        }
        if (EngineHelper.isCarMode(this)) {
            BgPlayService.clearPlayback(this);
        }
        try {
            if (mediaPlayer == null || !isPlaying()) {
                View controls = this.bottomBar2;
                if (controls != null && controls.getVisibility() != View.VISIBLE) {
                    keepResume = true;
                }
            } else {
                keepResume = true;
            }
            shouldResume = keepResume;
        } catch (Exception e) {
            shouldResume = true;
        }
        try {
            lastPositionMs = getPlaybackPosition();
        } catch (Exception e) {
            lastPositionMs = 0L;
        }
        recordHistory();
        cancelControlsAndSeek();
        removeLoadingOverlay();
        PlayerStateHelper.onPlayerStop(this);
        releasePlayerView();
        stopPlayback();
        super.onStop();
        try {
            AppState.prefsEditor.putInt("player_mode", contentType);
            AppState.prefsEditor.putInt("player_cat", categoryIndex);
            AppState.prefsEditor.putInt("player_subcat", subCategoryIndex);
            AppState.prefsEditor.putInt("player_chn", channelIndex);
            AppState.prefsEditor.putLong("player_time", lastPositionMs);
            ChannelItem2 item = currentItem;
            int mode;
            if (item != null && item.id > 0 && (mode = this.resumeMode) >= 0 && shouldResume) {
                AppState.prefsEditor.putInt("player_resume_mode", mode);
                AppState.prefsEditor.putInt("player_resume_chn_id", currentItem.id);
            } else {
                AppState.prefsEditor.remove("player_resume_chn_id");
            }
            AppState.prefsEditor.apply();
        } catch (Exception e) {}
        releaseResources();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            volumeBrightnessView.setVisibility(View.INVISIBLE);
        }
        return gestureDetector.onTouchEvent(event);
    }

    public final PlayerTickTask uiTask = new PlayerTickTask(this, 2);

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        if (supportsPictureInPicture() && canShowControls() && !isInPipMode()) {
            enterPip();
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // isso esconde a barra de navegação
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);     // isso esconde a barra de status
        }
    }
}
