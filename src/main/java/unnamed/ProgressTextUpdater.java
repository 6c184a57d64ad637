/*
 * Runnable that shows a download's progress in a MessageDialog, using byte counts captured at
 * construction. With a known total, it sets a determinate bar and a message with the percentage
 * and megabytes; otherwise it shows only the downloaded megabytes. It touches views, so it must
 * run on the main thread.
 */
package unnamed;

import android.app.Activity;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.golden8k.iptv.car.R;

import java.util.Locale;

public final class ProgressTextUpdater implements Runnable {
    public final long totalBytes;
    public final ProgressBar progressBar;
    public final long downloadedBytes;
    public final MessageDialog holder;
    public final Activity activity;

    public ProgressTextUpdater(long total, ProgressBar progressBar, long downloaded, MessageDialog holder, Activity activity) {
        this.totalBytes = total;
        this.progressBar = progressBar;
        this.downloadedBytes = downloaded;
        this.holder = holder;
        this.activity = activity;
    }

    @Override
    public final void run() {
        long total = totalBytes;
        long downloaded = downloadedBytes;
        MessageDialog holder = this.holder;
        Activity ctx = activity;
        // A total of 0 or less means the size is unknown, and the progress bar is then left
        // untouched.
        if (total > 0) {
            ProgressBar bar = progressBar;
            bar.setIndeterminate(false);
            // Integer division truncates: 5,242,880 of 10,485,760 bytes gives 50, shown with 5.0
            // and 10.0 MB, since one MB here is 1,048,576 bytes.
            long percent = (downloaded * 100) / total;
            bar.setProgress((int) percent);
            TextView msg = holder.messageView;
            Locale locale = Locale.US;
            String fmt = ctx.getString(R.string.upd_progress);
            float downloadedMb = (float) downloaded / (1024 * 1024);
            float totalMb = (float) total / (1024 * 1024);
            msg.setText(String.format(locale, fmt, percent, downloadedMb, totalMb));
        } else {
            TextView msg = holder.messageView;
            Locale locale = Locale.US;
            String fmt = ctx.getString(R.string.upd_progress_mb);
            float downloadedMb = (float) downloaded / (1024 * 1024);
            msg.setText(String.format(locale, fmt, downloadedMb));
        }
    }
}
