package unnamed;

import androidx.media3.common.Effect;

/**
 * Stateless helper; the effect argument is never read.
 */
public abstract class EffectTimes {

    /** Returns the timestamp unchanged; no effect-specific adjustment is applied. */
    public static long applyTimestamp(Effect effect, long timestampUs) {
        return timestampUs;
    }
}
