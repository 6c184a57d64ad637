/*
 * A mutable progress and metadata record for one playback, which derives a percentage and a
 * completion test from bytesDone and totalLength.
 */
package unnamed;

public final class PlaybackProgress {

    public int retryCount;
    public long startTime;
    public int errorCode;
    public int bufferCount;
    public long totalLength;
    public long bytesDone;
    public int flags = 0;
    public String title;
    public int width;
    public int height;
    public int status;

    public int getPercent() {
        if (totalLength <= 0 || bytesDone <= 0) return 0;
        // The result is clamped to 0..100, and a missing total or no bytes gives 0. For example,
        // 750 of 1000 gives 75.
        return Math.max(0, Math.min(100, (int) (bytesDone * 100 / totalLength)));
    }

    public boolean isComplete() {
        if (totalLength <= 0 || bytesDone <= 0) return false;
        // Playback counts as complete at 95%: with a total of 1000, 950 bytes done is enough.
        return bytesDone >= totalLength * 95 / 100;
    }

}
