package unnamed;

/**
 * String joining helpers for urls, keys and labels.
 */
public final class UrlBuilder {

    /** prefix, id, suffix: (".../logo/chn/", ".png", 42) gives ".../logo/chn/42.png". */
    public static String buildUrl(StringBuilder prefix, String suffix, int id) {
        return prefix.append(id).append(suffix).toString();
    }

    /** builder followed by first and second. */
    public static String join(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    public static String concat(String first, String second, String third) {
        return first + second + third;
    }
}
