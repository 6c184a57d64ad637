// Stand-in for libVLC: its native libraries can't load on a JVM. Holds the options and user agent
// that the players built from it use.
package org.videolan.libvlc;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LibVLC {
    final Context context;
    final List<String> options;
    String userAgent = "LibVLC";

    public LibVLC(Context context, List<String> options) {
        this.context = context;
        this.options = options != null ? new ArrayList<>(options) : new ArrayList<String>();
    }

    /** http is the HTTP User-Agent sent when a stream is opened. */
    public void setUserAgent(String name, String http) {
        this.userAgent = http;
    }

    public void release() {
    }
}
