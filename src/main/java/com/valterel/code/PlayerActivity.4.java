package com.valterel.code;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Icon;
import android.graphics.drawable.StateListDrawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Rational;
import android.view.GestureDetector;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.EditText;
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
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import unnamed.ActivityListener;
import unnamed.AppHelper;
import unnamed.AppState;
import unnamed.Category;
import unnamed.CategoryAdapter;
import unnamed.ChannelItem2;
import unnamed.ChannelListAdapter;
import unnamed.ChannelNames;
import unnamed.DispatchRunnable4;
import unnamed.EngineHelper;
import unnamed.PlatformHelpers;
import unnamed.PlaybackProgress;
import unnamed.PlayerListTask;
import unnamed.PlayerSelectionTask;
import unnamed.PlayerUiRunnable;
import unnamed.RunnableClickListener;
import unnamed.SeekWatchdog;
import unnamed.StationFetchTask;

@OptIn(markerClass = UnstableApi.class)
public class PlayerActivity extends Activity implements View.OnKeyListener, ActivityListener {
    public static final Pattern episodePattern = Pattern.compile("[sS](\\d{1,3})\\s*[eE]\\d{1,4}");
    public int selectedIndex;
    public ListView channelListView;
    public TextView aspectButton;
    public ChannelItem2 cachedItem;
    public ChannelItem2 nextVod;
    public ImageView posterView;
    public GestureDetector gestureDetector;
    public int channelIndex;
    public LinearLayout actionButtons;
    public EditText searchInput;
    public View btnBackPlayer;
    public TextView hintView2;
    public TextView channelNameText;
    public ImageView castView;
    public boolean isActive;
    public CategoryAdapter channelAdapter;
    public TextView channelLabel;
    public TextView episodeLabel;
    public TextView errorText;
    public ImageView logoView;
    public int audioTrackIndex;
    public TextView bufferText;
    public TextView castText;
    public LinearLayout epgBar;
    public TextView epgStartCurrentText;
    public ProgressBar epgProgressBar;
    public TextView positionLabel;
    public TextView hintText;
    public LinearLayout bottomBar;
    public AudioManager audioManager;
    public ViewGroup controlsContainer;
    public View controlsView;
    public ListView channelList;
    public TextView clockView;
    public ListView groupList;
    public TextView directorText;
    public TextView ageText;
    public View overlayView2;
    public SurfaceView videoSurface;
    public CategoryAdapter catAdapter;
    public ChannelListAdapter channelAdapter2;
    public GridView gridView;
    public CategoryAdapter groupAdapter;
    public LinearLayout bottomBar2;
    public LinearLayout bottomBar3;
    public TextView infoText;
    public final ArrayList catItems = new ArrayList<>();
    public final ArrayList channelItems = new ArrayList<>();
    public Category currentCategory2 = null;
    public final ArrayList allItems = new ArrayList<>();
    public final ArrayList favoriteItems = new ArrayList<>();
    public boolean isRefreshing = false;
    public final ArrayList groupItems = new ArrayList<>();
    public Category altGroup = null;
    public int groupIndex = -1;
    public final ArrayList gridItems = new ArrayList<>();
    public int indexOfLastSelectedCategory = 0;
    public float aspectRatio = -1.0F;
    public Boolean hasSubtitles = Boolean.FALSE;
    public int contentType = -1;
    public int categoryId = -1;
    public int bufferingLevel = -1;
    public boolean controlsVisible = false;
    public int initialHistoryChnId = -1;
    public boolean hasError = false;
    public String currentSourceUrl = null;
    public int initialVodId = -1;
    public int lastPlayerState = -1;
    public boolean hasOpenItem = false;
    public long lastBackPressTime = 0L;
    public MediaPlayer mediaPlayer = null;
    public boolean fullscreenActive = false;
    public ArrayList groupsCache = null;
    public int initialCatId = -1;
    public boolean isOverlayVisible = false;
    public final Handler mainHandler2 = new Handler(Looper.getMainLooper());
    public long lastNavTime = 0L;
    public int frameCount = -1;
    public final HashSet loadedIds = new HashSet<>();

