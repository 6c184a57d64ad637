/*
 * Carries an index and a kind, and applies a selection or state change to PlayerActivity when run.
 * Kinds 0 and 2 and the default move list or grid selection. Kind 4 and the default kind also fire
 * the stored click listener as if that position had been clicked. Kind 3 reads the index as a code
 * for pause and restore events, and kinds 1 and 5 pass the index to setCategory and showTrackGrid.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import com.valterel.code.PlayerActivity;

import java.util.regex.Pattern;

public final class PlayerActivityTask implements Runnable {
    public final int index;
    public final int kind;
    public final PlayerActivity activity;

    public PlayerActivityTask(PlayerActivity playerActivity, int index, int kind) {
        this.kind = kind;
        this.activity = playerActivity;
        this.index = index;
    }

    public final void run() {
        int index = this.index;
        PlayerActivity activity1 = this.activity;
        switch (this.kind) {
            case 0:
                activity1.categoryList.setSelection(index);
                activity1.categoryList.requestFocus();
                return;
            case 1:
                Pattern pattern = PlayerActivity.episodePattern;
                activity1.setCategory(index);
                return;
            case 2:
                activity1.gridView.requestFocus();
                // A negative index only focuses the grid and leaves its selection alone.
                if (index >= 0) {
                    activity1.gridView.setSelection(index);
                    return;
                }
                return;
            case 3:
                Pattern pattern2 = PlayerActivity.episodePattern;
                // In kind 3 the index is a code. -1 with audioOnly resumes state, -2 runs the
                // pause side and 1 runs the restore side. Any other value, including -1 without
                // audioOnly, does nothing.
                if (index == -1 && activity1.audioOnly) {
                    activity1.onResumeState();
                } else if (index == -2) {
                    // uptimeMillis stops while the device sleeps and is not wall-clock time.
                    activity1.lastPauseTime = SystemClock.uptimeMillis();
                    // Picture-in-picture is entered here only when the activity is resumed,
                    // supports it, can show controls and is not already in that mode.
                    if (activity1.isResumed && activity1.supportsPictureInPicture() && activity1.canShowControls() && !activity1.isInPipMode()) {
                        activity1.enterPip();
                    }
                    if (activity1.isPlaying()) {
                        // For contentType 0, playback is muted with volume 0 and audioFocusHeld
                        // marks that the volume must be restored. Other content types call
                        // handleBack and set audioFocusRequested instead.
                        if (activity1.contentType == 0) {
                            try {
                                if (activity1.mediaPlayer != null) {
                                    activity1.mediaPlayer.setVolume(0);
                                }
                                activity1.audioFocusHeld = true;
                            } catch (Exception e) {
                            }
                        } else {
                            activity1.handleBack();
                            activity1.audioFocusRequested = true;
                        }
                        activity1.tryEnterPip();
                    }
                } else if (index == 1) {
                    // The volume goes back to 100 only if the -2 path muted it. Both flags are
                    // then cleared, so a later code 1 does not repeat the restore.
                    if (activity1.audioFocusHeld) {
                        try {
                            if (activity1.mediaPlayer != null) {
                                activity1.mediaPlayer.setVolume(100);
                            }
                        } catch (Exception e2) {
                        }
                    }
                    // handleBack runs again only when the -2 path used it and playback has not
                    // resumed.
                    if (activity1.audioFocusRequested && !activity1.isPlaying()) {
                        activity1.handleBack();
                    }
                    activity1.audioFocusHeld = false;
                    activity1.audioFocusRequested = false;
                    activity1.tryEnterPip();
                }
                return;
            case 4:
                activity1.channelList.setSelection(index);
                activity1.channelList.setItemChecked(index, true);
                // The index is passed as both position and id, with a null view.
                activity1.catClickListener.onItemClick(activity1.channelList, null, index, (long) index);
                // With hasInitialCat set, the channel list is hidden and the track grid is opened
                // at 0 after the click.
                if (activity1.hasInitialCat) {
                    activity1.channelList.setVisibility(View.GONE);
                    activity1.showTrackGrid(0);
                    return;
                }
                return;
            case 5:
                Pattern pattern3 = PlayerActivity.episodePattern;
                // The index is shifted by one, so an index of 0 opens grid 1.
                activity1.showTrackGrid(index + 1);
                return;
            default:
                // Selects, checks and clicks the grid item through chnClickListener, in the same
                // order kind 4 uses on the channel list.
                activity1.gridView.setSelection(index);
                activity1.gridView.setItemChecked(index, true);
                activity1.chnClickListener.onItemClick(activity1.gridView, null, index, (long) index);
                return;
        }
    }
}
