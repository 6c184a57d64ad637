/*
 * Holds one catalogue entry: display text, media URLs, times, a favourite flag and an optional
 * list of child entries. containsId searches the entry and its children.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class ChannelItem2 {

    public int id;
    public String title;
    public String detail;
    public String subtitle;
    public String info;
    public int type;
    public String liveUrl;
    public String posterUrl;
    public String logoUrl;
    public int categoryId;
    public Long startTime;
    public long endTime;
    public Long lastPlayed;
    public String genre;
    public String cast;
    public String director;
    public String extra;
    /** Rating text; no catalogue source fills it, so it stays null. */
    public String rating;
    public ArrayList<ChannelItem2> children;
    public boolean favorite;

    /**
     * Only the fields set here get defaults. Title, detail, subtitle, info, posterUrl, the other
     * text fields and children start null, so readers such as the list adapter null-check them.
     */
    public ChannelItem2() {
        this.favorite = false;
        this.liveUrl = "";
        this.extra = "";
        this.logoUrl = "";
        this.categoryId = 0;
        this.startTime = 0L;
        this.endTime = 0L;
        this.lastPlayed = 0L;
    }

    /**
     * Matches the entry's own id or a direct child's id. Grandchildren are not searched, and when
     * children is null only the own id counts.
     */
    public final boolean containsId(final int n) {
        if (this.id == n) {
            return true;
        }
        if (this.children != null) {
            final Iterator iterator = this.children.iterator();
            while (iterator.hasNext()) {
                if (((ChannelItem2)iterator.next()).id == n) {
                    return true;
                }
            }
        }
        return false;
    }
}
