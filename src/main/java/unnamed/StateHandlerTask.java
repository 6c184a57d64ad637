/*
 * Runnable that carries a BackgroundThreadStateHandler and a value for later use. run passes both
 * to one of two static handler methods.
 */
package unnamed;

import androidx.media3.common.util.BackgroundThreadStateHandler;

public final class StateHandlerTask implements Runnable {
    public final int type;
    public final BackgroundThreadStateHandler handler;
    public final Object value;

    public StateHandlerTask(BackgroundThreadStateHandler backgroundThreadStateHandler, Object obj, int i) {
        this.type = i;
        this.handler = backgroundThreadStateHandler;
        this.value = obj;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Type 0 calls lI; any other value calls lj.
        switch (this.type) {
            case 0:
                BackgroundThreadStateHandler.lI(this.handler, this.value);
                break;
            default:
                BackgroundThreadStateHandler.lj(this.handler, this.value);
                break;
        }
    }
}
