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


    @Override
    public final Thread newThread(Runnable r) {
        // Kind 0 uses one Util method and every other kind uses the other. Both get the same name.
        switch (kind) {
            case 0:
                return Util.lO(name, r);
            default:
                return Util.Il(name, r);
        }
    }
}
