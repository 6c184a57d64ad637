package com.valterel.code;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.ui.PlayerView;
import com.golden8k.iptv.car.R;

import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.MediaPlayer;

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
import unnamed.PlayerUiRunnable;
import unnamed.PlayerControlCallback;

/**
 * Activity that handles keys and acts as an ActivityListener. It holds both a LibVLC player and a
 * media3 PlayerView.
 */
@OptIn(markerClass = {UnstableApi.class})
public class PlayerActivity extends Activity implements View.OnKeyListener, ActivityListener {
    // Group 1 captures only the season number of 1 to 3 digits, so "S02E10" and "s2 e10" both give
    // 2.
    public static final Pattern SEASON_EPISODE_PATTERN = Pattern.compile("[sS](\\d{1,3})\\s*[eE]\\d{1,4}");
    // Takes a single integer argument, so 2 gives "Season 2".
    public static String seasonFormat = "Season %1$d";
    // Label order is fit, zoom, fill, 16:9, so an index into it must stay within 0..3.
    public static final int[] SCALE_MODE_LABELS = {R.string.scale_fit, R.string.scale_zoom, R.string.scale_fill, R.string.scale_16_9};
    public static boolean instanceActive = false;
    public int selectedPosition;
    public ChannelListAdapter channelAdapter;
    public TextView infoText;
    public ListView categoryList;
    public int[] itemPositions;
    public ListView channelList;
    public ImageView channelLogo;
    public TextView channelNameText;
    public PlayerRefreshReceiver refreshReceiver;
    public ChannelItem2 pendingItem;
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
    public int detailsType;
    public ChannelItem2 detailsItem;
    public View overlayView;
    public ProgressBar loadingSpinner;
    public int overlayMode;
    public TextView statusText;
    public int lastKeyCode;
    public TextView errorText;
    public LinearLayout errorPanel;
    public ChannelItem2 currentItem;
    public DetailsPanel detailsPanel;
    public EditText searchInput;
    public View controlsView;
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
    public boolean isPaused;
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
    public LibVLC libVlc;
    public LinearLayout countContainer;
    public ListView seasonList;
    public TextView sectionTitleText;
    public TextView itemCountText;
    public TextView categoryTitleText;
    public BrowseCard browseCard;
    public View sidePanel;
    public View infoPanel;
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
    public View bottomBar;
    public ImageView posterImage;
    public final ArrayList categories = new ArrayList<>();
    public final ArrayList subCategories = new ArrayList<>();
    public Category selectedCategory = null;
    public final ArrayList visibleItems = new ArrayList<>();
    public final ArrayList episodes = new ArrayList<>();
    public boolean isSearching = false;
    public boolean isLoading = false;
    public final ArrayList seasons = new ArrayList<>();
    public Category selectedSeason = null;
    // -1 means nothing is selected.
    public int selectedSeasonIndex = -1;
    public int selectedEpisodeIndex = -1;
    public final ArrayList allItems = new ArrayList<>();
    // All handlers here post to the main looper, so their tasks run on the UI thread.
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final PlayerUiRunnable hideControlsTask = new PlayerUiRunnable(this, 11);
    public int browseDepth = 0;
    public long lastBackPress = 0L;
    public int restoreIndex = -1;
    public int restoreCategoryIndex = -1;
    public float brightness = -1.0F;
    public Boolean isTouchMode = Boolean.FALSE;
    public long playStartTime = 0L;
    public long lastPositionSave = 0L;
    public int lastCategoryId = -1;
    public int contentMode = -1;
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
    public MediaPlayer vlcPlayer = null;
    public boolean vlcReleased = false;
    public final PlayerControlCallback playerCallback = new PlayerControlCallback(this);
    public boolean isPrepared = false;
    public boolean hasError = false;
    public ArrayList audioTracks = null;
    public ArrayList subtitleTracks = null;
    public int audioTrackIndex = -1;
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
    public final PlayerUiRunnable stallCheckTask = new PlayerUiRunnable(this, 12);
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
    public PlayerUiRunnable epgTask = null;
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
    public long lastInteractionTime = 0L;
    public boolean keyLocked = false;
    public boolean longPressHandled = false;
    public boolean dpadCenterDown = false;
    public boolean seekMode = false;
    public long seekKeyTime = 0L;
    public final AudioFocusListener audioFocusListener = new AudioFocusListener(this, 1);
    public final HashSet failedUrls = new HashSet<>();
    public final HashMap urlCache = new HashMap<>();
    public final ArrayDeque playHistory = new ArrayDeque<>();
    public long pendingResumePosition = -1L;
    public final Handler previewHandler = new Handler(Looper.getMainLooper());
    public final PlayerTickTask previewTask = new PlayerTickTask(this, 2);

