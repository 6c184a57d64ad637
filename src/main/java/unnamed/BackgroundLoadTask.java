/*
 * Loads a list when run and hands the outcome to the owning activity's mainHandler as an updater
 * Runnable. kind 0 treats payload as a String key for a RadioActivity and posts a
 * RadioListUpdater. Any other kind treats payload as a FeedLoader for a YtActivity and posts a
 * YtResultsUpdater. requestId and flag pass through to the updater unchanged. A failed load inside
 * the try still posts an update, with a null list or an error string.
 */
package unnamed;

import android.app.Activity;

import com.valterel.code.RadioActivity;
import com.valterel.yt.YtActivity;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public final class BackgroundLoadTask implements Runnable {
    /**
     * kind selects the branch in run: 0 for the radio list, every other value for the feed loader.
     */
    public final int kind;
    public final Activity activity;
    public final Object payload;
    public final int requestId;
    public final boolean flag;

    public BackgroundLoadTask(Activity activity, Object payload, int requestId, boolean flag, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.payload = payload;
        this.requestId = requestId;
        this.flag = flag;
    }

    @Override
    public final void run() {
        List stationsForCountry;
        Activity activity = this.activity;
        Object payload = this.payload;
        switch (this.kind) {
            case 0:
                // The payload and activity casts sit outside the try, so a payload that is not a
                // String, or an activity that is not a RadioActivity, throws out of run and
                // nothing is posted.
                String str = (String) payload;
                int defaultIndex = RadioActivity.DEFAULT_INDEX;
                boolean flag = this.flag;
                RadioActivity radioActivity = (RadioActivity) activity;
                radioActivity.getClass();
                try {
                    // Keys are matched in order: "fav" and "recent" read saved lists, "c:" and
                    // "k:" pass the text after the two-character prefix to RadioBrowser, and "q:"
                    // builds a name search. For example "c:XY" asks for stations of "XY". An
                    // unknown key yields a null list, and so does a null key, whose equals call
                    // throws inside the try.
                    if (str.equals("fav")) {
                        stationsForCountry = AppHelper.loadList(radioActivity, "favorites");
                    } else if (str.equals("recent")) {
                        stationsForCountry = AppHelper.loadList(radioActivity, "recent");
                    } else if (str.startsWith("c:")) {
                        stationsForCountry = RadioBrowser.getStationsForCountry(radioActivity, str.substring(2));
                    } else if (str.startsWith("k:")) {
                        stationsForCountry = RadioBrowser.searchStations(radioActivity, str.substring(2));
                    } else if (str.startsWith("q:")) {
                        String query = str.substring(2);
                        String[] countryCodes = RadioBrowser.arabCountryCodes;
                        try {
                            // If encoding throws, the raw query text is sent as it is.
                            query = URLEncoder.encode(query, "UTF-8");
                        } catch (Exception ignored) {
                        }
                        // The search asks for at most 150 stations ordered by votes in reverse,
                        // with hidebroken set, and parseStations turns the fetched response into
                        // the list.
                        stationsForCountry = RadioBrowser.parseStations(RadioBrowser.fetchUrl("/json/stations/search?name=" + query + "&hidebroken=true&order=votes&reverse=true&limit=150"));
                    } else {
                        stationsForCountry = null;
                    }
                } catch (Throwable ignored) {
                    // Any Throwable from fetching or parsing, errors included, becomes a null
                    // list, so the updater is still posted.
                    stationsForCountry = null;
                }
                // The original key str goes along with the list, so the updater receives both the
                // result and the request that produced it.
                radioActivity.mainHandler.post(new RadioListUpdater(radioActivity, requestId, stationsForCountry, str, flag));
                return;
            default:
                FeedLoader feedLoader = (FeedLoader) payload;
                Object[][] sections = YtActivity.SECTIONS;
                boolean refresh = this.flag;
                YtActivity ytActivity = (YtActivity) activity;
                ytActivity.getClass();
                ArrayList results = null;
                String error = null;
                try {
                    // Afterwards exactly one of results and error is non-null, unless load returns
                    // null, in which case both are null.
                    results = feedLoader.load(ytActivity);
                } catch (Throwable e) {
                    error = e.toString();
                }
                // The updater is posted whether the load succeeded or failed, together with the
                // same feedLoader.
                ytActivity.mainHandler.post(new YtResultsUpdater(ytActivity, requestId, refresh, results, error, feedLoader));
                return;
        }
    }
}
