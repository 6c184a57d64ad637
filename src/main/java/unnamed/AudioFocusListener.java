/*
 * Receives audio focus changes from AudioManager and, for any kind other than 0, passes the focus
 * change to a PlayerActivityTask that runs on the player activity's UI thread. Kind 0 only throws,
 * so a listener built with kind 0 fails on the first focus change it gets.
 */
package unnamed;

import android.media.AudioManager;

import androidx.media3.common.audio.AudioFocusManager;

import com.valterel.code.PlayerActivity;

import java.util.regex.Pattern;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final int kind;
    public final Object target;

    public AudioFocusListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // android.media.AudioManager.OnAudioFocusChangeListener
    public final void onAudioFocusChange(int focusChange) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                throw new UnsupportedOperationException("AudioFocusManager internal");
            default:
                Pattern pattern = PlayerActivity.episodePattern;
                PlayerActivity playerActivity = (PlayerActivity) target;
                // runOnUiThread runs the task at once when already on the UI thread, otherwise
                // posts it; target must be a PlayerActivity here or the cast fails.
                playerActivity.runOnUiThread(new PlayerActivityTask(playerActivity, focusChange, 3));
                return;
        }
    }
}
