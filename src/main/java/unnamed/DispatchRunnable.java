/*
 * Wraps one object and one long so that a single call can run later; mode decides how the object
 * is cast, so a payload of the wrong type for its mode fails with ClassCastException when run
 * executes.
 */
package unnamed;

import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.source.preload.PreloadMediaSource;

import com.golden8k.iptv.car.R;
import com.valterel.code.LoginActivity;

import java.util.Locale;

/** Runnable carrying an object and a long value; mode picks what is done with them. */
public final class DispatchRunnable implements Runnable {
    public final int mode;
    public final Object payload;
    public final long value;

    public DispatchRunnable(Object payload, long value, int mode) {
        this.mode = mode;
        this.payload = payload;
        this.value = value;
    }

    @Override
    public final void run() {
        long value = this.value;
        Object obj = this.payload;
        switch (mode) {
            case 0:
                ((AudioRendererEventListener.EventDispatcher) obj).positionAdvancing(value);
                break;
            case 1:
                ((DetailsPanel) obj).host.seekToPosition(value);
                break;
            case 2:
                LoginActivity owner = (LoginActivity) obj;
                // The value is a byte count shown in mebibytes: dividing by 1048576 (2^20) turns
                // 5242880 into 5.0, and Locale.US makes the decimal separator a point.
                owner.messageView.setText(String.format(Locale.US, owner.getString(R.string.login_progress), Float.valueOf(value / 1048576f)));
                break;
            default:
                throw new UnsupportedOperationException("PreloadMediaSource internal");
        }
    }
}
