/*
 * Adapts MaterialDynamicColors' static accessors to a java.util.function.Function: the kind chosen
 * at construction selects which accessor apply calls with the scheme it is given. Kinds 0 to 28
 * each reach their own accessor. Every other value, negatives included, reaches lljO, so one class
 * serves many scheme-to-color lookups.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

/**
 * With the raw Function type, apply takes and returns Object, so callers must pass a DynamicScheme
 * and cast the result themselves.
 */
public final class DynamicColorMapper implements Function {
    /**
     * Fixed for the instance's life, so a given mapper always calls the same accessor.
     */
    public final int kind;

    public DynamicColorMapper(int kind) {

        this.kind = kind;
    }

    /**
     * obj is cast to DynamicScheme on every call, so a wrong argument type fails with
     * ClassCastException only when apply runs, not at construction.
     */
    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 0:
                return MaterialDynamicColors.llll((DynamicScheme) obj);


            case 1:
                return MaterialDynamicColors.IOO((DynamicScheme) obj);

            case 2:
                return MaterialDynamicColors.IlOl((DynamicScheme) obj);

            case 3:
                return MaterialDynamicColors.OII((DynamicScheme) obj);

            case 4:
                return MaterialDynamicColors.OO((DynamicScheme) obj);

            case 5:
                return MaterialDynamicColors.ljjO((DynamicScheme) obj);

            case 6:
                return MaterialDynamicColors.IlII((DynamicScheme) obj);

            case 7:
                return MaterialDynamicColors.jjj((DynamicScheme) obj);

            case 8:
                return MaterialDynamicColors.OOI((DynamicScheme) obj);

            case 9:
                return MaterialDynamicColors.jlj((DynamicScheme) obj);

            case 10:
                return MaterialDynamicColors.lIIl((DynamicScheme) obj);

            case 11:
                return MaterialDynamicColors.Ilj((DynamicScheme) obj);

            case 12:
                return MaterialDynamicColors.IlI((DynamicScheme) obj);

            case 13:
                return MaterialDynamicColors.lIj((DynamicScheme) obj);

            case 14:
                return MaterialDynamicColors.lOjj((DynamicScheme) obj);

            case 15:
                return MaterialDynamicColors.lOll((DynamicScheme) obj);

            case 16:
                return MaterialDynamicColors.llOO((DynamicScheme) obj);

            case 17:
                return MaterialDynamicColors.lllI((DynamicScheme) obj);

            case 18:
                return MaterialDynamicColors.ljll((DynamicScheme) obj);

            case 19:
                return MaterialDynamicColors.lll((DynamicScheme) obj);

            case 20:
                return MaterialDynamicColors.ljI((DynamicScheme) obj);

            case 21:
                return MaterialDynamicColors.lOOj((DynamicScheme) obj);

            case 22:
                return MaterialDynamicColors.ljIj((DynamicScheme) obj);

            case 23:
                return MaterialDynamicColors.ljlO((DynamicScheme) obj);

            case 24:
                return MaterialDynamicColors.lljj((DynamicScheme) obj);

            case 25:
                return MaterialDynamicColors.ljlI((DynamicScheme) obj);

            case 26:
                return MaterialDynamicColors.ljlj((DynamicScheme) obj);

            case 27:
                return MaterialDynamicColors.ljj((DynamicScheme) obj);

            case 28:
                return MaterialDynamicColors.llIj((DynamicScheme) obj);
        }
        // Reached for any kind outside 0 to 28, since every case returns directly. An out-of-range
        // kind therefore returns a value rather than failing.
        return MaterialDynamicColors.lljO((DynamicScheme) obj);
    }
}
