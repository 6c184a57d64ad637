package unnamed;

import com.valterel.code.PlayerActivity;

// Deferred list selections and scrolls on the player screen, picked by taskType.
public final class PlayerListTask implements Runnable {

	/**
	 * Types 0, 1 and 3 select a channel row, 2 refreshes the track list, 4 retries the scroll, and
	 * any other type selects a group row.
	 */
	public final int taskType;
	public final PlayerActivity activity;
	public final int position;
	public final int value;

	public PlayerListTask(PlayerActivity activity, int position, int value, int taskType) {
		this.taskType = taskType;
		this.activity = activity;
		this.position = position;
		this.value = value;
	}

	@Override
	public final void run() {
		int position = this.position;
		PlayerActivity activity = this.activity;
		int value = this.value;
		switch (taskType) {
			case 0:
				// select the channel list row, then scroll to the item
				activity.channelList.setSelection(position);
				activity.channelList.setItemChecked(position, true);
				// Passes position as both position and id, with no row view.
				activity.catClickListener.onItemClick(activity.channelList, null, position, position);
				activity.scrollToItemById(value, 0);
				break;
			case 1:
				// as case 0, and update the controls flag from the category
				activity.channelList.setSelection(position);
				activity.channelList.setItemChecked(position, true);
				activity.catClickListener.onItemClick(activity.channelList, null, position, position);
				// Evaluated after the click handler has run; true only when categoryId is then 0.
				activity.isControlsVisible = activity.categoryId == 0;
				activity.scrollToItemById(value, 0);
				break;
			case 2:
				// Passes value plus one on to the refresh.
				activity.refreshTrackList(position, value + 1);
				break;
			case 3:
				// select the channel list row, then scroll to the item
				activity.channelList.setSelection(position);
				activity.channelList.setItemChecked(position, true);
				activity.catClickListener.onItemClick(activity.channelList, null, position, position);
				activity.scrollToItemById(value, 0);
				break;
			case 4:
				// retry scrolling to the item
				activity.scrollToItemById(position, value + 1);
				break;
			default:
				// select the group list row, then scroll to the item
				activity.groupList.setSelection(position);
				activity.groupList.setItemChecked(position, true);
				activity.onLongClickTask.onItemClick(activity.groupList, null, position, position);
				activity.scrollToItemById(value, 0);
				break;
		}
	}
}
