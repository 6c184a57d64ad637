package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.text.CharDirectionality;

/**
 * Holds no state; every invoke builds a new map from each CharDirectionality's value to it.
 */
public final class DirectionalityProvider implements Function0 {
    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        java.util.Map<Integer, CharDirectionality> map = new java.util.LinkedHashMap<>();
        for (CharDirectionality d : CharDirectionality.values()) map.put(d.getValue(), d);
        return map;
    }
}
