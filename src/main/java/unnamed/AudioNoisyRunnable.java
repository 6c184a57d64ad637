/*
 * Runs one of two static AudioBecomingNoisyManager methods on the stored manager: kind 0 calls ll,
 * and any other kind calls lI.
 */
package unnamed;

import androidx.media3.common.audio.AudioBecomingNoisyManager;

public final class AudioNoisyRunnable implements Runnable {
    public final int kind;
    public final AudioBecomingNoisyManager manager;

    /**
     * The kind is fixed here, so an instance runs the same call every time.
     */
    public AudioNoisyRunnable(AudioBecomingNoisyManager audioBecomingNoisyManager, int kind) {
        this.kind = kind;
        this.manager = audioBecomingNoisyManager;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AudioBecomingNoisyManager.ll(this.manager);
                return;
            default:
                AudioBecomingNoisyManager.lI(this.manager);
        }
    }
}
