/*
 * Mutable data holder with public fields and no behaviour of its own; callers set and read the
 * fields directly.
 */
package unnamed;

public final class TrackEntry {
    public int count;
    public int id;
    public int index;
    public String label;
    public String[] options;
    public String path;
    public String subtitle;
    public String tag;
}
