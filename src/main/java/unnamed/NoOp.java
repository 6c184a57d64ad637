/*
 * Static holder for one method with an empty body.
 */
package unnamed;

public abstract class NoOp {
    public static void doNothing() {}
}
