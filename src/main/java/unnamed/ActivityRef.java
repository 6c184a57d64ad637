/*
 * Pairs an Activity with its owning RemotePairingUpdater in two final fields that the constructor
 * sets once.
 */
package unnamed;

import android.app.Activity;

public final class ActivityRef {

    public final RemotePairingUpdater owner;
    public final Activity activity;

    public ActivityRef(final RemotePairingUpdater owner, final Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }
}
