package unnamed;

import android.app.AlertDialog;

import com.valterel.code.PlayerActivity;

import org.videolan.libvlc.MediaPlayer;

/**
 * A track row of the player's track dialog: closes the dialog and selects the track, kind 0 as the
 * audio track, kind 1 as the subtitle track.
 */
public final class TrackChoiceListener implements Runnable {
    public final PlayerActivity activity;
    public final MediaPlayer.TrackDescription track;
    public final AlertDialog dialog;
    public final int kind;

    public TrackChoiceListener(PlayerActivity activity, MediaPlayer.TrackDescription track, AlertDialog dialog, int kind) {
        this.activity = activity;
        this.track = track;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.dialog.dismiss();
        PlayerActivity activity = this.activity;
        MediaPlayer player = activity.mediaPlayer;
        if (player == null) {
            return;
        }
        // A failing player call leaves the previous track selected.
        try {
            if (this.kind == 0) {
                player.setAudioTrack(this.track.id);
                activity.audioTrackId = this.track.id;
            } else {
                player.setSpuTrack(this.track.id);
                activity.subtitleTrackId = this.track.id;
            }
        } catch (Exception e) {
        }
    }
}
