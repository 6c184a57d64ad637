/*
 * Loads one page of a video feed and turns its JSON rows into VideoInfo items. load first clears
 * hasMore. Kind 2 returns history from CatalogUtil; kind 0 asks the engine for a kiosk feed, and
 * any other kind for a search feed. After an engine call, load keeps the engine and the page id
 * and sets hasMore from the response. parseItems maps short JSON keys to fields and builds a
 * description from the channel, the view count and, for non-live items, the "w" text.
 */
package unnamed;

import android.content.Context;

import com.golden8k.iptv.car.R;
import com.valterel.tube.api.Engine;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FeedLoader {
    public final boolean includeLive;
    public final int kind;
    public final String query;
    public final boolean sortByDate;
    public Engine engine;
    /**
     * Volatile, so a thread other than the loader sees updates. It is cleared at the start of each
     * load and set only after parsing succeeds.
     */
    public volatile boolean hasMore;
    public int pageId;

    public FeedLoader(String str, int i, boolean z, boolean z2) {
        this.kind = i;
        this.query = str;
        this.sortByDate = z;
        this.includeLive = z2;
    }

    public static ArrayList parseItems(Context context, JSONArray jSONArray) throws JSONException {
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < jSONArray.length(); i++) {
            JSONObject jSONObject = jSONArray.getJSONObject(i);
            VideoInfo videoInfo = new VideoInfo();
            videoInfo.url = jSONObject.optString("u");
            videoInfo.title = jSONObject.optString("t");
            videoInfo.channel = jSONObject.optString("c");
            videoInfo.thumbnail = jSONObject.optString("i");
            // A negative "d" is clamped to 0, which the adapter treats as no badge and no
            // progress.
            videoInfo.date = Math.max(0L, jSONObject.optLong("d"));
            videoInfo.live = jSONObject.optBoolean("l");
            StringBuilder sb = new StringBuilder();
            VideoInfo.appendPart(sb, videoInfo.channel);
            long optLong = jSONObject.optLong("v", -1L);
            // A missing "v" gives -1 and adds nothing. For example, 2500000 uses the millions
            // string with 2.5 passed to formatNumber, 2500 uses the thousands string with 2.5, and
            // 999 uses the plain string with "999".
            VideoInfo.appendPart(sb, optLong < 0 ? "" : optLong >= 1000000 ? context.getString(R.string.yt_views_m, AppHelper.formatNumber(optLong / 1000000.0d)) : optLong >= 1000 ? context.getString(R.string.yt_views_k, AppHelper.formatNumber(optLong / 1000.0d)) : context.getString(R.string.yt_views, String.valueOf(optLong)));
            if (!videoInfo.live) {
                VideoInfo.appendPart(sb, jSONObject.optString("w"));
            }
            videoInfo.description = sb.toString();
            arrayList.add(videoInfo);
        }
        return arrayList;
    }

    public final ArrayList load(Context context) throws Exception {
        this.hasMore = false;
        if (this.kind == 2) {
            // Returns without touching the engine, so engine and pageId keep their earlier values
            // and hasMore stays false.
            return CatalogUtil.loadYoutubeHistory(context);
        }
        this.engine = AppHelper.requireEngine(context);
        String string = this.kind == 0 ? "kiosk" : "search";
        JSONObject jSONObject = new JSONObject(this.engine.feed(string, this.query, this.sortByDate, this.includeLive));
        // getInt throws JSONException when "id" is absent, as does a missing "items" array, and
        // hasMore then stays false.
        this.pageId = jSONObject.getInt("id");
        ArrayList parseItems = parseItems(context, jSONObject.getJSONArray("items"));
        this.hasMore = jSONObject.optBoolean("more");
        return parseItems;
    }
}
