package com.valterel.code;

import android.app.Activity;
import android.media.AudioManager;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;

import com.bumptech.glide.Glide;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IMedia;
import unnamed.ActivityListener;
import unnamed.AppState;
import unnamed.ArgRunnable;
import unnamed.BackgroundTarget;
import unnamed.BrowseCard;
import unnamed.Category;
import unnamed.CategoryAdapter;
import unnamed.ChannelItem2;
import unnamed.ChannelListAdapter;
import unnamed.DetailsPanel;
import unnamed.PlaybackProgress;
import unnamed.PlayerActivityTask;
import unnamed.PlayerListTask;
import unnamed.PlayerSelectionTask;
import unnamed.PlayerStepRunnable;
import unnamed.PlayerUiRunnable;
import unnamed.UrlBuilder;

@OptIn(markerClass = UnstableApi.class)
public class PlayerActivity extends Activity implements View.OnKeyListener, ActivityListener {

    /**
     * Matches a season/episode tag such as "S02E05" or "s1 e12": S followed by 1 to 3 digits,
     * optional whitespace, then E followed by 1 to 4 digits. Group 1 captures only the season
     * digits, so "S02E05" gives "02".
     */
    public static final Pattern episodePattern =
            Pattern.compile("[sS](\\d{1,3})\\s*[eE]\\d{1,4}");

    public final ArrayList catItems = new ArrayList();
    public final ArrayList channelItems = new ArrayList();
    public LinearLayout bottomBar2;
    public LinearLayout bottomBar3;
    public ListView groupList;
    public ChannelListAdapter channelAdapter2;
    public GridView gridView;
    public CategoryAdapter actionContainer;
    public FrameLayout frameContainer;
    public View overlayView2;
    public TextView errorText;
    public ImageView channelIcon;
    public SurfaceView videoSurface;
    public View bufferOverlay;
    public TextView clockView;
    public ListView channelListView;
    public ListView channelList;
    public SeekBar seekBar;
    public ImageView castView;
    public ImageView posterView;
    public CategoryAdapter channelAdapter;
    public AudioManager audioManager;
    public boolean isActive;
    public int audioTrackIndex;
    public Category currentCategory2 = null;
    public DetailsPanel detailsLoader;
    public int currentIndex;
    public BrowseCard mediaSession;
    public ChannelItem2 currentItem;
    public boolean isRefreshing = false;
    public TextView clockText;
    public final ArrayList allItems = new ArrayList();
    public final ArrayList groupItems = new ArrayList();
    public Category altGroup = null;
    public int lastGroupIndex = -1;
    public int groupIndex = -1;
    public final ArrayList gridItems = new ArrayList();
    public int viewMode = 0;
    public long lastBackPressTime = 0L;
    public int contentType = -1;
    public int categoryId = -1;
    public int initialCatId = -1;
    public int selectedIndex;
    public int categoryIndex;
    public int subCategoryIndex;
    public int channelIndex;
    public MediaPlayer mediaPlayer = null;
    public boolean fullscreenActive = false;
    public ArrayList channelsCache = null;
    public ArrayList groupsCache = null;
    public int focusedIndex = -1;
    public int focusedSeason = -1;
    public int focusedEpisode = -1;
    public boolean autoAdvance = false;
    public boolean changingChannel = false;
    /**
     * Cache for collectPlayables. It is reused while categoryId and the size of catItems stay the
     * same as when it was built. The -1 values mean it has never been filled.
     */
    public ArrayList cachedPlayables = null;
    public int cachedMode = -1;
    public int cachedSize = -1;
    public boolean focusLocked = false;


