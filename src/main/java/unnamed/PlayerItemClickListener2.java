/*
 * Drives a four-level browse-and-play navigation in PlayerActivity. A click at one level resets
 * the levels below it, records its position in that level's index field and fills the next list
 * from the chosen Category held in AppState as liveCategory, vodCategory or seriesCategory. When a
 * chosen Category has no loaded children, the click starts a ListHolder, PlaylistLoadTask or
 * StationFetchTask instead, and deferred UI steps are posted to the list views as
 * PlayerListUpdater, FocusRunnable2 or TaskRunner2 runnables. categoryId changes the path: 2
 * treats entries as series loaded through ListHolder, 1 sends item clicks to showDetails, and 0
 * snapshots the grid and may set forceRefresh. Grid clicks that play end in prepareItemPlayback,
 * resuming a saved position from the watch entry when one applies.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.golden8k.iptv.car.R;
import com.valterel.code.PlayerActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Handles clicks for four lists of PlayerActivity, chosen by type: 0 for catItems, 1 for
 * channelItems, 2 for groupItems and any other value for gridItems. In every case position indexes
 * the matching list. A -1 in selectedIndex, selectedSubCategoryIndex, lastGroupIndex or currentIndex means
 * nothing is chosen at that level.
 */
public final class PlayerItemClickListener2 implements AdapterView.OnItemClickListener {
    public final int type;
    public final PlayerActivity activity;

    public PlayerItemClickListener2(PlayerActivity playerActivity, int type) {
        this.type = type;
        this.activity = playerActivity;
    }