    // Refills visibleItems with every item in allItems and clears the search field.
    public static void resetSearch(PlayerActivity playerActivity) {
        ArrayList items = playerActivity.visibleItems;
        items.clear();
        items.addAll(playerActivity.allItems);
        TextView searchView = playerActivity.searchInput;
        if (searchView != null) {
            searchView.setText("");
            // searchHint must exist whenever searchInput does.
            playerActivity.searchHint.setVisibility(8);
        }
    }

    // True only with at least two variants. A null item or null variantInfo gives false.
    public static boolean hasMultipleVariants(ChannelItem2 item) {
        return item != null && item.variantInfo != null && ChannelNames.listVariants(item).size() > 1;
    }

    // Saves a positive value for the item, otherwise returns the saved one (-1 if none).
    public static long introPosition(int itemId, long position) {
        SharedPreferences prefs = AppState.prefs;
        // Nothing is read or stored for item ids of 0 or below, or before prefs exist; both cases
        // give -1.
        if (prefs != null && itemId > 0) {
            if (position > 0L) {
                prefs.edit().putLong("intro_" + itemId, position).apply();
                return position;
            }
            return prefs.getLong("intro_" + itemId, -1L);
        }
        return -1L;
    }

    // True only for a non-null category whose channels and subItems are both null or empty. A null
    // category counts as not empty.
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

    // Numbers are truncated by intValue, so 3.9 gives 3. Text is trimmed and parsed, so " 12 "
    // gives 12. "1.5", "abc", empty text, a missing key or a JSON null all give the fallback.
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

    // Recomputes watchState for the current contentMode in both lists, so the full list and the
    // shown list agree.
    public static void refreshItemStatus(PlayerActivity playerActivity) {
        for (ChannelItem2 item : (ArrayList<ChannelItem2>) playerActivity.allItems) {
            item.watchState = AppState.getWatchState(playerActivity.contentMode, item);
        }
        for (ChannelItem2 item : (ArrayList<ChannelItem2>) playerActivity.visibleItems) {
            item.watchState = AppState.getWatchState(playerActivity.contentMode, item);
        }
    }

    // Case-insensitive match of the word as a whole word inside the text.
    public static boolean containsWord(String text, String word) {
        // An empty word returns false, since indexOf would otherwise match it at position 0.
        if (text == null || word == null || word.isEmpty()) {
            return false;
        }
        // Locale.ROOT keeps case folding independent of the device language.
        Locale locale = Locale.ROOT;
        String lowerText = text.toLowerCase(locale);
        String lowerWord = word.toLowerCase(locale);
        int indexOf = lowerText.indexOf(lowerWord);
        while (indexOf >= 0) {
            boolean startsAtBoundary = indexOf == 0 || !Character.isLetterOrDigit(lowerText.charAt(indexOf - 1));
            int end = indexOf + lowerWord.length();
            boolean endsAtBoundary = end >= lowerText.length() || !Character.isLetterOrDigit(lowerText.charAt(end));
            if (startsAtBoundary && endsAtBoundary) {
                return true;
            }
            // The search restarts one past the previous hit so every occurrence is tried. For
            // example, "scat cat" with "cat" fails at 1, preceded by 's', and succeeds at 5.
            indexOf++;
            indexOf = lowerText.indexOf(lowerWord, indexOf);
        }
        return false;
    }

