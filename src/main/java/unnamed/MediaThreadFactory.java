/*
 * Thread factory that gives every thread it creates the name passed at construction.
 */
package unnamed;

import androidx.media3.common.util.Util;

import java.util.concurrent.ThreadFactory;

public final class MediaThreadFactory implements ThreadFactory {

    public final int kind;
    public final String name;

    public MediaThreadFactory(String str, int kind) {
        this.kind = kind;
        this.name = str;
    }


    /**
     * The kind value does not change the result: both branches create an unstarted thread running
     * r with the same name.
     */
    @Override
    public final Thread newThread(Runnable r) {
        // Both kinds make a plain thread with the given name.
        switch (kind) {
            case 0:
                return new Thread(r, name);
            default:
                return new Thread(r, name);
        }
    }
}
