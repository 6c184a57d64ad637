/*
 * Turns a fixed integer selector into a one-argument function. Each instance binds a
 * MaterialDynamicColors object and an id at construction. Every apply call casts its argument to
 * DynamicScheme and passes it, together with that bound object, to one static
 * MaterialDynamicColors method chosen by the id. Ids 0 through 28 each pick their own method, and
 * every other value goes to the default branch. The class keeps no mutable state of its own, so
 * one instance can be applied any number of times and always dispatches to the same method.
 */
package unnamed;

/** Maps a DynamicScheme to the MaterialDynamicColors entry selected by {@code id}. */
public final class DynamicColorFunction implements java.util.function.Function {
    /**
     * Selector fixed for the life of the instance. A value outside 0 to 28, including a negative
     * one, is not rejected: it reaches the default branch.
     */
    public final int id;
    /**
     * Passed unchanged as the first argument of whichever static method the id selects. It is not
     * checked for null here, so whether null is accepted depends on the called method.
     */
    public final com.google.android.material.color.utilities.MaterialDynamicColors colors;

    /**
     * The argument order is colors, then id, which is the reverse of the field declarations.
     * Callers must pass them in this order.
     */
    public DynamicColorFunction(com.google.android.material.color.utilities.MaterialDynamicColors colors, int id) {
        this.id = id;
        this.colors = colors;
    }

    /**
     * This implements the raw Function, so the compiler checks neither the argument type nor the
     * result type. At run time the argument must be a DynamicScheme or null: any other object
     * makes the cast in the chosen branch throw ClassCastException, while null passes the cast and
     * goes to the method as is.
     */
    @Override // java.util.function.Function
    public final Object apply(Object apply0) {
        // Each case returns directly, so no branch falls through into the next. For example, id 3
        // calls only Illj, and id 29 or id -1 calls only IlO.
        switch (id) {
            // Every branch has the same shape: the bound colors object comes first and the cast
            // scheme second. The branches differ only in which static method receives them.
            case 0: return com.google.android.material.color.utilities.MaterialDynamicColors.IljO(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 1: return com.google.android.material.color.utilities.MaterialDynamicColors.lOl(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 2: return com.google.android.material.color.utilities.MaterialDynamicColors.lOlj(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 3: return com.google.android.material.color.utilities.MaterialDynamicColors.Illj(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 4: return com.google.android.material.color.utilities.MaterialDynamicColors.lOOI(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 5: return com.google.android.material.color.utilities.MaterialDynamicColors.lIOj(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 6: return com.google.android.material.color.utilities.MaterialDynamicColors.jOl(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 7: return com.google.android.material.color.utilities.MaterialDynamicColors.Ol(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 8: return com.google.android.material.color.utilities.MaterialDynamicColors.lOOl(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 9: return com.google.android.material.color.utilities.MaterialDynamicColors.OOO(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 10: return com.google.android.material.color.utilities.MaterialDynamicColors.lIlO(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 11: return com.google.android.material.color.utilities.MaterialDynamicColors.lOI(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 12: return com.google.android.material.color.utilities.MaterialDynamicColors.ljO(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 13: return com.google.android.material.color.utilities.MaterialDynamicColors.Olj(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 14: return com.google.android.material.color.utilities.MaterialDynamicColors.IljI(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 15: return com.google.android.material.color.utilities.MaterialDynamicColors.ljIl(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 16: return com.google.android.material.color.utilities.MaterialDynamicColors.llII(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 17: return com.google.android.material.color.utilities.MaterialDynamicColors.ljl(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 18: return com.google.android.material.color.utilities.MaterialDynamicColors.lOlI(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 19: return com.google.android.material.color.utilities.MaterialDynamicColors.IOl(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 20: return com.google.android.material.color.utilities.MaterialDynamicColors.Oj(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 21: return com.google.android.material.color.utilities.MaterialDynamicColors.lIIO(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 22: return com.google.android.material.color.utilities.MaterialDynamicColors.lOIj(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 23: return com.google.android.material.color.utilities.MaterialDynamicColors.Ijj(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 24: return com.google.android.material.color.utilities.MaterialDynamicColors.lIl(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 25: return com.google.android.material.color.utilities.MaterialDynamicColors.IlIl(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 26: return com.google.android.material.color.utilities.MaterialDynamicColors.jjI(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 27: return com.google.android.material.color.utilities.MaterialDynamicColors.lIO(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            case 28: return com.google.android.material.color.utilities.MaterialDynamicColors.lIOl(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
            // Handles every id not listed above, so an out-of-range selector silently returns
            // IlO's result instead of raising an error.
            default: return com.google.android.material.color.utilities.MaterialDynamicColors.IlO(colors, (com.google.android.material.color.utilities.DynamicScheme) apply0);
        }
    }

}