    public static void updateBrowseHeader(PlayerActivity playerActivity) {
        int visible = 0;
        TextView sectionTitle = playerActivity.sectionTitleText;
        if (sectionTitle != null) {
            int mode = playerActivity.contentMode;
            // Mode 1 shows movies, 2 shows series, and any other value, including -1, shows live.
            sectionTitle.setText(mode == 1 ? R.string.nav_movies : mode == 2 ? R.string.nav_series : R.string.nav_live);
        }
        TextView categoryTitle = playerActivity.categoryTitleText;
        if (categoryTitle != null) {
            categoryTitle.setText(playerActivity.getNowPlayingTitle());
            int size = playerActivity.allItems.size();
            int mode = playerActivity.contentMode;
            // In series mode the episode format is used from browseDepth 2 on.
            int countFormat = mode == 0 ? R.string.browse_count_live
                    : mode == 1 ? R.string.browse_count_movies
                    : playerActivity.browseDepth >= 2 ? R.string.browse_count_eps : R.string.browse_count_series;
            playerActivity.itemCountText.setText(playerActivity.getString(countFormat, String.valueOf(size)));
            playerActivity.itemCountText.setVisibility(size > 0 ? 0 : 8);
            View container = playerActivity.countContainer;
            if (container != null) {
                // The container becomes INVISIBLE (4) and keeps its space, while the count text
                // itself is GONE (8).
                container.setVisibility(size <= 0 ? 4 : visible);
            }
        }
        playerActivity.updateQualityPanel();
    }

