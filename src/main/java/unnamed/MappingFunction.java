/*
 * A Function that keeps one captured argument and, on each apply, passes that argument and the
 * applied value to a static helper chosen by kind. Kinds 0, 1 and 2 each pick their own helper.
 * Every other kind uses the TemperatureCache helper.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicColor;
import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.Hct;
import com.google.android.material.color.utilities.TemperatureCache;
import com.google.android.material.color.utilities.TonalPalette;
import com.google.common.collect.ImmutableSortedMultiset;
import com.google.common.collect.Multiset;

import java.util.Comparator;
import java.util.function.Function;

public final class MappingFunction implements Function {
    public final int kind;
    public final Object argument;

    public MappingFunction(Object obj, int kind) {
        this.kind = kind;
        this.argument = obj;
    }

    @Override
    public final Object apply(Object obj) {
        // The casts must match kind. A wrong argument or input type throws ClassCastException when
        // apply runs, not at construction.
        switch (kind) {
            case 0:
                return DynamicColor.lI((TonalPalette) argument, (DynamicScheme) obj);
            case 1:
                return DynamicColor.ll((Hct) argument, (DynamicScheme) obj);
            case 2:
                return ImmutableSortedMultiset.Il((Comparator) argument, (Multiset) obj);
            default:
                return TemperatureCache.ll((TemperatureCache) argument, (Hct) obj);
        }
    }
}
