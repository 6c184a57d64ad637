package unnamed;

/**
 * Preference keys from two numbers: build(1, 42, "sent_", "_") gives "sent_1_42".
 */
public abstract class KeyBuilder {
    public static String build(int first, int second, String prefix, String separator) {
        return prefix + first + separator + second;
    }
}
