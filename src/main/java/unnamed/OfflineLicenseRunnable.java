/*
 * Runnable that passes a DRM session, an offline license helper and a settable future to one of
 * three static OfflineLicenseHelper methods, chosen by codecProfile. The three-argument
 * constructor fixes the selector at 1, while the four-argument one takes it from the caller.
 */
package unnamed;

import androidx.media3.exoplayer.drm.DrmSession;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;

import com.google.common.util.concurrent.SettableFuture;

public final class OfflineLicenseRunnable implements Runnable {


    /**
     * Selects the static call made in run: 0 goes to Il, 1 to ll, and any other value to lj.
     */
    public final int codecProfile;








    public final OfflineLicenseHelper helper;

    public final SettableFuture future;


    public final DrmSession session;


        /**
         * Always leads run to the ll branch, because codecProfile is set to 1 here.
         */
        public OfflineLicenseRunnable(DrmSession session, OfflineLicenseHelper helper, SettableFuture future) {
            this.codecProfile = 1;
            this.helper = helper;
            this.session = session;
            this.future = future;
        }

    public OfflineLicenseRunnable(OfflineLicenseHelper helper, SettableFuture future,
            DrmSession drmSession, int codecProfile) {
        this.codecProfile = codecProfile;
        this.helper = helper;
        this.future = future;
        this.session = drmSession;
    }

    @Override
    public final void run() {
        final DrmSession session2;
        final OfflineLicenseHelper helper2;
        final SettableFuture settableFuture;

        // Every branch reads the same three fields and returns right after its call; only the
        // static method differs.
        switch (codecProfile) {
            case 0:
                session2 = session;
                settableFuture = future;
                helper2 = helper;

                OfflineLicenseHelper.Il(session2, helper2, settableFuture);
                return;

            case 1:
                session2 = session;
                settableFuture = future;
                helper2 = helper;

                OfflineLicenseHelper.ll(session2, helper2, settableFuture);
                return;

            default:
                session2 = session;
                settableFuture = future;
                helper2 = helper;

                OfflineLicenseHelper.lj(session2, helper2, settableFuture);
                return;

        }
    }
}
