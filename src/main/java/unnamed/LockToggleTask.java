/*
 * Packages a lock-state update as a Runnable. Type 0 passes the enabled and stayAwake flags to
 * WakeLockManager.lj for the held manager, and any other type passes them to WifiLockManager.lj.
 */
package unnamed;

import androidx.media3.common.util.WakeLockManager;
import androidx.media3.common.util.WifiLockManager;

public final class LockToggleTask implements Runnable {
    public final int type;
    /**
     * Must be a WakeLockManager when type is 0 and a WifiLockManager otherwise, or run() throws
     * ClassCastException.
     */
    public final Object manager;
    public final boolean enabled;
    public final boolean stayAwake;
    
    public LockToggleTask(final Object manager, final boolean enabled, final boolean stayAwake, final int type) {
        this.type = type;
        this.manager = manager;
        this.enabled = enabled;
        this.stayAwake = stayAwake;
    }
    
    @Override
    public final void run() {
        switch (this.type) {
            default: {
                WifiLockManager.lj((WifiLockManager)this.manager, this.enabled, this.stayAwake);
                return;
            }
            case 0: {
                WakeLockManager.lj((WakeLockManager)this.manager, this.enabled, this.stayAwake);
                return;
            }
        }
    }
}
