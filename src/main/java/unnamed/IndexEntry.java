/*
 * Holds an entry with a fixed key and position and a changeable label, and derives an upper-cased
 * initial from that label.
 */
package unnamed;

import java.util.Locale;

public final class IndexEntry {
    public final String key;
    public String label;
    public final int position;

    public IndexEntry(String key, String label, int position) {
        this.key = key;
        this.label = label;
        this.position = position;
    }

    public final String initial() {
        // A null or blank label gives "?". Otherwise the result is the first code point, so a
        // surrogate pair stays whole, upper-cased in the root locale.
        String text = label == null ? "" : label.trim();
        if (text.isEmpty()) return "?";
        return new String(Character.toChars(text.codePointAt(0))).toUpperCase(Locale.ROOT);
    }
}