    @Override 
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // seriesIndex and category are used only by the series branch of the grid case; -1 and
        // null stand for not found until its searches succeed.
        int seriesIndex = -1;
        Category category = null;
        switch (this.type) {
            case 0:
                PlayerActivity playerActivity = this.activity;
                // -3 marks the "load more categories" placeholder entry
                if (position >= 0 && position < playerActivity.catItems.size() && playerActivity.catItems.get(position) != null && ((Category) playerActivity.catItems.get(position)).type == -3) {
                    // The placeholder is removed before loading starts, so a later click on that
                    // position hits the entry that followed it.
                    playerActivity.catItems.remove(position);
                    playerActivity.catAdapter.notifyDataSetChanged();
                    int currentCategoryId = playerActivity.categoryId;
                    // The source list is chosen by categoryId: 0 uses AppState.allItems, 1 uses
                    // pendingItems and any other value uses selectedItems.
                    ArrayList arrayList = currentCategoryId == 0 ? AppState.allItems : currentCategoryId == 1 ? AppState.pendingItems : AppState.selectedItems;
                    // The fetch starts only when loadedIds.add reports a change, so a category id
                    // already recorded starts no second StationFetchTask; the loading toast shows
                    // either way.
                    if (playerActivity.loadedIds.add(currentCategoryId)) {
                        new StationFetchTask(playerActivity, playerActivity.categoryId, arrayList).execute(new Void[0]);
                    }
                    Toast.makeText(playerActivity, R.string.cats_loading, 0).show();
                    return;
                } else {
                    // Any other entry first empties and hides the channel list, group list and
                    // grid, so nothing from the previous category stays on screen.
                    playerActivity.channelListView.setVisibility(View.GONE);
                    playerActivity.groupList.setVisibility(View.GONE);
                    playerActivity.gridView.setVisibility(View.GONE);
                    playerActivity.channelItems.clear();
                    playerActivity.channelAdapter.notifyDataSetChanged();
                    playerActivity.groupItems.clear();
                    playerActivity.groupAdapter.notifyDataSetChanged();
                    playerActivity.gridItems.clear();
                    playerActivity.allItems.clear();
                    playerActivity.channelAdapter2.notifyDataSetChanged();
                    playerActivity.viewMode = 0;
                    playerActivity.updateLayoutSpacing();
                    // The clicked position becomes the top-level selection. All lower levels and
                    // the three AppState categories are reset before updateSelectedItem looks them
                    // up again.
                    playerActivity.selectedIndex = position;
                    playerActivity.selectedSubCategoryIndex = -1;
                    playerActivity.lastGroupIndex = -1;
                    playerActivity.currentIndex = -1;
                    AppState.liveCategory = null;
                    AppState.vodCategory = null;
                    AppState.seriesCategory = null;
                    // Positions 0 and 1 open the grid directly with an empty search. The
                    // PlayerListUpdater tagged 0 or 1 is posted to gridView, so it runs after this
                    // click handler returns.
                    if (position == 0) {
                        playerActivity.gridItems.clear();
                        playerActivity.allItems.clear();
                        playerActivity.channelAdapter2.notifyDataSetChanged();
                        playerActivity.gridView.setVisibility(View.VISIBLE);
                        TextView textView = playerActivity.searchInput;
                        // searchInput may be null; infoText is hidden only when searchInput
                        // exists.
                        if (textView != null) {
                            textView.setText("");
                            playerActivity.infoText.setVisibility(View.GONE);
                        }
                        playerActivity.gridView.post(new PlayerListUpdater(this, 0));
                        return;
                    } else if (position == 1) {
                        playerActivity.gridItems.clear();
                        playerActivity.allItems.clear();
                        playerActivity.channelAdapter2.notifyDataSetChanged();
                        playerActivity.gridView.setVisibility(View.VISIBLE);
                        TextView textView2 = playerActivity.searchInput;
                        if (textView2 != null) {
                            textView2.setText("");
                            playerActivity.infoText.setVisibility(View.GONE);
                        }
                        playerActivity.gridView.post(new PlayerListUpdater(this, 1));
                        return;
                    } else {
                        // From here the branch depends on the AppState.liveCategory left by
                        // updateSelectedItem; if it is null, the click ends with every pane
                        // hidden.
                        playerActivity.updateSelectedItem();
                        Category category2 = AppState.liveCategory;
                        if (category2 != null) {
                            // A type of -3 means the category still has to be loaded: the grid and
                            // loadingBar2 appear and PlaylistLoadTask is started, returning before
                            // the width change below.
                            if (category2.type == -3) {
                                playerActivity.gridView.setVisibility(View.VISIBLE);
                                playerActivity.viewMode = 1;
                                playerActivity.loadingBar2.setVisibility(View.VISIBLE);
                                new PlaylistLoadTask(playerActivity, playerActivity.categoryId).execute(new Void[0]);
                                return;
                            } else if (category2.channels.isEmpty() || playerActivity.categoryId == 2) {
                                playerActivity.gridView.setVisibility(View.VISIBLE);
                                playerActivity.gridItems.clear();
                                playerActivity.allItems.clear();
                                // Each child Category becomes a ChannelItem2 with type 2: its type
                                // goes to id and categoryId, name to title, query to logoUrl,
                                // group to posterUrl and label to cast. Type 2 is what the grid
                                // case tests to send a click down its series branch.
                                if (playerActivity.categoryId == 2 && !AppState.liveCategory.channels.isEmpty()) {
                                    Iterator it = AppState.liveCategory.channels.iterator();
                                    while (it.hasNext()) {
                                        Category category3 = (Category) it.next();
                                        ChannelItem2 channelItem2 = new ChannelItem2();
                                        int itemId = category3.type;
                                        channelItem2.id = itemId;
                                        channelItem2.title = category3.name;
                                        channelItem2.type = 2;
                                        channelItem2.categoryId = itemId;
                                        channelItem2.logoUrl = category3.query;
                                        channelItem2.posterUrl = category3.group;
                                        channelItem2.cast = category3.label;
                                        playerActivity.gridItems.add(channelItem2);
                                        playerActivity.allItems.add(channelItem2);
                                    }
                                    PlayerActivity.refreshItemStatus(playerActivity);
                                    playerActivity.channelAdapter2.notifyDataSetChanged();
                                    playerActivity.gridView.setSelection(0);
                                    playerActivity.gridView.post(new PlayerListUpdater(this, 2));
                                    playerActivity.viewMode = 1;
                                } else if (AppState.liveCategory.subItems.isEmpty() && AppState.liveCategory.channels.isEmpty()) {
                                    playerActivity.viewMode = 1;
                                    new ListHolder(playerActivity).execute(new String[0]);
                                } else {
                                    // Here channels is empty and subItems is not, because the two
                                    // tests above took the other cases, so the grid is filled
                                    // straight from subItems.
                                    playerActivity.viewMode = 1;
                                    playerActivity.gridItems.addAll(AppState.liveCategory.subItems);
                                    playerActivity.allItems.addAll(AppState.liveCategory.subItems);
                                    playerActivity.channelAdapter2.notifyDataSetChanged();
                                    playerActivity.gridView.smoothScrollToPosition(0);
                                    playerActivity.currentIndex = -1;
                                    if (!AppState.liveCategory.subItems.isEmpty()) {
                                        playerActivity.gridView.setSelection(0);
                                        playerActivity.gridView.setItemChecked(-1, true);
                                    }
                                    Category category4 = AppState.liveCategory;
                                    playerActivity.gridView.post(new PlayerListUpdater(this, 3));
                                    // For categoryId 1, a ListHolder with mode 2 is also started
                                    // for the same category whose subItems were just shown.
                                    if (playerActivity.categoryId == 1) {
                                        new ListHolder(playerActivity, category4, 2).execute(new String[0]);
                                    }
                                }
                            } else {
                                // Otherwise the category has channels and categoryId is not 2. The
                                // channels go to the channel list, which scrolls to the top over
                                // 100 ms and takes focus.
                                playerActivity.channelListView.setVisibility(View.VISIBLE);
                                playerActivity.channelItems.clear();
                                playerActivity.channelItems.addAll(AppState.liveCategory.channels);
                                playerActivity.channelAdapter.notifyDataSetChanged();
                                playerActivity.channelListView.smoothScrollToPositionFromTop(0, 0, 100);
                                playerActivity.selectedSubCategoryIndex = -1;
                                playerActivity.channelListView.setSelection(0);
                                playerActivity.channelListView.setItemChecked(-1, true);
                                playerActivity.channelListView.requestFocus();
                            }
                            ViewGroup.LayoutParams layoutParams = playerActivity.channelList.getLayoutParams();
                            // Every non-placeholder category ends with channelList at one third of
                            // the screen width; on a display 1920 px wide that is 640 px.
                            layoutParams.width = playerActivity.getResources().getDisplayMetrics().widthPixels / 3;
                            playerActivity.channelList.setLayoutParams(layoutParams);
                            return;
                        }
                        return;
                    }
                }
            case 1:
                PlayerActivity playerActivity2 = this.activity;
                // selectedSubCategoryIndex holds the clicked channelItems position on every path through
                // this case.
                playerActivity2.selectedSubCategoryIndex = position;
                // For categoryId 2 the clicked entry becomes vodCategory and the group list and
                // grid are emptied and hidden. ListHolder mode 0 then loads the entry instead of
                // the steps below.
                if (playerActivity2.categoryId == 2 && position < playerActivity2.channelItems.size()) {
                    Category category5 = (Category) playerActivity2.channelItems.get(position);
                    AppState.vodCategory = category5;
                    playerActivity2.gridItems.clear();
                    playerActivity2.allItems.clear();
                    playerActivity2.channelAdapter2.notifyDataSetChanged();
                    playerActivity2.gridView.setVisibility(View.GONE);
                    playerActivity2.groupItems.clear();
                    playerActivity2.groupAdapter.notifyDataSetChanged();
                    playerActivity2.groupList.setVisibility(View.GONE);
                    new ListHolder(playerActivity2, category5, 0).execute(new String[0]);
                    return;
                }
                // Other categories drop the group and grid selections and let updateSelectedItem
                // set AppState.vodCategory; nothing more happens when it stays null.
                playerActivity2.lastGroupIndex = -1;
                playerActivity2.currentIndex = -1;
                playerActivity2.updateSelectedItem();
                if (AppState.vodCategory != null) {
                    playerActivity2.groupList.setVisibility(View.GONE);
                    playerActivity2.gridView.setVisibility(View.GONE);
                    playerActivity2.groupItems.clear();
                    playerActivity2.groupAdapter.notifyDataSetChanged();
                    playerActivity2.gridItems.clear();
                    playerActivity2.channelAdapter2.notifyDataSetChanged();
                    AppState.seriesCategory = null;
                    // There are three outcomes: channels fill the group list, subItems fill the
                    // grid with viewMode 2, and with neither a ListHolder is started.
                    if (!AppState.vodCategory.channels.isEmpty()) {
                        playerActivity2.groupItems.addAll(AppState.vodCategory.channels);
                        playerActivity2.groupAdapter.notifyDataSetChanged();
                        playerActivity2.groupList.setVisibility(View.VISIBLE);
                        playerActivity2.groupList.smoothScrollToPosition(0);
                        playerActivity2.lastGroupIndex = -1;
                        playerActivity2.groupList.setSelection(0);
                        playerActivity2.groupList.setItemChecked(-1, true);
                        playerActivity2.groupList.post(new FocusRunnable2(this, 0));
                    } else if (!AppState.vodCategory.subItems.isEmpty()) {
                        playerActivity2.gridView.setVisibility(View.VISIBLE);
                        playerActivity2.viewMode = 2;
                        playerActivity2.updateLayoutSpacing();
                        playerActivity2.gridItems.addAll(AppState.vodCategory.subItems);
                        PlayerActivity.resetSearch(playerActivity2);
                        PlayerActivity.refreshItemStatus(playerActivity2);
                        playerActivity2.channelAdapter2.notifyDataSetChanged();
                        playerActivity2.gridView.post(new FocusRunnable2(this, 1));
                    } else {
                        new ListHolder(playerActivity2).execute(new String[0]);
                    }
                    ViewGroup.LayoutParams layoutParams2 = playerActivity2.channelList.getLayoutParams();
                    // channelList shrinks to the image size plus 19 dp. With density 2.0 and a 96
                    // px dimension, that is round(38 + 96) = 134 px.
                    layoutParams2.width = Math.round(playerActivity2.getResources().getDisplayMetrics().density * 19.0f + playerActivity2.getResources().getDimension(R.dimen.pop_item_image_size));
                    playerActivity2.channelList.setLayoutParams(layoutParams2);
                    return;
                }
                return;
            case 2:
                PlayerActivity playerActivity3 = this.activity;
                playerActivity3.lastGroupIndex = position;
                // For categoryId 2 the group entry becomes seriesCategory, and updateGridItems
                // takes over with viewMode 3.
                if (playerActivity3.categoryId == 2 && position < playerActivity3.groupItems.size()) {
                    Category category6 = (Category) playerActivity3.groupItems.get(position);
                    AppState.seriesCategory = category6;
                    playerActivity3.viewMode = 3;
                    playerActivity3.updateGridItems(category6, true);
                    return;
                }
                playerActivity3.currentIndex = -1;
                Category category7 = AppState.vodCategory;
                if (category7 != null) {
                    // lastGroupIndex, just set to position, indexes vodCategory.channels, which
                    // case 1 copied into groupItems, so both lists line up. An index outside that
                    // list does nothing.
                    int groupIndex = playerActivity3.lastGroupIndex;
                    if (groupIndex >= 0 && groupIndex < category7.channels.size()) {
                        AppState.seriesCategory = (Category) AppState.vodCategory.channels.get(playerActivity3.lastGroupIndex);
                        playerActivity3.gridView.setVisibility(View.VISIBLE);
                        playerActivity3.updateLayoutSpacing();
                        playerActivity3.gridItems.clear();
                        playerActivity3.channelAdapter2.notifyDataSetChanged();
                        // Only a season with subItems fills the grid; an empty one leaves the grid
                        // visible but blank.
                        if (!AppState.seriesCategory.subItems.isEmpty()) {
                            playerActivity3.gridItems.addAll(AppState.seriesCategory.subItems);
                            PlayerActivity.resetSearch(playerActivity3);
                            PlayerActivity.refreshItemStatus(playerActivity3);
                            playerActivity3.channelAdapter2.notifyDataSetChanged();
                            playerActivity3.gridView.post(new TaskRunner2(this, 25));
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                PlayerActivity playerActivity4 = this.activity;
                playerActivity4.currentIndex = position;
                // isSeries is true for an in-range grid item whose type is 2, as built by the
                // category case for categoryId 2.
                boolean isSeries = position >= 0 && position < playerActivity4.gridItems.size() && ((ChannelItem2) playerActivity4.gridItems.get(position)).type == 2;
                int sectionIndex = playerActivity4.selectedIndex;
                // Under top-level entries 0 and 1, a non-series click plays the item directly,
                // after first locating where it sits in the browse tree.
                if ((sectionIndex == 0 || sectionIndex == 1) && !isSeries) {
                    if (position < 0 || position >= playerActivity4.gridItems.size()) {
                        return;
                    }
                    // previousIndex keeps the top-level index before the lookups below overwrite
                    // selectedIndex. It is stored in bufferingLevel and restored when the item is
                    // already playing.
                    int previousIndex = playerActivity4.selectedIndex;
                    ChannelItem2 clickedItem = (ChannelItem2) playerActivity4.gridItems.get(position);
                    PlaybackProgress watchEntry = AppState.getWatchEntry(playerActivity4.categoryId, clickedItem.id);
                    // Both sources give four indices in the order selectedIndex, selectedSubCategoryIndex,
                    // lastGroupIndex, currentIndex. With neither source the click is ignored.
                    int[] findChannelPosition = playerActivity4.findChannelPosition(clickedItem.id);
                    if (findChannelPosition != null) {
                        playerActivity4.selectedIndex = findChannelPosition[0];
                        playerActivity4.selectedSubCategoryIndex = findChannelPosition[1];
                        playerActivity4.lastGroupIndex = findChannelPosition[2];
                        playerActivity4.currentIndex = findChannelPosition[3];
                    } else if (watchEntry == null) {
                        return;
                    } else {
                        playerActivity4.selectedIndex = watchEntry.height;
                        playerActivity4.selectedSubCategoryIndex = watchEntry.bufferCount;
                        playerActivity4.lastGroupIndex = watchEntry.retryCount;
                        playerActivity4.currentIndex = watchEntry.errorCode;
                    }
                    // categoryId 1 opens the item's details and does not prepare playback here.
                    if (playerActivity4.categoryId == 1) {
                        PlayerActivity.showDetails(playerActivity4, clickedItem);
                        return;
                    }
                    if (playerActivity4.categoryId == 0) {
                        // categoryId 0 snapshots the current grid into groupsCache as a new list,
                        // so later clearing of gridItems leaves it intact, and stores the clicked
                        // position in focusedSeason.
                        playerActivity4.groupsCache = new ArrayList<>(playerActivity4.gridItems);
                        playerActivity4.focusedSeason = position;
                        playerActivity4.bufferingLevel = previousIndex;
                        // If this same item is already in the player while fullscreenActive, the
                        // snapshot is dropped and the selection points back at the top-level
                        // entry. The player then leaves fullscreen with its position stored in
                        // bufferEnd instead of being prepared again.
                        if (playerActivity4.fullscreenActive && playerActivity4.currentItem != null && playerActivity4.currentItem.id == clickedItem.id && playerActivity4.mediaPlayer != null) {
                            playerActivity4.groupsCache = null;
                            playerActivity4.selectedIndex = previousIndex;
                            playerActivity4.selectedSubCategoryIndex = -1;
                            playerActivity4.lastGroupIndex = -1;
                            playerActivity4.currentIndex = position;
                            playerActivity4.exitFullscreen();
                            playerActivity4.bottomBar2.setVisibility(View.GONE);
                            playerActivity4.setControlsVisibility(0);
                            playerActivity4.bufferEnd = playerActivity4.getPlaybackPosition();
                            return;
                        }
                        // forceRefresh is set only outside lite mode.
                        if (!EngineHelper.isLiteMode(playerActivity4)) {
                            playerActivity4.forceRefresh = true;
                        }
                    }
                    if (watchEntry != null) {
                        // A saved position is resumed only when bytesDone is above 5000 and the
                        // entry is not complete. For example, bytesDone 12000 resumes at 12000
                        // with resumeChannelId taken from width, while 4000 gives 0 and -1.
                        long resumePosition = watchEntry.bytesDone > 5000 && !watchEntry.isComplete() ? watchEntry.bytesDone : 0L;
                        playerActivity4.lastPositionMs = resumePosition;
                        playerActivity4.resumeChannelId = resumePosition > 0 ? watchEntry.width : -1;
                    }
                    playerActivity4.prepareItemPlayback(Boolean.TRUE);
                    // After preparation, when channelsCache exists and focusedEpisode is not
                    // negative, the selection is pointed at focusedEpisode and focusedIndex and
                    // the AppState categories are cleared.
                    if (playerActivity4.categoryId == 0 && playerActivity4.channelsCache != null) {
                        int returnIndex = playerActivity4.focusedEpisode;
                        if (returnIndex >= 0) {
                            playerActivity4.selectedIndex = returnIndex;
                            playerActivity4.selectedSubCategoryIndex = -1;
                            playerActivity4.lastGroupIndex = -1;
                            playerActivity4.currentIndex = playerActivity4.focusedIndex;
                            AppState.liveCategory = null;
                            AppState.vodCategory = null;
                            AppState.seriesCategory = null;
                        }
                    }
                } else if (position < playerActivity4.gridItems.size() && ((ChannelItem2) playerActivity4.gridItems.get(position)).type == 2) {
                    ChannelItem2 seriesItem = (ChannelItem2) playerActivity4.gridItems.get(position);
                    Category category8 = AppState.liveCategory;
                    if (category8 != null) {
                        Iterator it2 = category8.channels.iterator();
                        while (true) {
                            if (it2.hasNext()) {
                                Category category9 = (Category) it2.next();
                                if (category9.type == seriesItem.id) {
                                    category = category9;
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                    }
                    if (category == null) {
                        Iterator it3 = AppState.selectedItems.iterator();
                        searchLoop:
                        while (true) {
                            if (!it3.hasNext()) {
                                break;
                            }
                            Category category10 = (Category) it3.next();
                            if (category10 != null && category10.channels != null) {
                                Iterator it4 = category10.channels.iterator();
                                while (true) {
                                    if (it4.hasNext()) {
                                        Category category11 = (Category) it4.next();
                                        if (category11.type == seriesItem.id) {
                                            // A match found this way also sets liveCategory and
                                            // selectedIndex when none was chosen and the parent
                                            // appears in catItems.
                                            if (AppState.liveCategory == null) {
                                                int indexOf = playerActivity4.catItems.indexOf(category10);
                                                if (indexOf >= 0) {
                                                    AppState.liveCategory = category10;
                                                    playerActivity4.selectedIndex = indexOf;
                                                }
                                            }
                                            category = category11;
                                            break searchLoop;
                                        }
                                    } else {
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // With no match the click does nothing. Otherwise seriesIndex is the series'
                    // place in liveCategory.channels, or the grid position when liveCategory is
                    // null or lacks it. For example, a match at index 3 gives 3, and a miss from
                    // grid position 5 gives 5.
                    if (category != null) {
                        PlayerActivity.groupEpisodesBySeason(category);
                        AppState.vodCategory = category;
                        Category category12 = AppState.liveCategory;
                        if (category12 != null) {
                            seriesIndex = category12.channels.indexOf(category);
                        }
                        if (seriesIndex < 0) {
                            seriesIndex = position;
                        }
                        playerActivity4.selectedSubCategoryIndex = seriesIndex;
                        playerActivity4.viewMode = 2;
                        playerActivity4.updateLayoutSpacing();
                        playerActivity4.gridItems.clear();
                        playerActivity4.allItems.clear();
                        playerActivity4.channelAdapter2.notifyDataSetChanged();
                        new ListHolder(playerActivity4, category, 0).execute(new String[0]);
                        // The DetailsPanel is created on the first series click and reused
                        // afterwards, with its fields set again for this series.
                        if (playerActivity4.detailsLoader == null) {
                            playerActivity4.detailsLoader = new DetailsPanel(playerActivity4, playerActivity4.detailsCallback);
                        }
                        playerActivity4.detailsItem = seriesItem;
                        playerActivity4.detailsMode = 2;
                        DetailsPanel detailsPanel = playerActivity4.detailsLoader;
                        detailsPanel.loading = true;
                        detailsPanel.category = category;
                        detailsPanel.categoryId = category.type;
                        // The logo is category.query when non-empty, else the tile's logoUrl when
                        // non-empty, else serverUrl plus "/logo/cat/" and the type, so type 42
                        // gives serverUrl + "/logo/cat/42".
                        detailsPanel.setTitleAndLogo(category.name, (category.query == null || category.query.isEmpty()) ? seriesItem != null && (seriesItem.logoUrl != null && !seriesItem.logoUrl.isEmpty()) ? seriesItem.logoUrl : AppState.serverUrl + "/logo/cat/" + category.type : category.query);
                        detailsPanel.show();
                        // Metadata for the series is requested with CallbackDispatcher variant 4
                        // as its callback, and setFocusBlocked(true) is called last.
                        MetadataLoader.load(detailsPanel.context, "serie", category.type, new CallbackDispatcher(detailsPanel, 4));
                        playerActivity4.setFocusBlocked(true);
                        return;
                    }
                } else {
                    // Any other grid click plays from the browse tree, and updateSelectedItem
                    // resolves the selection first.
                    playerActivity4.updateSelectedItem();
                    // When the player already holds the same categoryId, selectedIndex and
                    // currentIndex, the click leaves fullscreen and stores the position in
                    // bufferEnd. It prepares again with FALSE only if the player is not playing.
                    if (playerActivity4.contentType == playerActivity4.categoryId && playerActivity4.categoryIndex == playerActivity4.selectedIndex && playerActivity4.channelIndex == playerActivity4.currentIndex && playerActivity4.mediaPlayer != null) {
                        playerActivity4.exitFullscreen();
                        playerActivity4.bottomBar2.setVisibility(View.GONE);
                        playerActivity4.setControlsVisibility(0);
                        playerActivity4.bufferEnd = playerActivity4.getPlaybackPosition();
                        if (!playerActivity4.mediaPlayer.isPlaying()) {
                            playerActivity4.prepareItemPlayback(Boolean.FALSE);
                            return;
                        }
                        return;
                    }
                    if (playerActivity4.categoryId == 1 && playerActivity4.currentEpisode != null) {
                        PlayerActivity.showDetails(playerActivity4, playerActivity4.currentEpisode);
                        return;
                    }
                    // forceRefresh is set for categoryId 0 outside lite mode unless the controls
                    // were visible; isControlsVisible is then cleared.
                    if (playerActivity4.categoryId == 0 && !EngineHelper.isLiteMode(playerActivity4) && !playerActivity4.isControlsVisible) {
                        playerActivity4.forceRefresh = true;
                    }
                    playerActivity4.isControlsVisible = false;
                    int contentCategory = playerActivity4.categoryId;
                    // Categories other than 0 use the same 5000 threshold, but take
                    // resumeChannelId from currentEpisode.id. categoryId 0 leaves lastPositionMs
                    // and resumeChannelId as they were.
                    if (contentCategory != 0 && playerActivity4.currentEpisode != null) {
                        PlaybackProgress watchEntry2 = AppState.getWatchEntry(contentCategory, playerActivity4.currentEpisode.id);
                        if (watchEntry2 != null && watchEntry2.bytesDone > 5000 && !watchEntry2.isComplete()) {
                            playerActivity4.lastPositionMs = watchEntry2.bytesDone;
                            playerActivity4.resumeChannelId = playerActivity4.currentEpisode.id;
                        } else {
                            playerActivity4.lastPositionMs = 0L;
                            playerActivity4.resumeChannelId = -1;
                        }
                    }
                    playerActivity4.prepareItemPlayback(Boolean.TRUE);
                }
                return;
        }
    }
}
