package unnamed;

import android.app.AlertDialog;

import com.valterel.code.PlayerActivity;

/**
 * "Off"-style rows of the player dialogs. The dialog closes first; kind 0 sets the quality back to
 * automatic, kind 1 turns subtitles off.
 */
public final class TrackOffListener implements Runnable {
    public final PlayerActivity activity;
    public final AlertDialog dialog;
    public final int kind;

    public TrackOffListener(PlayerActivity activity, AlertDialog dialog, int kind) {
        this.activity = activity;
        this.dialog = dialog;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.dialog.dismiss();
        PlayerActivity activity = this.activity;
        switch (this.kind) {
            case 0:
                activity.setQualityPreference("auto");
                return;
            default:
                // A failing player call leaves the subtitles as they were.
                try {
                    if (activity.mediaPlayer != null) {
                        activity.mediaPlayer.setSpuTrack(-1);
                        activity.subtitleTrackId = -1;
                    }
                } catch (Exception e) {
                }
                return;
        }
    }
}
