// Stand-in for libVLC: its native libraries can't load on a JVM. Only the members the app uses.
package org.videolan.libvlc.interfaces;

import android.net.Uri;

public interface IMedia {
    /** Player states as libVLC numbers them. */
    final class State {
        public static final int NothingSpecial = 0;
        public static final int Opening = 1;
        public static final int Playing = 3;
        public static final int Paused = 4;
        public static final int Stopped = 5;
        public static final int Ended = 6;
        public static final int Error = 7;
    }

    class Stats {
        /** Bytes read from the input so far. */
        public int readBytes;
    }

    class VideoTrack {
        public int width;
        public int height;
        public int sarNum;
        public int sarDen;
    }

    Uri getUri();

    void addOption(String option);

    Stats getStats();

    void release();
}
