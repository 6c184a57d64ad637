/*
 * Mirrors unfinished playback history into the Android TV Watch Next row. startWatchNext proceeds
 * only on a leanback device running Android O or later outside lite mode. It copies
 * AppState.watchHistory under that map's lock and starts a thread named watch-next with the copy.
 * updateWatchNext filters and sorts entries, reads the provider rows this code can see, and
 * updates, replaces or inserts one row per entry. It then deletes rows it did not touch. Rows are
 * matched through COLUMN_INTERNAL_PROVIDER_ID, which holds a status:width key. The poster lookup
 * can block on the network for up to about 10 s per URL.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.tv.TvContract;
import android.os.Build;

import com.valterel.code.SplashActivity;

import java.util.HashMap;

public abstract class WatchNextHelper {

    /** Poster URL → https target of its redirect, filled on first lookup. Not synchronized. */
    public static final HashMap<String, String> redirectCache =
            new HashMap<String, String>();

    public static final Object updateLock = new Object();

    /**
     * Returns without doing anything for a null context, before Android O, on a device without
     * leanback, or in lite mode. The null test comes before getPackageManager, so a null context
     * does not throw.
     */
    public static void startWatchNext(android.content.Context c) {
        boolean leanback = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && c != null
                && c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
        if (!leanback || EngineHelper.isLiteMode(c)) return;
        // Only the application context goes to the thread, not the caller's context.
        final android.content.Context app = c.getApplicationContext();
        final java.util.ArrayList<PlaybackProgress> seed = new java.util.ArrayList<>();
        // Copies the values while holding the map's monitor. The thread then gets a list that
        // later additions to or removals from the history cannot change.
        synchronized (AppState.watchHistory) { seed.addAll(AppState.watchHistory.values()); }
        new Thread(new DispatchRunnable4(0x1b, app, seed), "watch-next").start();
    }

    /** Syncs unfinished entries to the launcher's Watch Next row: updates, inserts and prunes by key. */
    public static void updateWatchNext(android.content.Context c, java.util.ArrayList<PlaybackProgress> rows) {
        // Kids mode: sync an empty list so every existing row is pruned.
        if (EngineHelper.isKidsModeOn()) {
            rows = new java.util.ArrayList<>();
        }
        java.util.ArrayList<PlaybackProgress> unfinished = new java.util.ArrayList<>();
        for (PlaybackProgress h : rows) {
            // Keeps an entry only if it is non-null, has a non-zero status, has more than 5000 in
            // bytesDone (used below as the position in ms) and is not complete. An entry at 4,000
            // ms is dropped.
            if (h != null && h.status != 0 && h.bytesDone > 5000 && !h.isComplete())
                unfinished.add(h);
        }
        // Sort, then keep at most 10 entries
        java.util.Collections.sort(unfinished, new SwitchComparator(0xe));
        // Takes the first 10 after sorting. With 14 candidates the last 4 are left out, and their
        // existing rows are pruned below.
        java.util.List<PlaybackProgress> top = unfinished.size() > 10
                ? unfinished.subList(0, 10) : unfinished;

        android.content.ContentResolver cr = c.getContentResolver();
        android.net.Uri uri = TvContract.WatchNextPrograms.CONTENT_URI;

        // Map existing rows: key -> {programId, browsable}.
        final java.util.HashMap<String, long[]> existing = new java.util.HashMap<>();
        try (Cursor cur = cr.query(uri, new String[]{TvContract.WatchNextPrograms._ID,
                        TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID,
                        TvContract.WatchNextPrograms.COLUMN_BROWSABLE},
                null, null, null)) {
            // A null cursor aborts the whole sync before any update, insert or delete.
            if (cur == null) return;
            while (cur.moveToNext()) {
                String key = cur.getString(1);
                // Rows without a provider id are never added to existing, so the prune loop below
                // never deletes them. For duplicate keys, the last row read wins.
                if (key != null) existing.put(key, new long[]{cur.getLong(0), cur.getInt(2)});
            }
        }

        final java.util.HashSet<String> seen = new java.util.HashSet<>();
        for (PlaybackProgress h : top) {
            // Key combines type+channelId so movie 999 and series 999 get separate slots ("0:999" vs "1:999")
            String key = h.status + ":" + h.width;
            seen.add(key);

            // Status 2 becomes a TV episode; every other status becomes a movie.
            int type = h.status == 2
                    ? TvContract.WatchNextPrograms.TYPE_TV_EPISODE
                    : TvContract.WatchNextPrograms.TYPE_MOVIE;
            int watchNextType = TvContract.WatchNextPrograms.WATCH_NEXT_TYPE_CONTINUE;

            ContentValues cv = new ContentValues();
            cv.put(TvContract.WatchNextPrograms.COLUMN_INTERNAL_PROVIDER_ID, key);
            cv.put(TvContract.WatchNextPrograms.COLUMN_TYPE, type);
            cv.put(TvContract.WatchNextPrograms.COLUMN_WATCH_NEXT_TYPE, watchNextType);
            cv.put(TvContract.WatchNextPrograms.COLUMN_TITLE,
                    h.title != null ? h.title : "");
            String poster;
            // A positive flags value selects a category logo. Otherwise width selects the VOD
            // poster; for width 999 that is serverUrl/logo/vod/999.jpg.
            if (h.flags > 0) {
                poster = AppState.serverUrl + "/logo/cat/" + h.flags;
            } else {
                poster = UrlBuilder.buildUrl(
                    new StringBuilder().append(AppState.serverUrl).append("/logo/vod/"), ".jpg", h.width);
            }
            boolean isHttpish = poster != null
                                 && !poster.startsWith("https://");
            if (isHttpish) {
                String resolved = redirectCache.get(poster);
                if (resolved == null) {
                    // Follow one redirect by hand; keep it only when it leads to https.
                    java.net.HttpURLConnection conn = null;
                    try {
                        conn = (java.net.HttpURLConnection)
                                new java.net.URL(poster).openConnection();
                        // Redirects are not followed automatically, so only the first Location
                        // header is examined, and it is accepted only when it points to https.
                        conn.setInstanceFollowRedirects(false);
                        conn.setConnectTimeout(5_000);
                        conn.setReadTimeout(5_000);
                        int code = conn.getResponseCode();
                        String loc = conn.getHeaderField("Location");
                        if (code >= 300 && code < 400 && loc != null
                                && loc.startsWith("https://")) {
                            resolved = loc;
                        } else {
                            resolved = poster;
                        }
                    } catch (Exception ignored) {
                        // Any failure, including a 5 s connect or read timeout, keeps the original
                        // URL.
                        resolved = poster;
                    } finally {
                        if (conn != null) conn.disconnect();
                    }
                    // Only https redirects are cached, so a URL that does not redirect is probed
                    // again on every sync.
                    if (!resolved.equals(poster)) {
                        redirectCache.put(poster, resolved);
                    }
                }
                poster = resolved;
            }
            cv.put(TvContract.WatchNextPrograms.COLUMN_POSTER_ART_URI, poster);
            // 5 is the movie-poster aspect ratio (1:1.441); the platform's TvContract names no constant for it.
            cv.put(TvContract.WatchNextPrograms.COLUMN_POSTER_ART_ASPECT_RATIO, 5);

            // Clamped before the int cast, so values above Integer.MAX_VALUE (about 24.8 days in
            // ms) become MAX_VALUE instead of wrapping to a negative number.
            int posMs = (int) Math.min(Integer.MAX_VALUE, h.bytesDone);
            cv.put(TvContract.WatchNextPrograms.COLUMN_LAST_PLAYBACK_POSITION_MILLIS, posMs);
            // The duration column is left unset when totalLength is zero or negative.
            if (h.totalLength > 0) {
                int durMs = (int) Math.min(Integer.MAX_VALUE, h.totalLength);
                cv.put(TvContract.WatchNextPrograms.COLUMN_DURATION_MILLIS, durMs);
            }
            cv.put(TvContract.WatchNextPrograms.COLUMN_LAST_ENGAGEMENT_TIME_UTC_MILLIS,
                    h.startTime);
            // NEW_TASK with CLEAR_TASK opens SplashActivity in a fresh task. The extras repeat the
            // status and width already present in the data URI.
            Intent i = new Intent(c, SplashActivity.class)
                .setAction(Intent.ACTION_VIEW)
                .setData(android.net.Uri.parse("valterel://resume/" + h.status + "/" + h.width))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .putExtra("INITIAL_MODE", h.status)
                .putExtra("INITIAL_HISTORY", true)
                .putExtra("INITIAL_HISTORY_CHN_ID", h.width);
            // Stored in intent: scheme form so that the launcher can parse it back into this
            // Intent.
            String iu = i.toUri(Intent.URI_INTENT_SCHEME);
            cv.put(TvContract.WatchNextPrograms.COLUMN_INTENT_URI, iu);

            long[] row = existing.get(key);
            // A row counts as browsable only if it exists and its COLUMN_BROWSABLE value is
            // non-zero.
            boolean browsable = row != null && row[1] != 0;
            if (browsable) {
                // Existing browsable row → update in place.
                cr.update(TvContract.buildWatchNextProgramUri(row[0]), cv, null, null);
            } else {
                // New item, or an existing non-browsable row → replace it with a fresh row.
                if (row != null) cr.delete(TvContract.buildWatchNextProgramUri(row[0]), null, null);
                cr.insert(uri, cv);
            }
        }

        // Delete every row whose key is no longer in the synced list.
        for (java.util.Map.Entry<String, long[]> e : existing.entrySet()) {
            // Rows whose keys were written in this pass are kept. In kids mode nothing is written,
            // so every row with a provider id is deleted.
            if (seen.contains(e.getKey())) continue;
            cr.delete(TvContract.buildWatchNextProgramUri(e.getValue()[0]), null, null);
        }
    }

}
