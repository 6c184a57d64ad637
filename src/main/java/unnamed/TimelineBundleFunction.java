/*
 * Guava Function that passes the stored index and the input, cast to Bundle, to one of two static
 * Timeline methods. Kind 0 uses one method and every other kind uses the other.
 */
package unnamed;

import android.os.Bundle;

import androidx.media3.common.Timeline;

import com.google.common.base.Function;

public final class TimelineBundleFunction implements Function {
    public final int index;
    public final int kind;

    public TimelineBundleFunction(int index, int kind) {
        this.kind = kind;
        this.index = index;
    }

    /**
     * An input that is not a Bundle throws ClassCastException at the cast.
     */
    public final Object apply(Object input) {
        switch (this.kind) {
            case 0:
                return Timeline.ll(this.index, (Bundle) input);
            default:
                return Timeline.lI(this.index, (Bundle) input);
        }
    }
}
