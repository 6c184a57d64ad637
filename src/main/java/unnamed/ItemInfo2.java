package unnamed;

/**
 * Plain mutable holder. Fields stay null, false or 0 until assigned.
 */
public final class ItemInfo2 {
    public boolean enabled;
    public String key, name, label, description, url, tag;
    public long timestamp;
}
