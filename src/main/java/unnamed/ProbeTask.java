package unnamed;

import android.os.AsyncTask;

import com.valterel.code.PlayerActivity;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Resolves a VOD or series address before it is played: redirects (up to five, also across http
 * and https) are followed in the background, and the final address goes to playUrl. The result is
 * dropped when the task was cancelled or another start raised lastBackPressTime meanwhile. When
 * resolving fails the original address is played, so the player reports the error.
 */
public final class ProbeTask extends AsyncTask<String, Void, String> {
    public final PlayerActivity activity;
    public final long token;

    public ProbeTask(PlayerActivity activity, long token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    protected String doInBackground(String... urls) {
        String url = urls[0];
        for (int hop = 0; hop < 5 && !isCancelled(); hop++) {
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setInstanceFollowRedirects(false);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                int code = conn.getResponseCode();
                String location = conn.getHeaderField("Location");
                if (code < 300 || code >= 400 || location == null) return url;
                url = new URL(new URL(url), location).toString();
            } catch (Exception e) {
                return url;
            } finally {
                if (conn != null) conn.disconnect();
            }
        }
        return url;
    }

    @Override
    protected void onPostExecute(String url) {
        PlayerActivity a = activity;
        if (isCancelled() || token != a.lastBackPressTime || a.isFinishing()) return;
        if (a.loadTask == this) a.loadTask = null;
        a.playUrl(url);
    }
}
