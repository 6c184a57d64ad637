/*
 * Runs one of many PlayerActivity UI actions, picked by kind at run time; most kinds forward to a
 * single activity method or a focus change. Kind 0 is the reconnect step, and it posts kind 14 or
 * kind 13 back through runOnUiThread to show the loading bar or to give up. Kinds 3, 7, 8 and 15
 * make the same grid focus call, and kinds 16 and 23 share a branch. Any unlisted kind falls into
 * the kind-17 branch, which clicks position 0 of the channel list.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.golden8k.iptv.car.R;
import com.valterel.code.PlayerActivity;

import java.util.regex.Pattern;

public final class HideControlsRunnable implements Runnable {
    public final PlayerActivity activity;
    public final int kind;

    public HideControlsRunnable(PlayerActivity playerActivity, int i) {
        this.kind = i;
        this.activity = playerActivity;
    }

    public final void run() {
        PlayerActivity playerActivity = this.activity;
        switch (this.kind) {
            case 0:
                // pendingHideTask is cleared first, so this task counts as consumed even when
                // there is no current item and nothing else happens.
                playerActivity.pendingHideTask = null;
                if (playerActivity.currentItem != null) {
                    // Here retryCount counts reconnect attempts. Counts 0 to 9 each show the
                    // loading bar (kind 14) and prepare playback again. At 10 the count resets to
                    // 0 and the give-up path (kind 13) runs.
                    int attempts = playerActivity.retryCount;
                    // Give up reconnecting after ten attempts
                    if (attempts < 10) {
                        playerActivity.retryCount = attempts + 1;
                        // The loading bar is not shown inline; the change is routed through
                        // runOnUiThread as kind 14.
                        playerActivity.runOnUiThread(new HideControlsRunnable(playerActivity, 14));
                        // For any contentType other than 0, a resume position and channel id are
                        // saved before playback is prepared again.
                        if (playerActivity.contentType != 0) {
                            long sampledPosition = playerActivity.lastPositionSampleMs;
                            // A negative sample means no sample was taken, so lastHideTime is used
                            // instead; e.g. a sample of -1 with lastHideTime 5000 gives 5000.
                            long position = sampledPosition >= 0 ? sampledPosition : playerActivity.lastHideTime;
                            // Positions of 3000 or less are not recorded, which leaves
                            // lastPositionMs and resumeChannelId as they were.
                            if (position > 3000) {
                                playerActivity.lastPositionMs = position;
                                playerActivity.resumeChannelId = playerActivity.currentItem.id;
                            }
                        }
                        // The same false argument is passed to prepareItemPlayback by kind 20.
                        playerActivity.prepareItemPlayback(false);
                        return;
                    }
                    playerActivity.retryCount = 0;
                    playerActivity.runOnUiThread(new HideControlsRunnable(playerActivity, 13));
                    return;
                }
                return;
            case 1:
                Pattern pattern = PlayerActivity.episodePattern;
                playerActivity.onResumeState();
                return;
            case 2:
                Pattern pattern2 = PlayerActivity.episodePattern;
                playerActivity.enterFullscreen();
                return;
            case 3:
                playerActivity.gridView.requestFocus();
                return;
            case 4:
                Pattern pattern3 = PlayerActivity.episodePattern;
                playerActivity.applyVideoScale();
                return;
            case 5:
                Pattern pattern4 = PlayerActivity.episodePattern;
                playerActivity.enableVideoTrack();
                return;
            case 6:
                Pattern pattern5 = PlayerActivity.episodePattern;
                CategoryAdapter categoryAdapter = playerActivity.catAdapter;
                if (categoryAdapter != null) {
                    categoryAdapter.selectedIndex = playerActivity.categoryId;
                    categoryAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 7:
            case 8:
                playerActivity.gridView.requestFocus();
                return;
            case 9:
                Pattern pattern6 = PlayerActivity.episodePattern;
                playerActivity.focusControls();
                return;
            case 10:
                Pattern pattern7 = PlayerActivity.episodePattern;
                // All pending callbacks and messages on mainHandler2 are dropped before the seek,
                // so an earlier scheduled action on that handler does not run afterwards.
                playerActivity.mainHandler2.removeCallbacksAndMessages(null);
                // lastInteractionTime doubles as a pending seek target. It is read and then reset
                // to -1 so the seek happens once, and a negative value means nothing is pending.
                long pendingSeek = playerActivity.lastInteractionTime;
                playerActivity.lastInteractionTime = -1;
                if (pendingSeek >= 0) {
                    playerActivity.hasSubtitles = false;
                    playerActivity.seekTo(pendingSeek);
                    return;
                }
                return;
            case 11:
                Pattern pattern8 = PlayerActivity.episodePattern;
                playerActivity.hideHint();
                return;
            case 12:
                // Acts only while isHidden is set, so later runs change nothing once the first run
                // has cleared it.
                if (playerActivity.isHidden) {
                    playerActivity.isHidden = false;
                    playerActivity.isAnimating = true;
                    View view = playerActivity.loadingBar2;
                    if (view != null) {
                        view.setVisibility(View.GONE);
                        return;
                    }
                    return;
                }
                return;
            case 13:
                playerActivity.loadingBar2.setVisibility(View.GONE);
                // Toast duration 1 is Toast.LENGTH_LONG.
                Toast.makeText(playerActivity, playerActivity.getString(R.string.reconnect_gave_up), 1).show();
                return;
            case 14:
                playerActivity.loadingBar2.setVisibility(View.VISIBLE);
                return;
            case 15:
                playerActivity.gridView.requestFocus();
                return;
            case 16:
            case 23:
                // Simulates a click on position 1 of channelList with a null view and id 1.
                playerActivity.catClickListener.onItemClick(playerActivity.channelList, null, 1, 1);
                return;
            case 17:
            default:
                // Kind 17 and any unknown kind click position 0 instead.
                playerActivity.catClickListener.onItemClick(playerActivity.channelList, null, 0, 0);
                return;
            case 18:
                Pattern pattern9 = PlayerActivity.episodePattern;
                playerActivity.applySelectedTrack();
                return;
            case 19:
                Pattern pattern10 = PlayerActivity.episodePattern;
                // The flag is captured before removeLoadingOverlay runs. Controls are shown
                // (visibility 0, View.VISIBLE) only when autoPlayNext is off.
                boolean autoPlayNext = playerActivity.autoPlayNext;
                playerActivity.removeLoadingOverlay();
                if (!autoPlayNext) {
                    playerActivity.setControlsVisibility(0);
                    return;
                }
                return;
            case 20:
                Pattern pattern11 = PlayerActivity.episodePattern;
                // Playback is not prepared again once the activity is finishing or destroyed,
                // since this task can run after teardown has begun.
                if (!playerActivity.isFinishing() && !playerActivity.isDestroyed()) {
                    playerActivity.prepareItemPlayback(false);
                    return;
                }
                return;
            case 21:
                Pattern pattern12 = PlayerActivity.episodePattern;
                playerActivity.getClass();
                try {
                    // The icon shows pause while playing and play otherwise. Any exception,
                    // including a null castView, is ignored.
                    playerActivity.castView.setImageResource(playerActivity.isPlaying() ? R.drawable.player_pause : R.drawable.player_play);
                    return;
                } catch (Exception e) {
                    return;
                }
            case 22:
                Pattern pattern13 = PlayerActivity.episodePattern;
                // Hides the keyboard attached to searchInput's window; flag 0 adds no extra hide
                // conditions.
                InputMethodManager inputMethodManager = (InputMethodManager) playerActivity.getSystemService("input_method");
                if (inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(playerActivity.searchInput.getWindowToken(), 0);
                    return;
                }
                return;
        }
    }
}
