package com.valterel.code;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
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
import android.widget.TextView;

import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import com.golden8k.iptv.car.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.videolan.libvlc.MediaPlayer;

import unnamed.ActivityListener;
import unnamed.AppHelper;
import unnamed.AppState;
import unnamed.ApiClient;
import unnamed.BrowseCard;
import unnamed.Category;
import unnamed.CategoryAdapter;
import unnamed.ChannelItem2;
import unnamed.ChannelListAdapter;
import unnamed.ChannelNames;
import unnamed.DataLoadTask;
import unnamed.DetailsPanel;
import unnamed.EngineHelper;
import unnamed.FullscreenRunnable;
import unnamed.PlayerTickTask;
import unnamed.PlayerUiRunnable;
import unnamed.ProbeTask;

/**
 * Media browse and playback screen.
 */
@OptIn(markerClass = UnstableApi.class)
public class PlayerActivity extends Activity implements View.OnKeyListener, ActivityListener {

    // ---- Category model ----
    public final ArrayList<Category> catItems = new ArrayList<>();
    public final ArrayList<ChannelItem2> channelItems = new ArrayList<>();
    // Full unfiltered data — search with an empty query restores it
    public final ArrayList<ChannelItem2> allItems = new ArrayList<>();
    // Search source used instead of the playable list when non-empty
    public final ArrayList<ChannelItem2> favoriteItems = new ArrayList<>();
    public boolean isRefreshing = false;
    public boolean isCompleted = false;
    public int resumeChannelId = -1;

    // ---- Channel model ----
    public final ArrayList<Category> groupItems = new ArrayList<>();
    public int lastGroupIndex = -1;
    public int categoryIndex;
    public final ArrayList<ChannelItem2> gridItems = new ArrayList<>();


    public ListView categoryList;

    public ListView channelList;

    public ListView channelListView;

    public ListView groupList;


    // ---- State ----
    public int viewMode = 0;
    public int selectedIndex;
    public int currentIndex;
    public int gridPosition;
    public long bufferEnd = 0L;
    public long lastKeyTime = 0L;
    public int contentType = -1;
    public int categoryId = -1;
    public Category currentCategory;
    public boolean hasOpenItem = false;
    public boolean isControlsVisible = false;
    public boolean hasInitialCat = false;

    // ---- Media ----
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final PlayerUiRunnable hideControlsTask = new PlayerUiRunnable(this, 11);
    public ChannelItem2 currentItem;
    public MediaPlayer mediaPlayer = null;
    public FrameLayout frameContainer;
    public SurfaceView videoSurface, subtitleSurface;
    public View overlayView2;
    public LinearLayout bottomBar2;
    public boolean fullscreenActive = false;
    public ChannelItem2 currentEpisode;
    public int bufferingLevel = -1;
    public View hintView;
    public ChannelListAdapter channelAdapter;
    public ChannelListAdapter channelAdapter2;
    public CategoryAdapter catAdapter;
    public CategoryAdapter actionContainer;
    public EditText searchInput;
    public ImageView posterView;
    public DetailsPanel detailsLoader;
    public BrowseCard mediaSession;
    public GestureDetector gestureDetector;
    public LinearLayout actionButtons;

    public TextView epgStartCurrentText;
    public TextView infoText;
    public GridView gridView;
    public LinearLayout bottomBar3;
    public ProgressBar loadingBar2;

    public TextView audioText;

    public int audioTrackIndex;

    public ProbeTask loadTask;


    public boolean isActive;

    public boolean isOverlayVisible = false;

    public boolean changingChannel = false;

    public final PlayerTickTask hideControlsTask2 = new PlayerTickTask(this, 0);


    public static String seasonTitleFormat = "Season %1$d";

    public static final Pattern episodePattern =
            Pattern.compile("[sS](\\d{1,3})\\s*[eE]\\d{1,4}");


    public final HashMap<String, long[]> cacheMap = new HashMap<>();

    // Incremented on every playback start; stale background work compares against it
    public long lastBackPressTime = 0L;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final Handler autoHideHandler = new Handler(Looper.getMainLooper());
    public final Handler controlsHandler = new Handler(Looper.getMainLooper());
    public final Handler audioHandler = new Handler(Looper.getMainLooper());
    public boolean forceRefresh = false;

    public boolean autoAdvance = false;


    /** Check if network mode is on (manual or auto-detected weak network). */
    public static boolean isNetworkModeOn() {
        if (AppState.prefs == null) return false;
        String mode = AppState.prefs.getString("net_mode", "auto");
        // "on" and "off" override detection; any other value, including the default "auto", uses
        // the detected flag.
        if ("on".equals(mode)) return true;
        if ("off".equals(mode)) return false;
        return AppState.prefs.getBoolean("net_weak_auto", false);
    }

