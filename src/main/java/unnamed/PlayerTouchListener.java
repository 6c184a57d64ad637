/*
 * Touch handler for player controls, with three modes that share one PlayerActivity. Mode 0 clears
 * bufferEnd on any event. Mode 1 steps to the previous channel and any other mode to the next,
 * each only on a press while the second bottom bar is hidden and skipTrack declines the step. All
 * modes consume every event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.valterel.code.PlayerActivity;

public final class PlayerTouchListener implements View.OnTouchListener {
    public final int mode;
    public final PlayerActivity activity;

    public PlayerTouchListener(PlayerActivity playerActivity, int i) {
        this.mode = i;
        this.activity = playerActivity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int i = this.mode;
        PlayerActivity playerActivity = this.activity;
        switch (i) {
            case 0:
                playerActivity.bufferEnd = 0L;
                return true;
            case 1:
                // Action 0 is ACTION_DOWN, so one gesture changes at most one channel.
                // Short-circuiting means skipTrack runs only while the bar is hidden, and when it
                // returns true the channel stays. Index 0 cannot go lower.
                if (motionEvent.getAction() == 0 && playerActivity.bottomBar2.getVisibility() != View.VISIBLE && !playerActivity.skipTrack(-1) && playerActivity.channelIndex > 0) {
                    playerActivity.channelIndex--;
                    playerActivity.prepareItemPlayback(false);
                    playerActivity.setControlsVisibility(0);
                    playerActivity.bufferEnd = playerActivity.getPlaybackPosition();
                }
                return true;
            default:
                if (motionEvent.getAction() == 0 && playerActivity.bottomBar2.getVisibility() != View.VISIBLE && !playerActivity.skipTrack(1)) {
                    int i2 = playerActivity.channelIndex + 1;
                    // With 5 sub-items and channelIndex 4, i2 is 5, which is not below 5, so
                    // nothing changes. A null category also blocks the step.
                    if (playerActivity.currentCategory != null && i2 < playerActivity.currentCategory.subItems.size()) {
                        playerActivity.channelIndex = i2;
                        playerActivity.prepareItemPlayback(false);
                        playerActivity.setControlsVisibility(0);
                        playerActivity.bufferEnd = playerActivity.getPlaybackPosition();
                    }
                }
                return true;
        }
    }
}
