/*
 * Runnable that opens an item for playback. Kind 0 asks the DetailsPanel's host to play the item
 * from start position 0. Any other kind starts PlayerActivity from an Activity, passing mode and
 * item id as intent extras.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.valterel.code.PlayerActivity;

public final class LaunchRunnable implements Runnable {
    public final int kind;
    public final Object context;
    public final int mode;
    public final int itemId;

    /**
     * Argument order is context, mode, item id, and kind last.
     */
    public LaunchRunnable(Object context, int mode, int itemId, int kind) {
        this.kind = kind;
        this.context = context;
        this.mode = mode;
        this.itemId = itemId;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        int mode = this.mode;
        int itemId = this.itemId;
        Object context = this.context;
        switch (kind) {
            case 0:
                ((DetailsPanel) context).host.playItem(mode, itemId, 0L);
                return;
            default:
                // For every other kind, context must be an Activity. It is both the Intent's
                // package context and the activity that launches.
                Activity activity = (Activity) context;
                Intent intent = new Intent(activity, PlayerActivity.class);
                intent.putExtra("INITIAL_MODE", mode);
                intent.putExtra("OPEN_ITEM_ID", itemId);
                // The flag is set before startActivity, so it affects how this launch places
                // PlayerActivity in the task.
                intent.addFlags(67108864);
                activity.startActivity(intent);
                return;
        }
    }
}