    /** Parse item list JSON and assign items to categories by category_id/catid.
     * @param type 0=live, 1=vod, 2=series */
    public static void parseCategoryJson(int type, String json, ArrayList<Category> categories) {
        if (json == null || json.isEmpty() || categories == null) return;

        // Snapshot categories (needs synchronized since caller may pass catItems directly)
        ArrayList<Category> sortedCategories;
        synchronized (categories) {
            sortedCategories = new ArrayList<>(categories);
        }

        java.util.HashMap<Integer, Category> catById = new java.util.HashMap<>();
        java.util.HashMap<Category, ArrayList<ChannelItem2>> catItems = new java.util.HashMap<>();
        // Series sub-categories per parent category (keyed by parent Category object)
        java.util.HashMap<Category, ArrayList<Category>> catSeriesMap = new java.util.HashMap<>();

        // Only the copy above and the write-back below hold the lock on categories; parsing runs
        // on the snapshot without it. Any exception in this block, such as malformed JSON, returns
        // before the write-back, so categories are either fully updated or left untouched.
        try {
            for (Category cat : sortedCategories) {
                // Categories with type 0 or below are never indexed, so they never receive items
                // and are never rewritten below.
                if (cat != null && cat.type > 0) {
                    catById.put(cat.type, cat);
                    catItems.put(cat, new ArrayList<ChannelItem2>());
                    catSeriesMap.put(cat, new ArrayList<Category>());
                    // Sub-category ids resolve to their parent category
                    if (cat.extras != null) {
                        // Sub-category ids resolve to the parent that owns them. Later puts win:
                        // if a sub id equals another category's type, whichever category is
                        // visited later claims that id.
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
                // "I" takes precedence. Without it the id comes from "id", with stream_id and then
                // series_id as the default.
                if (obj.has("I")) {
                    itemId = obj.optInt("I", 0);
                } else {
                    itemId = optIntFromJson(obj, "id", obj.optInt("stream_id", obj.optInt("series_id", 0)));
                }
                // An id of 0 means no id key was usable; such entries are skipped.
                if (itemId == 0) continue;
                // Live lists use category_id and the others use catid. A missing key gives -1, and
                // the entry is dropped.
                int catId = optIntFromJson(obj, type == 0 ? "category_id" : "catid", -1);
                Category cat = catId >= 0 ? catById.get(catId) : null;
                if (cat != null) {
                    String name = obj.optString("N", obj.optString("nm", obj.optString("name",
                            obj.optString("stream_display_name", obj.optString("title", "")))));
                    // Series entries become Category objects whose type is the series id, while
                    // live and vod entries become items.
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
                        // Only types 0 and 1 reach here; any type other than 0 is stored as 1.
                        item.type = (type == 0) ? 0 : 1;
                        item.posterUrl = obj.optString("Y", obj.optString("year", ""));
                        item.genre = obj.optString("G", obj.optString("genre", ""));
                        // When container_extension is absent, liveUrl keeps the value it already
                        // had.
                        String ext = obj.optString("container_extension", item.liveUrl);
                        item.liveUrl = ext;
                        item.extra = obj.optString("stream_url", "");
                        item.logoUrl = obj.optString("stream_icon", obj.optString("icon", ""));
                        // Take the tag of the matching sub-category when the name has none
                        if (cat.extras != null
                           && ChannelNames.extractQuality(name) == null) {
                            // The value is looked up under the item's own category id and is null
                            // when extras has no entry for that id.
                            item.detail = (String) cat.extras.get(catId);
                        }
                        catItems.get(cat).add(item);
                    }
                }
            }
        } catch (Exception ignored) { return; }

        // Single synchronized write-back — no stale snapshots
        synchronized (categories) {
            // Every indexed category is overwritten here, including ones that got no entries from
            // this JSON, which end up with an empty list.
            for (java.util.Map.Entry<Category, ArrayList<ChannelItem2>> entry : catItems.entrySet()) {
                Category cParent = entry.getKey();
                if (type == 2) {
                    // Replace channels with sub-categories, keeping ones that are already loaded
                    ArrayList<Category> subCats = catSeriesMap.get(cParent);
                    java.util.HashMap<Integer, Category> existingById = new java.util.HashMap<>();
                    // Existing series are matched by id so that a refresh keeps series whose
                    // episodes or seasons were already fetched, instead of replacing them with
                    // empty shells.
                    for (Category c : (ArrayList<Category>) cParent.channels) {
                        if (c != null) existingById.put(c.type, c);
                    }
                    for (int i = 0; i < subCats.size(); i++) {
                        Category existing = existingById.get(subCats.get(i).type);
                        // "Loaded" means the series has items or sub-categories; an existing
                        // series with neither is replaced by the fresh entry.
                        if (existing != null && (!existing.subItems.isEmpty() || !existing.channels.isEmpty())) {
                            // Already loaded — keep it
                            subCats.set(i, existing);
                        }
                    }
                    cParent.channels = subCats;
                } else {
                    // The list is replaced, not merged, so items missing from the new JSON
                    // disappear.
                    cParent.subItems = entry.getValue();
                }
            }
            // Merge duplicate channels after loading (live only, unless the emulator flag is set)
            if (type == 0) {
                // A null flag counts as false, so merging runs unless the flag is explicitly true.
                Boolean emulator = EngineHelper.isEmulator;
                if (!(emulator != null && emulator.booleanValue())) {
                    // A failed merge is ignored and the write-back above stays in place.
                    try { ChannelNames.mergeDuplicates(categories); } catch (Exception ignored) {}
                }
            }
        }
    }

    /**
     * True for Back, volume, and D-pad keys.
     */
    public static boolean isMediaKeyCode(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
                || keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                || keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT;
    }

    public static boolean loadChildItems(PlayerActivity player, Category cat, int contentType) {
        // The fetch runs only when the category has neither items nor sub-categories; an already
        // loaded category returns true with no fetch.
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
                        // For logged-in series lists, filter by parent
                        if (AppState.isLoggedIn() && contentType == 2) {
                            // Series without a catid are kept; only series tagged with another
                            // parent are dropped.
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
                    // Returns false when the fetch was empty, parsing failed, or no entry had a
                    // usable id. An exception midway leaves the entries already added in place.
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
        // Every item, including those inside existing sub-categories, is filled before the early
        // returns below.
        AppHelper.loadEntries(cat);

        for (ChannelItem2 item : (ArrayList<ChannelItem2>) cat.subItems) {
            fillFromCategory(item, cat);
        }
        for (Category c : (ArrayList<Category>) cat.channels) {
            for (ChannelItem2 item : (ArrayList<ChannelItem2>) c.subItems) {
                fillFromCategory(item, cat);
            }
        }

        if (!cat.channels.isEmpty()) return; // already has real sub-categories (series)
        if (cat.subItems.size() < 2) return; // need at least 2 episodes to group

        // TreeMap keeps seasons in numeric order, so season 2 comes before season 10 whatever
        // order the titles arrive in.
        java.util.TreeMap<Integer, Category> seasons = new java.util.TreeMap<>();
        for (ChannelItem2 item : (ArrayList<ChannelItem2>) cat.subItems) {
            String name = item.title != null ? item.title : "";
            Matcher m = episodePattern.matcher(name);
            int season = -1;
            // The last match in the title wins, so "Show s01e02 s02e03" gives season 2. The
            // pattern allows space before the e, so "S01 E05" also gives season 1.
            while (m.find()) {
                season = Integer.parseInt(m.group(1));
            }
            // One title without the pattern aborts grouping. cat is left untouched because the
            // season groups stay local until the end.
            if (season < 0) return; // not all items are sXXeYY format

            Category c = seasons.get(season);
            if (c == null) {
                c = new Category();
                c.type = season;
                c.name = String.format(seasonTitleFormat, season);
                c.index = 1;
                c.query = cat.query; // inherit icon
                seasons.put(season, c);
            }
            c.subItems.add(item);
        }
        // Only group if we got 2+ season groups
        if (seasons.size() >= 2) {
            // Only two or more distinct seasons cause grouping; a list that is all season 1 stays
            // flat. Items are moved into the seasons, not copied.
            cat.channels.addAll(seasons.values());
            cat.subItems.clear();
        }
    }

    // Combined search — handles both list and grid view modes
    public static void applySearchFilter(PlayerActivity player, String query) {
        player.gridItems.clear();
        // query must not be null; an empty query restores the full list from allItems.
        if (query.isEmpty()) {
            player.gridItems.addAll(player.allItems);
            if (player.infoText != null) player.infoText.setVisibility(View.GONE);
        } else {
            String searchQuery = query.toLowerCase();
            // The remote search runs alongside the local filter below, only for category 1 when
            // logged in, with no favorites and at least 2 characters.
            if (AppState.isLoggedIn() && player.categoryId == 1
                    && player.favoriteItems.isEmpty() && query.length() >= 2) {
                new DataLoadTask(player, query).execute();
            }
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
                // Alpha 0x33 is about 20% opacity: a green tint when there are results, a red one
                // when there are none.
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
        // With no results the grid keeps whatever visibility it already had.
        if (!player.gridItems.isEmpty()) {
            player.gridView.setVisibility(View.VISIBLE);
            player.gridView.setSelection(0);
        }
    }

    public final void startSearch(String url) {
        // Cancel previous async work
        lastBackPressTime++;
        audioHandler.removeCallbacksAndMessages(null);
        if (loadTask != null) { try { loadTask.cancel(true); } catch (Exception ignored) {} loadTask = null; }
        cancelPendingHide();
        cancelPendingRunnable();

        // Live content plays the URL immediately; other types wait for ProbeTask to resolve it
        // first.
        if (contentType == 0) {
            // Live content plays the URL directly
            videoSurface.setVisibility(View.VISIBLE);
            stopPlayback2();
            playUrl(url);
            cancelHandlerCallbacks();
            // Controls hide 15 s after live playback starts.
            controlsHandler.postDelayed(hideControlsTask2, 15000L);
        } else {
            // Other content is resolved in the background first
            videoSurface.setVisibility(View.VISIBLE);
            stopPlayback3();
            // Taken after the increment above, so this task's value stays current only until the
            // next start.
            final long st = lastBackPressTime;
            if (loadTask != null) { try { loadTask.cancel(true); } catch (Exception ignored) {} }
            loadingBar2.setVisibility(View.VISIBLE);
            loadTask = new ProbeTask(this, st);
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
        }
    }

    public final boolean canPlayInline() {
        try {
            // Any exception from the player counts as "cannot play".
            if (currentItem != null && mediaPlayer != null && hasActiveMedia() && !isOverlayVisible && !changingChannel) {
                return true;
            }
        } catch (Exception e) {}
        return false;
    }

    public final void navigateBack() {
        if (hasOpenItem) { exitPlayer(); return; }
        // View modes step back one level at a time: 3 to 2, 2 to 1 or 0, 1 to 0, and anything else
        // exits.
        if (viewMode == 3) {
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
            actionContainer.notifyDataSetChanged();
            groupList.setVisibility(View.GONE);
            Category parentCat = AppState.liveCategory;
            // The parent's sub-categories are rebuilt as grid entries only when it has any.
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
                    // Type 2 marks these entries as sub-categories; updateSelectedItem never
                    // treats them as episodes.
                    item.type = 2;
                    item.seriesId = id;
                    item.logoUrl = sub.query;
                    item.posterUrl = sub.group;
                    item.genre = sub.label;
                    item.status = AppState.getStatus(categoryId, id);
                    gridItems.add(item);
                    allItems.add(item);
                }
                channelAdapter2.notifyDataSetChanged();
                gridView.setVisibility(View.VISIBLE);
                gridPosition = 0;
                gridView.setSelection(0);
                gridView.post(new PlayerUiRunnable(this, 3));
            } else if (hasInitialCat) {
                // Opened straight into a category, so there is no menu level to return to.
                exitPlayer();
            } else {
                gridView.setVisibility(View.GONE);
                AppState.liveCategory = null;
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
            viewMode = 0;
            exitPlayer();
        }
    }

    /** Resolve the selected categories and the current episode from the selection indices. */
    public final void updateSelectedItem() {
        AppState.liveCategory = null;
        AppState.vodCategory = null;
        AppState.seriesCategory = null;
        currentEpisode = null;
        int index = selectedIndex;
        // Entries 0 and 1 of catItems never resolve a category; all three AppState categories and
        // currentEpisode stay null for them.
        if (index != -1 && index >= 2 && index < catItems.size()) {
            Category cat = catItems.get(selectedIndex);
            AppState.liveCategory = cat;
            if (cat != null) {
                // For type -3 the episode comes straight from the grid rather than from the
                // category's lists.
                if (cat.type == -3) {
                    int pos = gridPosition;
                    if (pos >= 0 && pos < gridItems.size()) {
                        currentEpisode = gridItems.get(gridPosition);
                    }
                } else if (!cat.channels.isEmpty()) {
                    int catIndex = categoryIndex;
                    if (catIndex == -1) {
                        return;
                    }
                    if (!(AppState.vodCategory = (Category) AppState.liveCategory.channels.get(catIndex)).channels.isEmpty()) {
                        int groupIndex = lastGroupIndex;
                        if (groupIndex < 0 || groupIndex >= AppState.vodCategory.channels.size()) {
                            return;
                        }
                        Category season = AppState.seriesCategory = (Category) AppState.vodCategory.channels.get(lastGroupIndex);
                        int pos = gridPosition;
                        if (pos >= 0 && pos < season.subItems.size()) {
                            currentEpisode = (ChannelItem2) AppState.seriesCategory.subItems.get(gridPosition);
                        }
                    } else if (!AppState.vodCategory.subItems.isEmpty()) {
                        int pos = gridPosition;
                        if (pos == -1) {
                            return;
                        }
                        currentEpisode = (ChannelItem2) AppState.vodCategory.subItems.get(pos);
                    }
                } else if (!AppState.liveCategory.subItems.isEmpty()) {
                    int pos = gridPosition;
                    if (pos == -1) {
                        return;
                    }
                    currentEpisode = (ChannelItem2) AppState.liveCategory.subItems.get(pos);
                }
            }
            // While searching, or when nothing was resolved, take the selected grid item
            EditText text = searchInput;
            // && binds tighter than ||, so this reads: search text is non-empty, or nothing was
            // resolved above. Either way the grid item under gridPosition wins.
            if (text != null && !text.getText().toString().trim().isEmpty() || currentEpisode == null) {
                int pos = gridPosition;
                if (pos >= 0 && pos < gridItems.size()) {
                    ChannelItem2 item = gridItems.get(gridPosition);
                    // Type 2 entries stand for sub-categories (see navigateBack), so they never
                    // become the current episode.
                    if (item != null && item.type != 2) {
                        currentEpisode = item;
                    }
                }
            }
        }
    }

    public final void updateLayoutSpacing() {
        boolean isLive = (categoryId == 0);
        boolean isSeries = (categoryId == 2 && viewMode >= 2);
        // Spacing is 2dp, truncated to whole pixels: density 1.5 gives 3 px.
        int dp = (int) (getResources().getDisplayMetrics().density * 2.0F);
        int columns;
        // Live uses 3 columns in car mode and 1 otherwise, series at view mode 2 or above uses 1,
        // and everything else uses 6.
        if (isLive && EngineHelper.isCarMode(this)) columns = 3;
        else if (isLive || isSeries) columns = 1;
        else columns = 6;
        setGridColumns(columns);
        // Every layout change turns live mode and auto-advance off again.
        if (channelAdapter2 != null) channelAdapter2.liveEnabled = false;
        autoAdvance = false;
        gridView.setVerticalSpacing(dp);
        gridView.setHorizontalSpacing((isLive || isSeries) ? 0 : dp);
        // Only visible in view mode 3
        if (audioText != null) audioText.setVisibility(viewMode == 3 ? View.VISIBLE : View.GONE);
    }

    public final boolean isSessionActive() { return detailsLoader != null && detailsLoader.isShowing(); }

    public final void removeLoadingOverlay() {
        autoHideHandler.removeCallbacksAndMessages(null);
        if (actionButtons != null && actionButtons.getParent() != null)
            ((ViewGroup) actionButtons.getParent()).removeView(actionButtons);
        actionButtons = null;
    }

    public final boolean isInPipMode() {
        // isInPictureInPictureMode exists only from API 24 on, so the version check must run
        // first.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && isInPictureInPictureMode();
    }

    public final void hideHint() {
        // Removing the pending task keeps it from firing on a hint that is already hidden.
        mainHandler.removeCallbacks(hideControlsTask);
        if (hintView != null) hintView.setVisibility(View.GONE);
    }

    public final long getPlaybackPosition() {
        try {
            if (mediaPlayer != null && mediaPlayer.hasMedia()) {
                // A negative time is reported as 0.
                return Math.max(0L, mediaPlayer.getTime());
            }
        } catch (Exception ignored) {}
        return 0L;
    }

    public final void exitFullscreen() {
        // Repeated calls do nothing until fullscreen is active again.
        if (!fullscreenActive) return;
        fullscreenActive = false;

        bottomBar2.setBackgroundResource(R.drawable.browse2_bg);
        ((View) videoSurface.getParent()).setBackground(null);

        if (mediaSession != null) {
            mediaSession.applyCardStyle(false);
        }

        View[] views = {videoSurface, subtitleSurface, overlayView2};
        for (View v : views) {
            if (v != null) {
                // -1 is MATCH_PARENT, so each surface fills its parent again.
                v.setLayoutParams(new FrameLayout.LayoutParams(-1, -1, Gravity.CENTER));
            }
        }

        View root = getWindow().getDecorView();
        // Posted so it runs after the layout change above has been applied.
        videoSurface.post(new FullscreenRunnable(this, root, 0));
    }
}
