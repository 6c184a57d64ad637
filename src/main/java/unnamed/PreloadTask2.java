package unnamed;

/**
 * Remote-control tasks run on the main thread. Mode 0, after a device pairs: refreshes the open
 * pairing dialog (new PIN, paired count). Mode 1, posted 5 s after the app's last activity stops:
 * stops the server.
 */
public final class PreloadTask2 implements Runnable {
    public final int mode;

    public PreloadTask2(int mode) {
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                ActivityRef ref = (ActivityRef) RemoteHelper.remoteActivityRef.get();
                if (ref != null && !ref.activity.isFinishing()) {
                    ref.owner.run();
                }
                return;
            default:
                RemoteServer.stopServer();
        }
    }
}
