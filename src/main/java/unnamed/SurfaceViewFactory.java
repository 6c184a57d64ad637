/*
 * Always returns null whatever sizes are passed, so callers must handle null.
 */
package unnamed;

import android.view.SurfaceView;

public abstract class SurfaceViewFactory {
    public static SurfaceView createSurfaceView(int i, int i1) {
        return null;
    }
}
