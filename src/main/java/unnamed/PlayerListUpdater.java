/*
 * Fills or refocuses the grid of the PlayerActivity reached through owner.activity, with mode
 * choosing the task. Mode 0 lists kids-mode items or, when kids mode is off, the favourites stored
 * for the current categoryId. Mode 1 lists the watch history for that category. Both set the
 * column count, append each item to gridItems and allItems, notify channelAdapter2, focus the grid
 * and select the first cell. Mode 2 only focuses the grid, and any other mode focuses it and
 * selects the first cell if the grid has items. No list is cleared here, so items are appended to
 * whatever the lists already hold.
 */
package unnamed;

import com.valterel.code.PlayerActivity;

import java.util.Iterator;
import java.util.List;

public final class PlayerListUpdater implements Runnable {
  public final int mode;
  public final PlayerItemClickListener2 owner;

  public PlayerListUpdater(PlayerItemClickListener2 owner, int mode) {
    this.mode = mode;
    this.owner = owner;
  }

  @Override public final void run() {
    switch (mode) {
      case 0:
        PlayerActivity host = this.owner.activity;
        // Category 1 gets six columns and every other category gets one column; liveEnabled is
        // true only for category 2.
        host.setGridColumns(host.categoryId == 1 ? 6 : 1);
        host.channelAdapter2.liveEnabled = host.categoryId == 2;
        host.autoAdvance = true;
        if (EngineHelper.isKidsModeOn()) {
          List<ChannelItem2> kidsItems =
              EngineHelper.getKidsItems(host.categoryId);
          Iterator<ChannelItem2> iterator = kidsItems.iterator();
          while (iterator.hasNext()) {
            ChannelItem2 kidsItem = iterator.next();
            PlayerActivity.fillItemDetails(host, kidsItem);
            host.gridItems.add(kidsItem);
            host.allItems.add(kidsItem);
          }
        } else {
          // Each favoriteKeys entry reads as categoryId:itemId, for example 2:78 for item 78 in
          // category 2. The colon is part of the prefix test, so category 1 does not match an
          // entry such as 12:5.
          Iterator<String> keys = AppState.favoriteKeys.iterator();
          while (keys.hasNext()) {
            String entry = keys.next();
            if (!entry.startsWith(host.categoryId + ":")) {
              continue;
            }
            try {
              // An entry with nothing after the colon, such as "2:", or with a non-numeric id
              // throws here, and the catch skips that entry.
              int favoriteId = Integer.parseInt(entry.split(":")[1]);
              ChannelItem2 favoriteItem =
                  AppState.getFavorite(host.categoryId, favoriteId);
              // Falls back to findVodById when no stored favourite exists for the id; an item
              // found by neither lookup is dropped.
              if (favoriteItem == null) {
                favoriteItem = PlayerActivity.findVodById(host.categoryId, favoriteId);
              }
              if (favoriteItem != null) {
                PlayerActivity.fillItemDetails(host, favoriteItem);
                // Set directly, since every item on this path came from favoriteKeys.
                favoriteItem.favorite = true;
                host.gridItems.add(favoriteItem);
                host.allItems.add(favoriteItem);
              }
            } catch (Exception ignored) {
              continue;
            }
          }
        }
        host.channelAdapter2.notifyDataSetChanged();
        host.gridView.requestFocus();
        // An empty grid is focused but nothing is selected.
        if (host.gridView.getCount() > 0) {
          host.gridView.setSelection(0);
        }
        return;
      case 1:
        PlayerActivity search = this.owner.activity;
        search.setGridColumns(search.categoryId == 1 ? 6 : 1);
        search.channelAdapter2.liveEnabled = search.categoryId == 2;
        for (PlaybackProgress progress :
            AppState.getHistoryByType(search.categoryId)) {
          // In kids mode an entry is kept when isChannelAllowed accepts its width, or accepts its
          // flags when flags is positive. If neither passes, the entry is skipped.
          if (EngineHelper.isKidsModeOn()
              && !EngineHelper.isChannelAllowed(
                  search.categoryId, progress.width)
              && (progress.flags <= 0
                  || !EngineHelper.isChannelAllowed(search.categoryId, progress.flags))) {
            continue;
          }
          ChannelItem2 historyItem =
              PlayerActivity.findVodById(search.categoryId, progress.width);
          // With no matching item, a new ChannelItem2 is built from the history record: width
          // becomes the id and flags becomes the categoryId. The type is 0 for category 0, 1 for
          // category 1 and 3 for any other category.
          if (historyItem == null) {
            historyItem = new ChannelItem2();
            historyItem.id = progress.width;
            historyItem.title = progress.title;
            historyItem.type =
                search.categoryId == 0
                    ? 0
                    : search.categoryId == 1
                        ? 1
                        : 3;
            historyItem.categoryId = progress.flags;
          } else if (historyItem.title == null || historyItem.title.isEmpty()) {
            historyItem.title = progress.title;
          }
          PlayerActivity.fillItemDetails(search, historyItem);
          // Unlike mode 0, the favourite flag is looked up for each item.
          historyItem.favorite = AppState.isItemFavorite(search.categoryId, historyItem);
          search.gridItems.add(historyItem);
          search.allItems.add(historyItem);
        }
        search.channelAdapter2.notifyDataSetChanged();
        search.gridView.requestFocus();
        if (search.gridView.getCount() > 0) {
          search.gridView.setSelection(0);
        }
        return;
      case 2:
        this.owner.activity.gridView.requestFocus();
        return;
      default:
        PlayerActivity activity = this.owner.activity;
        activity.gridView.requestFocus();
        if (activity.gridView.getCount() > 0) {
          activity.gridView.setSelection(0);
        }
        return;
    }
  }
}
