/*
 * Every read and skip adds the bytes actually consumed to total, and advance reports it to the
 * tracker once 64 KiB have passed since the last report. Close then reports any bytes left over,
 * so once closed the tracker's last value is the full count.
 */
package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read through it and reports the running total to the tracker
 * (CallbackDispatcher.setTimeUs) every 64 KiB and once more on close.
 */
public final class ProgressInputStream extends FilterInputStream {
    public final CallbackDispatcher tracker;
    public long total;
    public long reported;

    public ProgressInputStream(InputStream in, CallbackDispatcher tracker) {
        super(in);
        this.tracker = tracker;
    }

    private void advance(long n) {
        // End of stream (-1 from the array read) and a skip of 0 bytes both land here and change
        // nothing.
        if (n <= 0) return;
        total += n;
        // Example: reads of 40000 then 30000 bytes give total 70000, and 70000 - 0 >= 65536, so
        // 70000 is reported and becomes the new baseline.
        if (total - reported >= 65536) {
            reported = total;
            tracker.setTimeUs(total);
        }
    }

    @Override
    public int read() throws IOException {
        int b = super.read();
        if (b >= 0) advance(1);
        return b;
    }

    /**
     * FilterInputStream.read(byte[]) delegates to this three-argument form, so whole-array reads
     * are counted here too.
     */
    @Override
    public int read(byte[] buf, int off, int len) throws IOException {
        int n = super.read(buf, off, len);
        advance(n);
        return n;
    }

    @Override
    public long skip(long n) throws IOException {
        long skipped = super.skip(n);
        advance(skipped);
        return skipped;
    }

    @Override
    public void close() throws IOException {
        // When the last threshold report already covered every byte, for example exactly 65536
        // bytes read, no second report is sent.
        if (total != reported) {
            reported = total;
            tracker.setTimeUs(total);
        }
        super.close();
    }
}
