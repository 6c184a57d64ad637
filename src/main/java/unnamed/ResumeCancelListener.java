package unnamed;

import android.content.DialogInterface;

import com.valterel.code.PlayerActivity;

/**
 * Back on the resume prompt counts as "continue": playback starts at the saved position, as with
 * PlayerResumeClickListener.
 */
public final class ResumeCancelListener implements DialogInterface.OnCancelListener {
    public final PlayerActivity activity;
    public final long positionMs;
    public final String url;

    public ResumeCancelListener(PlayerActivity activity, long positionMs, String url) {
        this.activity = activity;
        this.positionMs = positionMs;
        this.url = url;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        PlayerActivity activity = this.activity;
        activity.lastPositionMs = this.positionMs;
        activity.resumeChannelId = activity.currentItem.id;
        activity.startSearch(this.url);
    }
}
