/*
 * Adapts a char-to-object function to Kotlin's Function1, with the mode fixed at construction
 * picking which static InstantKt routine gets the unboxed char.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.time.InstantKt;

public final class CharMapper implements Function1 {
    public final int mode;

    public CharMapper(int mode) {
        this.mode = mode;
    }

    @Override
    public Object invoke(Object o) {
        // The argument must be a Character, or the cast throws; any mode outside 0 to 4, negatives
        // included, uses lO.
        char c = (Character) o;
        switch (this.mode) {
            case 0:
                return InstantKt.lI(c);
            case 1:
                return InstantKt.Il(c);
            case 2:
                return InstantKt.lj(c);
            case 3:
                return InstantKt.ll(c);
            case 4:
                return InstantKt.II(c);
            default:
                return InstantKt.lO(c);
        }
    }
}
