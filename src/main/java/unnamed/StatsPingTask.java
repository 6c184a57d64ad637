/*
 * Fire-and-forget request that sends a mode and an id as query parameters to a stats endpoint and
 * ignores the reply.
 */
package unnamed;

import java.net.HttpURLConnection;
import java.net.URL;

public final class StatsPingTask implements Runnable {

    public final int mode;
    public final int id;

    public StatsPingTask(int mode, int id) {
        this.mode = mode;
        this.id = id;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int mode = this.mode;
        int id = this.id;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL("https://stats.example/vx-top.php?m=" + mode + "&id=" + id).openConnection();
            // Both timeouts are 8000 ms.
            connection.setConnectTimeout(8000);
            connection.setReadTimeout(8000);
            connection.setRequestProperty("User-Agent", "MediaApp");
            try {
                // Fetching the response code sends the request and waits for the reply; its value
                // is discarded.
                connection.getResponseCode();
            } finally {
                // Runs even when reading the response code throws.
                connection.disconnect();
            }
        } catch (Exception ignored) {
        }
    }
}
