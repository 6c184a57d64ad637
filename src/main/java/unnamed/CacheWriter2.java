package unnamed;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

/**
 * Writes the episode records of one login answer to episodes_<time>.dat in the given directory
 * (CatalogUtil.readEntries fills dataOut, bytesWritten, count and offsets). commit() sorts the
 * offsets, writes them to the matching .idx file (an int count, then the longs, as
 * CatalogUtil.loadCatalogFile reads them), publishes them as AppHelper.packedIndex /
 * activeEngineSlot and removes older episode files. Without a commit, close() and rollback() delete
 * both files.
 */
public final class CacheWriter2 {
    public final File dir;
    public final File dataFile;
    public final File indexFile;
    public final DataOutputStream dataOut;
    public final PlayerControlCallback callback;
    public long bytesWritten;
    public int count;
    public long[] offsets = new long[1024];
    public boolean committed;
    public boolean closed;

    public CacheWriter2(File dir) throws IOException {
        this.dir = dir;
        String base = "episodes_" + System.currentTimeMillis();
        this.dataFile = new File(dir, base + ".dat");
        this.indexFile = new File(dir, base + ".idx");
        this.dataOut = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(dataFile), 65536));
        this.callback = new PlayerControlCallback(dataFile);
    }

    public synchronized void commit() throws IOException {
        dataOut.close();
        closed = true;
        long[] sorted = Arrays.copyOf(offsets, count);
        // Sorted by record id (high 32 bits), as AppHelper.lookupPacked searches it.
        Arrays.sort(sorted);
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(indexFile), 65536))) {
            out.writeInt(sorted.length);
            for (long value : sorted) {
                out.writeLong(value);
            }
        }
        committed = true;
        AppHelper.packedIndex = sorted;
        AppHelper.activeEngineSlot = callback;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (name.startsWith("episodes_") && !file.equals(dataFile) && !file.equals(indexFile)) {
                    file.delete();
                }
            }
        }
    }

    public void rollback() {
        close();
    }

    public synchronized void close() {
        if (!closed) {
            closed = true;
            try {
                dataOut.close();
            } catch (IOException ignored) {
            }
        }
        if (!committed) {
            dataFile.delete();
            indexFile.delete();
        }
    }
}