    // In series mode the episode is first looked for in its own series, whose entries are loaded
    // only when it has a source.
    public static ChannelItem2 findVodById(int mode, int itemId) {
        if (mode == 2) {
            Category series = findCategoryById(itemId);
            if (series != null && series.source != null) {
                AppHelper.loadEntries(series);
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
        // Mode 0 searches AppState.allItems, mode 1 pendingItems, and any other mode
        // selectedItems. The search goes three levels down and returns the first match.
        for (Iterator groupIterator = (mode == 0 ? AppState.allItems : mode == 1 ? AppState.pendingItems : AppState.selectedItems).iterator(); groupIterator.hasNext();) {
            Category group = (Category) groupIterator.next();
            for (ChannelItem2 item : (ArrayList<ChannelItem2>) group.subItems) {
                // Top-level items are matched with containsId, while deeper levels compare id
                // directly.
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

    // Returns the series that holds the episode id, not the season, or null.
    public static Category findCategoryById(int episodeId) {
        // A positive lookup value is tried first as a series type. If no series matches, the full
        // scan below still runs.
        int lookupTimeValue = AppHelper.lookupTimeValue(episodeId);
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
        // The full scan checks each series' own items and then every season's items.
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

    public static String getPreferredQuality() {
        SharedPreferences sharedPreferences = AppState.prefs;
        // Also "auto" when prefs are not ready yet.
        return sharedPreferences != null ? sharedPreferences.getString("q_pref", "auto") : "auto";
    }

    public static ArrayList filterTracks(MediaPlayer.TrackDescription[] trackDescriptions) {
        ArrayList tracks = new ArrayList();
        if (trackDescriptions != null) {
            for (MediaPlayer.TrackDescription trackDescription : trackDescriptions) {
                // libVLC lists the "disable" choice with id -1, so negative ids are left out along
                // with null entries.
                if (trackDescription != null && trackDescription.id >= 0) {
                    tracks.add(trackDescription);
                }
            }
        }
        return tracks;
    }

    public static void saveAutoQualityRank(int rank) {
        SharedPreferences sharedPreferences = AppState.prefs;
        if (sharedPreferences != null) {
            // The stored rank is clamped to 0..4, so 7 becomes 4 and -2 becomes 0.
            sharedPreferences.edit().putInt("q_auto_rank", Math.max(0, Math.min(4, rank))).apply();
        }
    }

    public static void loadMoviesFromCache() {
        String cached;
        try {
            // Works on a copy of AppState.pendingItems so changes to the shared list during the
            // loop do not disturb iteration.
            Iterator<Category> iterator = new ArrayList<Category>(AppState.pendingItems).iterator();
            while (iterator.hasNext()) {
                Category category = iterator.next();
                // Only categories with a positive type and no items or children yet are filled
                // from the cache. A missing or empty cache entry leaves them untouched.
                if (category != null && category.type > 0 && category.subItems.isEmpty() && category.channels.isEmpty() && (cached = ApiClient.readCache(category.type, "movies_list", "catid")) != null && !cached.isEmpty()) {
                    try {
                        // A parse error drops only this category, and the loop goes on with the
                        // next one.
                        JSONArray jsonArray = new JSONArray(cached);
                        ArrayList movies = new ArrayList(jsonArray.length());
                        for (int index = 0; index < jsonArray.length(); index++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(index);
                            // The short key "I" wins when present. Otherwise "id" is read, falling
                            // back to "stream_id", and optIntFromJson also accepts ids stored as
                            // text.
                            int optInt = jsonObject.has("I") ? jsonObject.optInt("I", 0) : optIntFromJson(jsonObject, "id", jsonObject.optInt("stream_id", 0));
                            // Entries whose id resolves to 0 are skipped.
                            if (optInt != 0) {
                                ChannelItem2 channelItem2 = new ChannelItem2();
                                channelItem2.id = optInt;
                                channelItem2.type = 1;
                                // The title tries "N", "nm", "name", "stream_display_name", then
                                // "title", ending in an empty string.
                                channelItem2.title = jsonObject.optString("N", jsonObject.optString("nm", jsonObject.optString("name", jsonObject.optString("stream_display_name", jsonObject.optString("title", "")))));
                                channelItem2.posterUrl = jsonObject.optString("Y", jsonObject.optString("year", ""));
                                channelItem2.cast = jsonObject.optString("G", jsonObject.optString("genre", ""));
                                // Without "container_extension" the item keeps its current
                                // liveUrl.
                                channelItem2.liveUrl = jsonObject.optString("container_extension", channelItem2.liveUrl);
                                channelItem2.extra = jsonObject.optString("stream_url", "");
                                channelItem2.logoUrl = jsonObject.optString("stream_icon", jsonObject.optString("icon", ""));
                                movies.add(channelItem2);
                            }
                        }
                        // Checked again so a list that was filled while this cache was parsed is
                        // not replaced.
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

    public static List filterByIds(ArrayList categories, int mode) {
        // With kids mode off, the same list object is returned, not a copy.
        if (!EngineHelper.isKidsModeOn()) {
            return categories;
        }
        HashSet blockedCategoryIds = EngineHelper.getBlockedCategoryIds(mode);
        ArrayList filtered = new ArrayList();
        Iterator iterator = categories.iterator();
        while (iterator.hasNext()) {
            Category category = (Category) iterator.next();
            // The set holds ids as strings, so the type is converted before lookup.
            if (category != null && blockedCategoryIds.contains(String.valueOf(category.type))) {
                filtered.add(category);
            }
        }
        return filtered;
    }

    // Fills logo and categoryId only for an item that has no logo. Items that already have one are
    // left as they are.
    public static void fillItemDetails(PlayerActivity playerActivity, ChannelItem2 channelItem2) {
        String logoUrl = channelItem2.logoUrl;
        if (logoUrl == null || logoUrl.isEmpty()) {
            int type = channelItem2.type;
            // A type 2 item takes its own id as categoryId and copies the query of the series
            // whose type equals that id. It returns after this search whether or not a logo was
            // found, so it never reaches the lookups below.
            if (type == 2) {
                channelItem2.categoryId = channelItem2.id;
                for (Category group : (ArrayList<Category>) AppState.selectedItems) {
                    for (Category series : (ArrayList<Category>) group.channels) {
                        if (series.type == channelItem2.id) {
                            String query = series.query;
                            if (query != null && !query.isEmpty()) {
                                channelItem2.logoUrl = series.query;
                            }
                            return;
                        }
                    }
                }
                return;
            }
            // For type 3, a matching series decides. Without one, the general lookup below runs.
            if (type == 3) {
                Category series = findCategoryById(channelItem2.id);
                if (series != null) {
                    fillFromCategory(channelItem2, series);
                    return;
                }
            }
            // The general lookup runs only while categoryId is not positive.
            if (channelItem2.categoryId <= 0) {
                ChannelItem2 found = findVodById(playerActivity.contentMode, channelItem2.id);
                if (found != null) {
                    channelItem2.logoUrl = found.logoUrl;
                    channelItem2.categoryId = found.categoryId;
                }
                String foundLogo = channelItem2.logoUrl;
                // As a last resort, a positive flags value from the watch entry becomes the
                // categoryId.
                if ((foundLogo == null || foundLogo.isEmpty()) && channelItem2.categoryId <= 0) {
                    PlaybackProgress watchEntry = AppState.getWatchEntry(playerActivity.contentMode, channelItem2.id);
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

    // A non-empty query becomes the item's logo when it has none. With no query, an item without a
    // logo takes the category type as categoryId. An item that already has a logo is never
    // changed.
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

    public static void showDetails(PlayerActivity playerActivity, ChannelItem2 channelItem2) {
        // The panel is built once and reused for every item.
        if (playerActivity.detailsPanel == null) {
            playerActivity.detailsPanel = new DetailsPanel(playerActivity, playerActivity.detailsCallback);
        }
        playerActivity.detailsItem = channelItem2;
        playerActivity.detailsType = 1;
        DetailsPanel panel = playerActivity.detailsPanel;
        // Reset before loading so the previous item's details are not shown for this one.
        panel.detailsLoaded = false;
        panel.details = null;
        panel.itemId = channelItem2.id;
        String title = channelItem2.title;
        String logoUrl = channelItem2.logoUrl;
        // Without a logo, the poster address is built from the server URL, "/logo/vod/", the item
        // id and ".jpg".
        panel.setTitleAndPoster(title,
                logoUrl != null && !logoUrl.isEmpty() ? channelItem2.logoUrl
                : UrlBuilder.appendIdAndSuffix(new StringBuilder().append(AppState.serverUrl).append("/logo/vod/"), ".jpg", channelItem2.id));
        // Old buttons are removed first so reopening the panel does not stack them.
        panel.buttonRow.removeAllViews();
        // The watch entry is always read with mode 1, whatever contentMode is.
        PlaybackProgress watchEntry = AppState.getWatchEntry(1, panel.itemId);
        Context context = panel.context;
        View firstButton;
        // Continue and Restart appear only for an entry with non-zero status, more than 60000 in
        // bytesDone and not complete. In every other case a single Watch button is shown.
        if (watchEntry != null && watchEntry.status != 0 && watchEntry.bytesDone > 60000L && !watchEntry.isComplete()) {
            long position = watchEntry.bytesDone;
            firstButton = panel.createPrimaryButton(context.getString(R.string.details_continue_plain, DetailsPanel.formatPosition(position)), new DispatchRunnable(panel, position, 1));
            panel.buttonRow.addView(firstButton);
            panel.buttonRow.addView(panel.createSecondaryButton(context.getString(R.string.details_restart), new ListButtonUpdater(panel, 2)));
        } else {
            firstButton = panel.createPrimaryButton(context.getString(R.string.details_watch_plain), new ListButtonUpdater(panel, 3));
            panel.buttonRow.addView(firstButton);
        }
        panel.showPanel();
        // Focus moves to the first button, Continue or Watch, after the panel is shown.
        firstButton.requestFocus();
        // Metadata is requested as "movie" by item id, and the result comes back through the
        // dispatcher.
        MetadataLoader.loadMetadata(context, "movie", channelItem2.id, new CallbackDispatcher(panel, 4));
        playerActivity.setFocusBlocked(true);
    }
}
