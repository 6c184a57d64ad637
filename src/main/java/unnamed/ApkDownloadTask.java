/*
 * Runs off the UI thread to fetch the APK from the address in info.first and write it to the apk
 * file, streaming in 64 KiB chunks. Progress goes back to the UI through ProgressTextUpdater, and
 * the loop stops early once the UI sets element 0 of the shared cancel array. Every path, whether
 * success, HTTP error, exception or cancel, ends with exactly one ApkPostDownloadTask posted in
 * mode 0, which checks the file, deletes it or starts the install.
 */
package unnamed;

import android.app.Activity;
import android.widget.ProgressBar;

import com.golden8k.iptv.car.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads the update APK into the target directory while updating the progress
 * dialog, then posts the result to ApkPostDownloadTask on the UI thread. */
public final class ApkDownloadTask implements Runnable {
    public final File outDir, apk;
    /**
     * Its first string is the download address; the whole object is also handed on to
     * ApkPostDownloadTask.
     */
    public final StringTriple info;
    public final Activity activity;
    /**
     * A one-element array shared with the UI. The read loop and ApkPostDownloadTask both check
     * element 0.
     */
    public final boolean[] cancelFlag;
    public final ProgressBar progressBar;
    public final MessageDialog target;

    public ApkDownloadTask(File outDir, File apk, StringTriple info,
                           Activity activity, boolean[] cancelFlag,
                           ProgressBar progressBar, MessageDialog dialog) {
        this.outDir = outDir;
        this.apk = apk;
        this.info = info;
        this.activity = activity;
        this.cancelFlag = cancelFlag;
        this.progressBar = progressBar;
        this.target = dialog;
    }

    @Override
    public void run() {
        // Error text for the UI, null when the download succeeded or was cancelled
        String error;
        HttpURLConnection conn = null;
        try {
            File dir = this.outDir;
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // An earlier file is removed first, so a failed or cancelled run never leaves an old
            // APK under this name.
            if (this.apk.exists()) {
                this.apk.delete();
            }

            String address = this.info.first;
            // A timestamp query parameter, together with the no-cache headers, keeps intermediate
            // caches from serving an older copy.
            URL url = new URL(address + "?t=" + System.currentTimeMillis());
            conn = (HttpURLConnection) url.openConnection();
            conn.setUseCaches(false);
            conn.setRequestProperty("Cache-Control", "no-cache");
            conn.setRequestProperty("Pragma", "no-cache");
            // A connect timeout of 15 s or a read stall of 30 s throws, and the catch turns that
            // into upd_failed.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);

            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                error = this.activity.getString(R.string.upd_http_error, Integer.valueOf(code), address);
            } else {
                // Stays -1 when Content-Length is missing or cannot be parsed; progress then
                // counts buffers, and the completeness check is skipped.
                long total = -1;
                try {
                    String cl = conn.getHeaderField("Content-Length");
                    if (cl != null) {
                        total = Long.parseLong(cl);
                    }
                } catch (Exception e) {
                }

                byte[] buf = new byte[65536];
                long done = 0;
                try (InputStream in = conn.getInputStream()) {
                    try (OutputStream out = new FileOutputStream(this.apk)) {
                        int lastPct = -1;
                        while (true) {
                            int len = in.read(buf);
                            if (len <= 0) {
                                break;
                            }
                            // This check runs after the read, so a chunk that was already read is
                            // thrown away instead of written.
                            if (this.cancelFlag[0]) {
                                break;
                            }
                            out.write(buf, 0, len);
                            done += len;
                            // With a known total of 1,000,000 bytes, done = 65,536 gives 6
                            // percent. With no total, done = 200,000 gives 3, which is the number
                            // of whole buffers read.
                            int pct = total > 0 ? (int) ((100 * done) / total) : (int) (done / buf.length);
                            // The UI is posted only when the value changes, so a known total
                            // produces at most about 101 progress updates.
                            if (pct != lastPct) {
                                this.activity.runOnUiThread(new ProgressTextUpdater(total,
                                    this.progressBar, done, this.target, this.activity));
                                lastPct = pct;
                            }
                        }
                    }
                }
                // The download counts as incomplete only if it was not cancelled, the length is
                // known and the byte count differs. A cancel leaves error null, and
                // ApkPostDownloadTask then deletes the file.
                error = !this.cancelFlag[0] && total > 0 && done != total
                        ? this.activity.getString(R.string.upd_incomplete) : null;
            }
        } catch (Exception e) {
            // A bad URL, an I/O failure or a timeout anywhere above ends up here with one generic
            // message.
            error = this.activity.getString(R.string.upd_failed);
        } finally {
            if (conn != null) {
                // Runs on every path, so the connection is released even after an exception.
                conn.disconnect();
            }
        }
        this.activity.runOnUiThread(new ApkPostDownloadTask(this.activity,
                this.target, this.cancelFlag, this.apk, error, this.info, 0));
    }
}
