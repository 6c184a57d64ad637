/*
 * Static wrappers for newer Android view calls: set a surface view's lifecycle mode, create a
 * named surface sync group, and mark an edit text as a handwriting delegate.
 */
package unnamed;

import android.view.SurfaceView;
import android.widget.EditText;
import android.window.SurfaceSyncGroup;

public abstract class SurfaceSyncHelper {

    public static void setLifecycle(SurfaceView surfaceView) {
        surfaceView.setSurfaceLifecycle(2);
    }

    public static SurfaceSyncGroup createSyncGroup() {

        return new SurfaceSyncGroup("exo-sync-b-334901521");
    }

    public static void enableHandwriting(EditText editText) {
        editText.setIsHandwritingDelegate(true);
    }

}
