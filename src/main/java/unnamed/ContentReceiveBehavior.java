/*
 * Acts as a receive-content behavior that hands back the whole ContentInfoCompat it gets, so none
 * of the payload counts as handled here and all of it passes on to the view's default handling.
 */
package unnamed;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;
import androidx.core.view.ViewCompat;

public final class ContentReceiveBehavior implements OnReceiveContentViewBehavior {
    /**
     * Returns the received content unchanged.
     */
    @Override
    public final ContentInfoCompat onReceiveContent(ContentInfoCompat info) {
        return info;
    }
}
