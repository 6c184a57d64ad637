/*
 * Seek bar listener that sets hasSubtitles to true while a touch drag is in progress and seeks
 * when the drag ends, scaling the 0–100 progress against bufferStart.
 */
package unnamed;

import android.widget.SeekBar;

import com.valterel.code.PlayerActivity;

public final class PlayerSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final PlayerActivity activity;

    public PlayerSeekBarListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        Boolean valueOf = Boolean.valueOf(true);
        this.activity.hasSubtitles = valueOf;
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        Boolean valueOf = Boolean.valueOf(false);
        PlayerActivity playerActivity = this.activity;
        playerActivity.hasSubtitles = valueOf;
        int progress = seekBar.getProgress();
        // progress is treated as a percentage of bufferStart, and the result is multiplied by 1000
        // for seekTo; e.g. bufferStart 600 with progress 50 gives 300, so seekTo receives 300000.
        // The multiplication is done in long before the division.
        int bufferSize = (int) ((playerActivity.bufferStart * ((long) progress)) / 100);
        seekBar.setProgress(progress);
        playerActivity.seekTo(bufferSize * 1000L);
    }
}
