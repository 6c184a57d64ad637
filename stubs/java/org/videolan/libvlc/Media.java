// Stand-in for libVLC: its native libraries can't load on a JVM. A Media is only a URI with its
// options; the MediaPlayer stand-in opens it.
package org.videolan.libvlc;

import android.net.Uri;

import org.videolan.libvlc.interfaces.IMedia;

import java.util.ArrayList;
import java.util.List;

public class Media implements IMedia {
    final LibVLC libVLC;
    final Uri uri;
    final List<String> options = new ArrayList<>();
    final Stats stats = new Stats();

    public Media(LibVLC libVLC, Uri uri) {
        this.libVLC = libVLC;
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }

    @Override
    public void addOption(String option) {
        options.add(option);
    }

    @Override
    public Stats getStats() {
        return stats;
    }

    /** The player keeps its own reference, so releasing a handed-over Media changes nothing. */
    @Override
    public void release() {
    }
}
