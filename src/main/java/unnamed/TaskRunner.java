/*
 * Deferred UI actions picked by the int given at construction, with up to four untyped arguments
 * cast per branch. Kind 3 toggles a string in a selection set and redraws its checkbox label. The
 * default kind checks a typed name, then either closes the dialog and hands the name to a callback
 * or shows a hint.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.concurrent.futures.CallbackToFutureAdapter;
import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.hls.HlsInterstitialsAdsLoader;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.source.preload.PreloadException;

import com.golden8k.iptv.car.R;
import com.google.common.base.Predicate;

import java.util.HashSet;

public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public TaskRunner(int kind, Object first, Object second, Object third, Object fourth) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        switch(this.kind) {
            case 0:
                throw new UnsupportedOperationException("BasePreloadManager internal");
            case 1:
                throw new UnsupportedOperationException("BasePreloadManager internal");
            case 2:
                throw new UnsupportedOperationException("HlsInterstitialsAdsLoader internal");
            case 3:
                final HashSet set = (HashSet) this.first;
                final String s = (String) this.second;
                // remove returns false when the string was absent, so one call either takes it out
                // or puts it in.
                if (!set.remove(s)) {
                    set.add(s);
                }
                ((TextView[]) this.third)[0].setText((CharSequence) ((set.contains(s) ? "☑  " : "☐  ") + (String) this.fourth));
                return;
            default:
                final String name = ((EditText) this.first).getText().toString().trim();
                // Whitespace-only input trims to empty and counts as no name. The hint toast uses
                // duration 0, which is LENGTH_SHORT, and the dialog stays open for another try.
                if (name.isEmpty()) {
                    Toast.makeText((Activity) this.second, R.string.profiles_name_hint, 0).show();
                } else {
                    ((Dialog) this.third).dismiss();
                    ((NameCallback) this.fourth).onNameChanged(name);
                }
                return;
        }
    }

}
