/*
 * Runnable that replays a selection on PlayerActivity for one PlaybackProgress entry. Type 0
 * selects a channel-list row and scrolls to the entry's channel. Type 1 selects a grid row and
 * scrolls to the entry inside its group, and type 2, built by the three-argument constructor,
 * retries the channel scroll with position plus one.
 */
package unnamed;

import android.widget.GridView;

import com.valterel.code.PlayerActivity;

import java.util.Iterator;

// Deferred selections on the player screen for a watch history entry, picked by taskType.

public final class PlayerSelectionTask implements Runnable {

	public final int taskType;
	public final PlayerActivity activity;
	public final int position;
	public final PlaybackProgress item;

	public PlayerSelectionTask(PlayerActivity activity, int position, PlaybackProgress item, int taskType) {
		this.taskType = taskType;
		this.activity = activity;
		this.position = position;
		this.item = item;
	}

	@Override
	public final void run() {
		PlaybackProgress item = this.item;
		PlayerActivity activity = this.activity;
		switch (taskType) {
			case 0:
				// select the channel list row, then scroll to the entry's channel
				activity.channelList.setSelection(position);
				activity.channelList.setItemChecked(position, true);
				activity.catClickListener.onItemClick(activity.channelList, null, position, position);
				activity.scrollToChannelWithRetry(item, 0);
				break;
			case 1:
				// select the grid row, then find the group holding the entry's item
				GridView gridView = activity.gridView;
				int position = this.position;
				gridView.setSelection(position);
				activity.gridView.setItemChecked(position, true);
				activity.chnClickListener.onItemClick(activity.gridView, null, position, position);
				Category vodCategory = AppState.vodCategory;
				int channelId = item.width;
				int pGroup = -1;
				if (vodCategory != null) {
					int groupId = 0;
					// Scans the groups of vodCategory in order and stops at the first whose
					// subItems holds an id equal to item.width; e.g. if group 0 lacks id 42 and
					// group 1 has it, pGroup becomes 1.
					outer:
					while (groupId < vodCategory.channels.size()) {
						Iterator<ChannelItem2> iterator = ((Category) vodCategory.channels.get(groupId)).subItems.iterator();
						do {
							if (!iterator.hasNext()) {
								groupId++;
								continue outer;
							}
						} while (iterator.next().id != channelId);
						pGroup = groupId;
						break;
					}
				}
				// With no match or no vodCategory, item.retryCount is the fallback group; if that
				// is also negative, the task scrolls by item.width alone.
				if (pGroup < 0) pGroup = item.retryCount;
				if (pGroup >= 0) activity.scrollToProgramWithRetry(pGroup, item.width, 0);
				else activity.scrollToItemById(item.width, 0);
				break;
			default:
				// retry scrolling to the entry's channel
				activity.scrollToChannelWithRetry(item, this.position + 1);
				break;
		}
	}

	/**
	 * Sets taskType 2, so run takes the default branch.
	 */
	public PlayerSelectionTask(PlayerActivity activity, PlaybackProgress item, int position) {
		this.taskType = 2;
		this.activity = activity;
		this.item = item;
		this.position = position;
	}
}