    public final void updateGridItems(Category categoryItem, boolean isFilterByFavorites) {
        updateLayoutSpacing();
        int index = 0;
        this.gridItems.clear();
        this.allItems.clear();
        while (index < categoryItem.subItems.size()) {
            ChannelItem2 item = (ChannelItem2) categoryItem.subItems.get(index);
            // The favorite flag is refreshed from AppState for every item on each rebuild, so it
            // tracks the current categoryId.
            item.favorite = AppState.isFavorite(this.categoryId, item.id);
            this.gridItems.add(item);
            this.allItems.add(item);
            index++;
        }
        this.channelAdapter2.notifyDataSetChanged();
        // An empty list leaves the grid's visibility as it was. The follow-up task is posted only
        // for a non-empty list when the flag is set.
        if (!this.gridItems.isEmpty()) {
            this.gridView.setVisibility(0);
            this.gridView.setSelection(0);
            if (isFilterByFavorites) {
                this.gridView.post(new PlayerUiRunnable(this, 15));
            }
        }
    }

    public final void setFocusBlocked(boolean isEnabled) {
        LinearLayout linearLayout = this.bottomBar2;
        if (linearLayout == null) {
            return;
        }
        if (isEnabled) {
            // Only the first enable saves the original focusability, so a second enable can't
            // overwrite it with the blocked value. -1 means nothing is saved, and the disable
            // branch restores and resets it.
            if (this.frameCount < 0) {
                this.frameCount = linearLayout.getDescendantFocusability();
            }
            View currentFocusView = getCurrentFocus();
            // FOCUS_BLOCK_DESCENDANTS
            this.bottomBar2.setDescendantFocusability(393216);
            // Focus is cleared only when it sits on a descendant of bottomBar2. Focus on the bar
            // itself or outside it is left alone.
            if (currentFocusView != null && currentFocusView != this.bottomBar2) {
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

    /**
     * Returns {category index, group index, child-group index, item index}, with -1 for each level
     * not used, or null when the id is nowhere. Searching starts at index 2 because setCategory
     * always puts favorites and history at 0 and 1. Type -3 entries ("all") are skipped.
     */
    public final int[] findChannelPosition(int istValue) {
        int tvType = AppHelper.lookupTimeValue(istValue);
        // First pass only looks in groups whose type equals the value derived from the id. A
        // result of 0 or less skips straight to the full search below.
        if (tvType > 0) {
            for (int categoryIndex = 2; categoryIndex < this.catItems.size(); categoryIndex++) {
                Category ch = (Category) this.catItems.get(categoryIndex);
                if (!(ch == null || ch.type == -3)) {
                    for (int groupIndex = 0; groupIndex < ch.channels.size(); groupIndex++) {
                        Category sub = (Category) ch.channels.get(groupIndex);
                        if (sub.type == tvType) {
                            // The group is expanded before its items are read, so its subItems and
                            // channels are searched in expanded form.
                            ensureExpanded(sub);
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
        // Fallback over every category. Top-level items match through containsId, while deeper
        // items must match the id exactly.
        for (int categoryIndex2 = 2; categoryIndex2 < this.catItems.size(); categoryIndex2++) {
            Category channelGroup = (Category) this.catItems.get(categoryIndex2);
            if (!(channelGroup == null || channelGroup.type == -3)) {
                for (int ci = 0; ci < channelGroup.subItems.size(); ci++) {
                    if (((ChannelItem2) channelGroup.subItems.get(ci)).containsId(istValue)) {
                        return new int[]{categoryIndex2, -1, -1, ci};
                    }
                }
                for (int groupPos = 0; groupPos < channelGroup.channels.size(); groupPos++) {
                    Category innerCat = (Category) channelGroup.channels.get(groupPos);
                    // Here the group is expanded only if it holds the id directly. Its child
                    // groups are still searched either way.
                    Iterator it = innerCat.subItems.iterator();
                    while (it.hasNext()) {
                        if (((ChannelItem2) it.next()).id == istValue) {
                            ensureExpanded(innerCat);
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

    public final void setCategory(int type) {
        ArrayList items;
        this.categoryId = type;
        CategoryAdapter categoryAdapter = this.catAdapter;
        if (categoryAdapter != null) {
            categoryAdapter.selectedIndex = type;
        }
        this.catItems.clear();
        this.channelItems.clear();
        BaseAdapter baseAdapter = this.channelAdapter;
        if (baseAdapter != null) {
            baseAdapter.notifyDataSetChanged();
        }
        ListView listView = this.channelListView;
        if (listView != null) {
            listView.setVisibility(8);
        }
        if (this.groupList != null) {
            this.groupItems.clear();
            BaseAdapter baseAdapter2 = this.groupAdapter;
            if (baseAdapter2 != null) {
                baseAdapter2.notifyDataSetChanged();
            }
            this.groupList.setVisibility(8);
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
            gridView2.setVisibility(8);
        }
        AppState.vodCategory = null;
        AppState.seriesCategory = null;
        AppState.liveCategory = null;
        this.indexOfLastSelectedCategory = 0;
        this.isRefreshing = false;
        this.favoriteItems.clear();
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
        // The "all" entry exists only for types 1 and 2 outside kids mode. Its index field holds
        // the type rather than a position.
        if ((type == 1 || type == 2) && !EngineHelper.isKidsModeOn()) {
            Category all = new Category();
            all.type = -3;
            all.name = getString(R.string.all_title);
            all.index = type;
            this.catItems.add(all);
        }
        if (!items.isEmpty()) {
            // The shared list is read under its own lock while the categories are built from it.
            synchronized (items) {
                this.catItems.addAll(prepareCategories(AppState.getOrderedCategories(type, items), type));
            }
            this.catAdapter.notifyDataSetChanged();
            selectPendingChannel();
            selectNextEpisode();
            // A positive lastPlayerState is an id still waiting to be restored. For type 2 it is
            // matched against inner group types, otherwise against item ids. It is reset to -1
            // before the task is posted, so it is applied once.
            if (this.lastPlayerState > 0) {
                ArrayList existing = this.categoryId == 0 ? AppState.allItems : this.categoryId == 1 ? AppState.pendingItems : AppState.selectedItems;
                Category found = null;
                // Iterates over a copy, so changes to the shared list during the scan can't break
                // the iterator.
                Iterator it = new ArrayList(existing).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Category channelGroup = (Category) it.next();
                    if (channelGroup == null) {
                        continue;
                    } else if (this.categoryId == 2) {
                        Iterator it2 = channelGroup.channels.iterator();
                        while (true) {
                            if (it2.hasNext()) {
                                Category innerCat2 = (Category) it2.next();
                                if (innerCat2 != null && innerCat2.type == this.lastPlayerState) {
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
                        int savedCategoryId = this.lastPlayerState;
                        this.lastPlayerState = -1;
                        this.channelList.post(new PlayerListTask(this, index, savedCategoryId, 1));
                    }
                }
            }
            if (AppState.isLoggedIn()) {
                refreshTrackList(this.categoryId, 0);
            }
        } else {
            this.catAdapter.notifyDataSetChanged();
            // A fetch starts only the first time a type is seen by this activity. A type that
            // comes back empty is not fetched again on later calls.
            if (this.loadedIds.add(Integer.valueOf(type))) {
                new StationFetchTask(this, type, items).execute(new Void[0]);
            }
        }
        // These resets run whatever branch was taken above. Tasks posted earlier in this method
        // run only after this reset.
        this.channelList.setVisibility(0);
        this.channelListView.setVisibility(8);
        this.groupList.setVisibility(8);
        this.gridView.setVisibility(8);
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
        this.bottomBar3.setVisibility(0);
        this.bottomBar2.setVisibility(0);
        // Only one pending action runs per call, in this order: history restore, controls, error,
        // then source URL. Each flag is cleared before its task is posted, so a later call won't
        // repeat it.
        if (this.controlsVisible && this.initialHistoryChnId > 0) {
            int historyChannelId = this.initialHistoryChnId;
            this.controlsVisible = false;
            this.initialHistoryChnId = -1;
            PlaybackProgress history2 = AppState.getWatchEntry(this.categoryId, historyChannelId);
            // With no watch entry for this id, a fallback UI task is posted instead.
            if (history2 == null) {
                this.channelList.post(new PlayerUiRunnable(this, 23));
                return;
            }
            // Type 1 restores through the episode path, using the history id as the VOD id.
            if (this.categoryId == 1) {
                this.initialVodId = historyChannelId;
                selectNextEpisode();
                return;
            }
            ArrayList items2 = this.catItems;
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
            // The entry's width is looked up as a channel id. When found, the category, group and
            // child-group indices are written back into height, bufferCount and retryCount.
            int[] pos2 = findChannelPosition(history2.width);
            if (pos2 != null) {
                history2.height = pos2[0];
                history2.bufferCount = pos2[1];
                history2.retryCount = pos2[2];
            }
            // The category index can be stale or -1, so it is range-checked against catItems
            // before posting.
            if (history2.height >= 0 && history2.height < items2.size()) {
                this.channelList.post(new PlayerSelectionTask(this, history2.height, history2, 0));
            }
        } else if (this.controlsVisible) {
            this.controlsVisible = false;
            this.channelList.post(new PlayerUiRunnable(this, 16));
        } else if (this.hasError) {
            this.hasError = false;
            this.channelList.post(new PlayerUiRunnable(this, 17));
        } else if (this.currentSourceUrl != null) {
            String url = this.currentSourceUrl;
            this.currentSourceUrl = null;
            this.channelList.post(new DispatchRunnable4(6, this, url));
        }
    }

    public final void scheduleDelayedCheck(long timeoutMillis) {
        if (this.contentType != 0) {
            // Each call raises lastNavTime and hands the new value to the watchdog. A later call
            // raises it again, so earlier watchdogs carry an older token. The single-element
            // arrays are mutable state shared with the runnable. The first check runs 1 s later.
            // Type 0 content gets no watchdog.
            long checkToken = this.lastNavTime + 1L;
            this.lastNavTime = checkToken;
            long startTime = SystemClock.elapsedRealtime();
            long[] lastPositionMs = {-1L};
            boolean[] wasBufferStuck = {false};
            this.mainHandler2.postDelayed(new SeekWatchdog(this, checkToken, lastPositionMs, startTime, wasBufferStuck, timeoutMillis), 1000L);
        }
    }

    public final ChannelItem2 selectQualityStream(ChannelItem2 channelItem) {
        int currentRank;
        // Null items, and items without variants, are returned unchanged.
        if (channelItem == null || channelItem.children == null || channelItem.children.isEmpty()) {
            return channelItem;
        }
        // A variant already picked for this same item is reused while it is still one of the
        // item's children.
        if (this.nextVod != null && this.cachedItem == channelItem && channelItem.children.contains(this.nextVod)) {
            return this.nextVod;
        }
        String preferred = getPreferredQuality();
        if ("auto".equals(preferred)) {
            SharedPreferences prefs = AppState.prefs;
            // A negative or missing q_auto_rank means unset, and the display mode alone decides.
            // Otherwise the higher of the two wins.
            int screenRank = prefs != null ? prefs.getInt("q_auto_rank", -1) : -1;
            currentRank = Math.max(getDisplayScaleMode(), screenRank < 0 ? getDisplayScaleMode() : screenRank);
        } else {
            currentRank = ChannelNames.qualityRank(preferred);
        }
        ChannelItem2 bestMatch = null;
        Iterator it = channelItem.children.iterator();
        while (it.hasNext()) {
            ChannelItem2 candidate = (ChannelItem2) it.next();
            int candidateRank = ChannelNames.qualityRank(candidate.detail);
            // Picks the lowest-ranked variant that still reaches the wanted rank. With ranks 1, 3
            // and 5 and a wanted rank of 2, the variant ranked 3 is chosen. On equal ranks the
            // first one in list order stays.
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

    public final boolean supportsPictureInPicture() {
        if (Build.VERSION.SDK_INT < 26) {
            return false;
        }
        PackageManager packageManager = getPackageManager();
        // PiP is offered only on API 26+ devices that report the PiP feature and are not leanback
        // (TV) devices.
        return packageManager.hasSystemFeature("android.software.picture_in_picture") && !packageManager.hasSystemFeature("android.software.leanback");
    }

    public final PictureInPictureParams buildPipParams() {
        PictureInPictureParams.Builder builder = PlatformHelpers.newPictureInPictureParamsBuilder();
        Rational rational = new Rational(16, 9);
        float[] videoSize = (this.mediaPlayer != null ? getVideoSize() : null);
        if (videoSize != null) {
            // PiP aspect ratios must stay within about 2.39:1 either way, or the platform rejects
            // the params. So the ratio is clamped to [1/2.38, 2.38]. A 1920x1080 video gives
            // 1.7778, sent as Rational(1778, 1000). A 4:1 video is clamped to Rational(2380,
            // 1000).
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

    public final void pausePlayback() {
        if (this.mediaPlayer != null) {
            // The overlay flag is set only when a player exists to pause.
            this.isOverlayVisible = true;
            this.mediaPlayer.pause();
        }
    }

    public final void applyVideoScale() {
        int selectedScale = 0;
        // Inside PiP, or while fullscreenActive is set, the saved scale is ignored and default
        // fitting (case 0) is used.
        if (!isInPipMode() && !this.fullscreenActive && AppState.prefs != null) {
            selectedScale = AppState.prefs.getInt("video_scale", 0);
        }
        if (this.mediaPlayer != null && this.videoSurface != null) {
            int containerWidth = this.videoSurface.getWidth();
            int containerHeight = this.videoSurface.getHeight();
            // A surface not yet laid out (width or height 0) leaves the player settings untouched.
            if (containerWidth > 0 && containerHeight > 0) {
                try {
                    // Any player exception here is swallowed, leaving the previous scale and ratio
                    // in effect.
                    switch (selectedScale) {
                        case 1:
                            this.mediaPlayer.setAspectRatio(null);
                            float[] size = getVideoSize();
                            // Fill mode scales by the larger ratio, so the video covers the
                            // surface and the overflow is cropped. A 1920x1080 surface with
                            // 1280x720 video gives max(1.5, 1.5) = 1.5. Without a known video
                            // size, scale 0 lets libVLC fit on its own.
                            this.mediaPlayer.setScale(size != null ? Math.max(((float) containerWidth) / size[0], ((float) containerHeight) / size[1]) : 0.0f);
                            return;
                        case 2:
                            this.mediaPlayer.setScale(0.0f);
                            // Stretch mode forces the surface's own ratio, e.g. "1920:1080", so
                            // the video fills it without cropping.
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

    /**
     * Returns {group index, item index} of the next episode, with -1 as the group when there is no
     * altGroup. Only contentType 2 is handled. After a group's last item it moves to item 0 of the
     * next group. An empty next group, or no next group, returns null instead of skipping ahead.
     */
    public final int[] getNextPlaybackPosition() {
        if (this.contentType == 2 && this.currentCategory2 != null && this.channelIndex >= 0) {
            if (this.altGroup != null) {
                if (this.channelIndex + 1 < this.altGroup.subItems.size()) {
                    return new int[]{this.groupIndex, this.channelIndex + 1};
                }
                int nextGroup = this.groupIndex + 1;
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

    public final boolean showSearch(String query) {
        // Returns false without touching the UI when there is no search field or kids mode is on.
        if (this.searchInput == null || EngineHelper.isKidsModeOn()) {
            return false;
        }
        // Search needs the browser panel, so an active session overlay is removed and the browser
        // is shown first.
        if (isSessionActive()) {
            removeOverlay();
        }
        if (this.bottomBar2.getVisibility() != View.VISIBLE) {
            refreshBrowser();
        }
        this.searchInput.requestFocus();
        if (query != null && !query.isEmpty()) {
            this.searchInput.setText(query);
            this.searchInput.setSelection(query.length());
            // A given query is typed in with the cursor at its end. A follow-up task runs 300 ms
            // later.
            this.searchInput.postDelayed(new PlayerUiRunnable(this, 22), 300);
        }
        return true;
    }

    public final void exitPlayer() {
        // Callbacks are cancelled first, and history is recorded while the player is still in
        // place. Only after that is playback stopped and the activity finished.
        cancelHandlerCallbacks();
        recordHistory();
        stopPlayback();
        finish();
    }

    public final TextView createButton(float density, boolean isPrimary, Runnable onClick) {
        TextView textView = new TextView(this);
        textView.setTextColor(-1);
        textView.setTextSize(16.0f);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        // Padding is 18 by 10 density units. At density 2.0 that is 36 px across and 20 px down.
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
        // The same highlight is used for both listed states. The empty state set is added last
        // because StateListDrawable uses the first matching entry, and the empty set matches
        // everything.
        stateListDrawable.addState(new int[]{16842908}, focusedDrawable);
        stateListDrawable.addState(new int[]{16842919}, focusedDrawable);
        stateListDrawable.addState(new int[0], normalDrawable);
        textView.setBackground(stateListDrawable);
        textView.setOnClickListener(new RunnableClickListener(6, onClick));
        return textView;
    }

    public final void addCachingOption(Media media) {
        if (isNetworkModeOn()) {
            // libVLC takes network-caching in milliseconds: 4000 for contentType 0 and 12000 for
            // everything else. Nothing is added unless network mode is on.
            media.addOption(":network-caching=" + (this.contentType == 0 ? 4000 : 12000));
        }
    }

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
            // Player exceptions count as not playing.
            return this.mediaPlayer != null && this.mediaPlayer.isPlaying();
        } catch (Exception e) {
            return false;
        }
    }

    public final boolean isOverlayAttached() {
        // The buttons count as shown only while attached to a parent.
        return this.actionButtons != null && this.actionButtons.getParent() != null;
    }
}
