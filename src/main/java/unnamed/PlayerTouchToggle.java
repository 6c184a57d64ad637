/*
 * Press handler that toggles playback on a PlayerActivity's libVLC MediaPlayer. A playing player
 * is paused. A player that is not playing resumes when its state is 4 and is otherwise prepared
 * again from the current item. With no player nothing happens, and every event is consumed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.valterel.code.PlayerActivity;

import org.videolan.libvlc.MediaPlayer;

public final class PlayerTouchToggle implements View.OnTouchListener {
    public final PlayerActivity activity;

    public PlayerTouchToggle(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        if (motionEvent.getAction() == 0) {
            PlayerActivity playerActivity = this.activity;
            if (playerActivity.mediaPlayer == null || !playerActivity.mediaPlayer.isPlaying()) {
                MediaPlayer mediaPlayer = playerActivity.mediaPlayer;
                if (mediaPlayer != null) {
                    if (mediaPlayer.getPlayerState() == 4) {
                        playerActivity.resumePlayback();
                    } else {
                        playerActivity.prepareItemPlayback(false);
                    }
                }
            } else {
                playerActivity.pausePlayback();
            }
        }
        return true;
    }
}
