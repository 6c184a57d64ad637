/*
 * A plain mutable record for one category: name, label, group and query strings, several counters
 * and timestamps, an extras map, and two child lists. The constructor sets only query to empty,
 * creates both lists and zeroes elapsed; every other field keeps its Java default until a caller
 * assigns it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public final class Category {
    public ArrayList<Category> channels;
    public long elapsed;
    public LinkedHashMap<Integer, String> extras;
    /** Byte length of this category's records in the episode cache (see sortIndex, lastUpdated). */
    public int flags;
    public String group;
    public int index;
    public long lastUpdated;
    public String label;
    public int level;
    public String name;
    public int position;
    public String query;
    public int sortIndex;
    public PlayerControlCallback source;
    public ArrayList<ChannelItem2> subItems;
    public int type;

    public Category() {
        this.query = "";
        // Both lists start empty and non-null, so CategoryAdapter can add their sizes without null
        // checks.
        this.channels = new ArrayList<>();
        this.subItems = new ArrayList<>();
        this.elapsed = 0L;
    }
}
