/*
 * On a dialog click, stores the given start time and the id of the activity's current item as
 * resume state, then runs startSearch with the stored url.
 */
package unnamed;

import android.content.DialogInterface;

import com.valterel.code.PlayerActivity;

public final class PlayerResumeClickListener implements DialogInterface.OnClickListener {
    public final PlayerActivity playerActivity;
    public final long startTime;
    public final String url;

    public PlayerResumeClickListener(PlayerActivity playerActivity, long startTime, String url) {
        this.playerActivity = playerActivity;
        this.startTime = startTime;
        this.url = url;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        PlayerActivity activity = this.playerActivity;
        activity.lastPositionMs = this.startTime;
        // currentItem is read at click time, so it must not be null then.
        activity.resumeChannelId = activity.currentItem.id;
        activity.startSearch(this.url);
    }
}
