/*
 * Turns control requests into playback on a PlayerActivity held as an untyped object: play an item
 * of the current category, replay the current item at a given position, or pick a grid item. The
 * first two set the activity's resume fields, position and channel id, and then call
 * prepareItemPlayback, so those fields must be set before that call.
 */
package unnamed;

import android.view.View;

import com.valterel.code.PlayerActivity;

import java.util.ArrayList;
import java.util.List;

public final class PlayerControlCallback {
    public final Object player;

    public PlayerControlCallback(Object obj) {
        this.player = obj;
    }

    public void playItem(int groupIndex, int itemIndex, long startTime) {
        PlayerActivity activity = (PlayerActivity) player;
        Category current = activity.detailsLoader.category;

        // The overlay is removed even when there is no category and nothing plays.
        activity.removeOverlay();
        if (current == null) return;

        List channels;
        // A category with no child categories plays its own subItems; otherwise groupIndex picks a
        // child, and an index out of range stops here.
        if (current.channels.isEmpty()) {
            channels = current.subItems;
        } else if (groupIndex >= 0 && groupIndex < current.channels.size()) {
            Category currentItem = (Category) current.channels.get(groupIndex);
            channels = currentItem.subItems;
        } else {
            channels = null;
        }

        if (channels == null || itemIndex < 0 || itemIndex >= channels.size()) return;

        int channelIndex = -1;

        // Look for the root category (from index 2 on) that contains the current one
        int i = 2;
        while(i < activity.catItems.size()) {
            Category rootCategory = (Category) activity.catItems.get(i);
            if(rootCategory == null||rootCategory.channels == null) {
                i++;
                continue;
            }
            ArrayList children = rootCategory.channels;
            channelIndex = children.indexOf(current);
            if(channelIndex < 0) {
                i++;
                continue;
            }
            break;
        }
        // i reaches the list size only when no root holds the category, and then the selection is
        // left as it was.
        if (i < activity.catItems.size()) {
            activity.selectedIndex = i;
            activity.selectedSubCategoryIndex = channelIndex;
            AppState.liveCategory = (Category) activity.catItems.get(i);
        }
        activity.lastGroupIndex = current.channels.isEmpty() ? -1 : groupIndex;
        activity.currentIndex = itemIndex;
        activity.skipResume = true;
        // A start time above zero resumes that item there; 0 or less plays from 0 with resume id
        // -1.
        activity.lastPositionMs = startTime > 0L ? startTime : 0L;
        activity.resumeChannelId = startTime > 0L ? ((ChannelItem2) channels.get(itemIndex)).id : -1;
        activity.prepareItemPlayback(Boolean.TRUE);
    }

    public void seekToPosition(long position) {
        PlayerActivity activity = (PlayerActivity) player;
        ChannelItem2 currentstream = activity.detailsItem;

        activity.removeOverlay();
        if (currentstream == null) return;

        activity.skipResume = true;
        activity.lastPositionMs = position > 0L ? position : 0L;
        activity.resumeChannelId = position > 0L ? currentstream.id : -1;
        activity.prepareItemPlayback(Boolean.TRUE);
    }

    public void onItemSelected(int index) {
        PlayerActivity activity = (PlayerActivity) player;

        // If fullscreen with a loaded stream, leave fullscreen instead.
        if (activity.fullscreenActive && activity.mediaPlayer != null) {
            activity.exitFullscreen();
            activity.bottomBar2.setVisibility(View.GONE);
            activity.setControlsVisibility(View.VISIBLE);
            // In this branch index is ignored, and the current position is stored in bufferEnd.
            activity.bufferEnd = activity.getPlaybackPosition();
            return;
        }

        if (index < 0 || index >= activity.gridItems.size()) return;
        activity.currentIndex = index;

        // The selection is replayed as a grid click with no view and the index as both position
        // and id.
        activity.chnClickListener.onItemClick(activity.gridView, null, index, (long) index);
    }
}
