/*
 * When a dialog it is attached to is dismissed, resets RemoteHelper.remoteActivityRef to an empty
 * WeakReference whose get() returns null.
 */
package unnamed;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

public final class DismissClearListener implements DialogInterface.OnDismissListener {
   public void onDismiss(final DialogInterface dialog) {
      RemoteHelper.remoteActivityRef = new WeakReference((Object)null);
   }
}
