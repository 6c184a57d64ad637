/*
 * Returns its Bundle argument unchanged; it makes no copy and adds nothing.
 */
package unnamed;

import android.os.Bundle;

public abstract class BundleHelper {

    public static Bundle toBundle(Bundle bundle) {
        return bundle;
    }
}