    /**
     * idx must hold at least two entries. A negative idx[0] reads currentCategory2's own subItems.
     * Otherwise idx[0] picks a channel whose subItems are read. idx[1] is the position in that
     * list. Returns null when idx or currentCategory2 is null, or when either index is out of
     * range.
     */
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
        // Posted so it runs in a later UI message, after the style and panel changes made above.
        frame.post(new ArgRunnable(5, this, frame));
    }

    public final void removeOverlay() {
        // Focus is unblocked even when no panel is attached.
        setFocusBlocked(false);
        if (detailsLoader.isAttached()) {
            ((ViewGroup) detailsLoader.panelView.getParent()).removeView(detailsLoader.panelView);
            detailsLoader.panelView = null;
        }
    }

    // Retries every 300 ms, at most 10 times, until the grid holds the target position.
    public final void scrollToChannelWithRetry(final PlaybackProgress params, final int retryCount) {
        // Stops once the activity is finishing or destroyed, so no views of a dead activity are
        // touched.
        if (retryCount > 10 || isFinishing() || isDestroyed()) return;

        // bufferCount is used as the grid position. It counts only when it falls inside gridItems;
        // otherwise the attempt is repeated 300 ms later.
        if (params.bufferCount >= 0 && params.bufferCount < gridItems.size()) {
            final int targetPosition = params.bufferCount;
            gridView.post(new PlayerSelectionTask(this, targetPosition, params, 1));
        } else {
            gridView.postDelayed(new PlayerSelectionTask(this, params, retryCount), 300);
        }
    }

    public final void focusControls() {
        if (focusLocked || !hasFocusedControl()) return;
        // The seek bar takes focus first. The cast view is used when the seek bar is null or
        // refuses focus.
        if (seekBar == null || !seekBar.requestFocus()) {
            if (castView != null) castView.requestFocus();
        }
    }

    // Display size of the current video track, corrected by its sample aspect ratio.
    public final float[] getVideoSize() {
        // Any exception, including a null mediaPlayer, ends in a null result.
        try {
            IMedia.VideoTrack vt = mediaPlayer.getCurrentVideoTrack();
            if (vt != null && vt.width > 0 && vt.height > 0) {
                float sar = 1;
                // A zero or negative sample aspect part is treated as square pixels. For example,
                // 720x576 with SAR 16:15 gives {768, 576}; only the width is scaled.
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
        // Same retry limits as scrollToChannelWithRetry, bounded by groupItems instead of
        // gridItems.
        if (retryCount > 10 || isFinishing() || isDestroyed()) return;

        if (epgIndex >= 0 && epgIndex < groupItems.size()) {
            groupList.post(new PlayerListTask(this, epgIndex, savedFocusId, 5));
        } else {
            groupList.postDelayed(new PlayerStepRunnable(this, epgIndex, savedFocusId, retryCount), 300);
        }
    }

    public final void scrollToItemById(final int itemId, final int retryCount) {
        if (retryCount > 10 || isFinishing() || isDestroyed()) return;


        // Looks the item up by id, not by position. The first match wins and null entries are
        // skipped. If no item has the id yet, the search runs again 300 ms later.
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
        // Controls may show only while the browser bar is hidden, no session is active and the
        // player has media.
        return bottomBar2 != null
                && bottomBar2.getVisibility() != View.VISIBLE
                && !isSessionActive()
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
            // Categories of type -3 are skipped entirely.
            if (cat == null || cat.type == -3) continue;
            // In category 2, each channel becomes a synthetic item of type 2 whose id and
            // categoryId are the channel's type. Duplicates are dropped by that type.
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
                // Other modes take the category's own items, then the items of each sub-channel.
                // Duplicates are dropped by id, so the first occurrence and its order are kept.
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


        // An empty result is not cached, so the next call scans again.
        if (all.isEmpty()) {
            return allItems;
        }


        cachedPlayables = all;
        cachedMode = categoryId;
        cachedSize = catItems.size();

        return all;
    }

    public final void refreshBrowser() {
        // Switching back to the browser hides the playback controls and shows both bottom bars.
        setControlsVisibility(View.GONE);
        bottomBar2.setVisibility(View.VISIBLE);
        bottomBar3.setVisibility(View.VISIBLE);
        if (frameContainer != null) {
            if (mediaSession != null) {


                // While a media session exists, the preview frame stays hidden.
                frameContainer.setVisibility(View.GONE);
            } else {
                boolean isPlaying = false;
                // A player that throws while being queried is treated as not playing.
                try {
                    if (mediaPlayer != null && mediaPlayer.isPlaying())
                        isPlaying = true;
                } catch (Exception e) {

                }

                // The preview is shown only while playing and not during a channel change.
                if (isPlaying && !changingChannel) {

                    frameContainer.setVisibility(View.VISIBLE);
                    if (errorText != null && currentItem != null) {
                        errorText.setText(currentItem.title != null ? currentItem.title : "");
                    }
                    // Glide rejects a destroyed activity, so loading is skipped once it is
                    // finishing or destroyed.
                    if (bufferOverlay != null && currentItem != null && !isDestroyed() && !isFinishing()) {
                        // The item's own logo wins when non-empty. Otherwise live content (type 0)
                        // uses the channel .png path, an item with a positive categoryId uses the
                        // category path, and anything else uses the vod .jpg path.
                        String logoUrl = (currentItem.logoUrl != null && !currentItem.logoUrl.isEmpty())
                                ? currentItem.logoUrl
                                : contentType == 0
                                ? UrlBuilder.build(new StringBuilder().append(AppState.serverUrl).append("/logo/chn/"), ".png", currentItem.id)
                                : currentItem.categoryId > 0 ? AppState.serverUrl + "/logo/cat/" + currentItem.categoryId : UrlBuilder.build(new StringBuilder().append(AppState.serverUrl).append("/logo/vod/"), ".jpg", currentItem.id);
                        Glide.with(this).load(logoUrl).override(420, 260).centerCrop().into(new BackgroundTarget(this));
                    }
                } else {

                    if (frameContainer != null) frameContainer.setVisibility(View.GONE);
                }
            }
        }
        if (contentType == 0 && mediaPlayer != null && mediaSession != null) {
            bottomBar2.post(new PlayerUiRunnable(this, 2));
        }
        // viewMode follows the deepest selected level: series 3, vod 2, live or a filled grid 1,
        // otherwise 0.
        if (AppState.seriesCategory != null) viewMode = 3;
        else if (AppState.vodCategory != null) viewMode = 2;
        else if (gridItems.size() > 0 || AppState.liveCategory != null) viewMode = 1;
        else viewMode = 0;
        // Restoring needs all three of contentType, categoryIndex and channelIndex to be set.
        if (contentType != -1 && categoryIndex != -1 && channelIndex != -1) {
            int targetCatType = contentType;
            int targetCatIndex = categoryIndex;
            int targetChannelIndex = channelIndex;
            // Resetting to -1 skips the cached shortcut below and makes the per-type branch reload
            // the category.
            if (categoryId != targetCatType) {
                categoryId = -1;
            }

            // For live content already cached on one of the first two entries, only the current
            // item is reselected in the grid.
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


                // Resetting audioTrackIndex and currentIndex to -1 makes the sub-category and grid
                // steps below run again for the new category.
                if (selectedIndex != targetCatIndex) {
                    selectedIndex = targetCatIndex;
                    audioTrackIndex = -1;
                    currentIndex = -1;
                    if (!autoAdvance) channelList.setVisibility(View.VISIBLE);
                    channelList.setSelection(selectedIndex);
                    channelList.setItemChecked(selectedIndex, true);
                    channelList.smoothScrollToPositionFromTop(selectedIndex, 0, 100);
                }


                // Indexes 0 and 1 are the fixed entries and never become liveCategory.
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
                    audioTrackIndex = -1;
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
                    // Setting -1 forces the next check to pass, so setCategory(2) always runs
                    // after a type change.
                    selectedIndex = -1;
                }


                if (selectedIndex != targetCatIndex) {
                    selectedIndex = targetCatIndex;
                    audioTrackIndex = -1;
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
                // The sub-category level is rebuilt only when its index changed. A new index of -1
                // is recorded without rebuilding.
                if (audioTrackIndex != subCategoryIndex) {
                    audioTrackIndex = subCategoryIndex;
                    if (subCategoryIndex != -1) {
                        currentIndex = -1;
                        channelItems.clear();
                        channelItems.addAll(AppState.liveCategory.channels);
                        channelAdapter.notifyDataSetChanged();
                        channelListView.setVisibility(View.VISIBLE);
                        channelListView.setSelection(audioTrackIndex);
                        channelListView.setItemChecked(audioTrackIndex, true);
                        channelListView.smoothScrollToPositionFromTop(audioTrackIndex, 0, 100);
                        // An out-of-range index leaves vodCategory at its previous value.
                        if (audioTrackIndex >= 0 && audioTrackIndex < AppState.liveCategory.channels.size()) {
                            AppState.vodCategory = (Category) AppState.liveCategory.channels.get(audioTrackIndex);
                        }
                        if (AppState.vodCategory == null) {
                            channelListView.setVisibility(View.GONE);
                            gridView.requestFocus();
                            return;
                        }
                        if (!AppState.vodCategory.channels.isEmpty()) {
                            groupItems.clear();
                            groupItems.addAll(AppState.vodCategory.channels);
                            actionContainer.notifyDataSetChanged();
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
                        // Width is 32% of AppState.selectedIndex; for example, 1920 gives 614.
                        lp.width = (int) (AppState.selectedIndex * 0.32f);
                        channelList.setLayoutParams(lp);
                    }
                }
            } else {
                channelListView.setVisibility(View.GONE);
                AppState.vodCategory = null;
                ViewGroup.LayoutParams lp = channelList.getLayoutParams();
                // With no sub-categories, the list takes a third of the screen width; for example,
                // 1920 pixels gives 640.
                lp.width = getResources().getDisplayMetrics().widthPixels / 3;
                channelList.setLayoutParams(lp);
            }
            // The grid is refilled only when the target position differs from the current one.
            if (currentIndex != channelIndex) {
                gridView.setVisibility(View.VISIBLE);
                updateLayoutSpacing();
                currentIndex = targetChannelIndex;


                // The grid source is chosen in this order: live items when no vod level is set,
                // then non-empty series items, then the vod items.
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

}
