/*
 * Mutable holder for a playback entry; title and author start as empty strings, not null.
 */
package unnamed;

public final class PlaybackInfo {
    public int index;
    public long startTime;
    public String title = "";
    public String author = "";
    public int flags;
}
