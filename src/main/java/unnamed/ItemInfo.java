package unnamed;

/**
 * Plain mutable holder with no checks on any field.
 */
public final class ItemInfo {
    public String label;
    public int position;
    public int code;
    public boolean enabled;
}
