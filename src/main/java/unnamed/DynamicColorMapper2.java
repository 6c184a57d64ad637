/*
 * Turns an integer index into a Function that takes a DynamicScheme and returns the result of one
 * fixed MaterialDynamicColors accessor for it. The index is fixed at construction, so one instance
 * always picks the same accessor, and different instances can be handed out where a
 * scheme-to-color Function is expected. Indexes 0 through 28 each pick their own accessor; every
 * other value, negative or above 28, falls to the default branch.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorMapper2 implements Function {
    /**
     * Chooses the switch branch in apply; never changes after construction.
     */
    public final int colorIndex;

    public DynamicColorMapper2(int i) {
        this.colorIndex = i;
    }

    /**
     * Raw Function, so input and output are plain Object; callers must pass a DynamicScheme and
     * cast the result themselves.
     */
    @Override // java.util.function.Function
    public final Object apply(Object obj) {
        int i = this.colorIndex;
        // Any argument that is not a DynamicScheme fails here with ClassCastException before the
        // switch runs.
        DynamicScheme dynamicScheme = (DynamicScheme) obj;
        // For example, colorIndex 5 returns lOII(scheme) and colorIndex 28 returns ljjI(scheme).
        switch (i) {
            case 0:
                return MaterialDynamicColors.lIlj(dynamicScheme);
            case 1:
                return MaterialDynamicColors.IOI(dynamicScheme);
            case 2:
                return MaterialDynamicColors.IlIj(dynamicScheme);
            case 3:
                return MaterialDynamicColors.jll(dynamicScheme);
            case 4:
                return MaterialDynamicColors.llI(dynamicScheme);
            case 5:
                return MaterialDynamicColors.lOII(dynamicScheme);
            case 6:
                return MaterialDynamicColors.jIO(dynamicScheme);
            case 7:
                return MaterialDynamicColors.jOj(dynamicScheme);
            case 8:
                return MaterialDynamicColors.Ojl(dynamicScheme);
            case 9:
                return MaterialDynamicColors.Ijl(dynamicScheme);
            case 10:
                return MaterialDynamicColors.OjO(dynamicScheme);
            case 11:
                return MaterialDynamicColors.OIl(dynamicScheme);
            case 12:
                return MaterialDynamicColors.lIjI(dynamicScheme);
            case 13:
                return MaterialDynamicColors.llIO(dynamicScheme);
            case 14:
                return MaterialDynamicColors.lOj(dynamicScheme);
            case 15:
                return MaterialDynamicColors.ljOO(dynamicScheme);
            case 16:
                return MaterialDynamicColors.IIlI(dynamicScheme);
            case 17:
                return MaterialDynamicColors.Illl(dynamicScheme);
            case 18:
                return MaterialDynamicColors.jj(dynamicScheme);
            case 19:
                return MaterialDynamicColors.lIjj(dynamicScheme);
            case 20:
                return MaterialDynamicColors.llIl(dynamicScheme);
            case 21:
                return MaterialDynamicColors.jI(dynamicScheme);
            case 22:
                return MaterialDynamicColors.ljjj(dynamicScheme);
            case 23:
                return MaterialDynamicColors.IlOj(dynamicScheme);
            case 24:
                return MaterialDynamicColors.lII(dynamicScheme);
            case 25:
                return MaterialDynamicColors.jlO(dynamicScheme);
            case 26:
                return MaterialDynamicColors.Oll(dynamicScheme);
            case 27:
                return MaterialDynamicColors.lOjl(dynamicScheme);
            case 28:
                return MaterialDynamicColors.ljjI(dynamicScheme);
            // Catches every index outside 0..28, so for example 29, 100 or -1 all return
            // llOj(scheme) and no index throws.
            default:
                return MaterialDynamicColors.llOj(dynamicScheme);
        }
    }
}
