// Stand-in for libVLC: its native libraries can't load on a JVM.
package org.videolan.libvlc.interfaces;

public abstract class AbstractVLCEvent {
    public final int type;

    protected AbstractVLCEvent(int type) {
        this.type = type;
    }
}
