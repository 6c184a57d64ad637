package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.text.CharDirectionality;

/**
 * Holds no state; every invoke returns the result of CharDirectionality.ll.
 */
public final class DirectionalityProvider implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        return CharDirectionality.ll();
    }
}
