/*
 * Runs one network fetch off the main thread and applies its outcome on it. doInBackground uses
 * the account API when AppState reports a login, or else an engine URL built from AppState.baseUrl
 * and hashKey. It parses the JSON and parks what it builds in the result field, and onPostExecute
 * reads that field alongside the Boolean it receives. In item mode the field holds the item being
 * described, so a late answer for an item that is no longer current is dropped. In list mode it
 * holds the parsed list, which is copied into the activity, and the activity's isRefreshing flag
 * then makes later list tasks return at once.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;
import android.widget.Toast;

import com.golden8k.iptv.car.R;
import com.valterel.code.PlayerActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * AsyncTask for the player screen. Mode 0 loads extended metadata for the
 * current item and shows it in the bottom bar; any other mode loads the full
 * channel/movie/series list.
 */
public final class ContentLoadTask extends AsyncTask<Object, Object, Object> {
    public final int mode;
    public final PlayerActivity activity;
    /**
     * Shared by the background and main-thread halves: the ChannelItem2 being described in mode 0,
     * the parsed ArrayList in list mode, or null when nothing was loaded.
     */
    public Object result;

    /**
     * @param activity The player activity
     * @param mode 0 = fetch item info, otherwise fetch the full list
     */
    public ContentLoadTask(PlayerActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
        // Only mode 1 clears it here; the field starts null anyway, so every mode begins with no
        // result.
        if (mode == 1) {
            this.result = null;
        }
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (mode) {
            case 0:
                // Read once into a local, so the fetch and the later identity check in
                // onPostExecute refer to the same object even if the activity switches items
                // during the fetch.
                ChannelItem2 currentItem = this.activity.currentItem;
                if (currentItem == null) {
                    return Boolean.FALSE;
                }
                this.result = currentItem;

                String infoResponse;
                if (AppState.isLoggedIn()) {
                    // Fetch details via the API (movies_info)
                    infoResponse = ApiClient.queryRecord(((ChannelItem2) this.result).id, "movies_info", "movie_id");
                } else {
                    // Fetch details via engine
                    String engineUrl = AppState.baseUrl + "/android/vod?id=" + ((ChannelItem2) this.result).id
                            + "&hash=" + AppState.hashKey;
                    infoResponse = EngineHelper.fetchWithRetry(engineUrl);
                }

                if (infoResponse != null && !infoResponse.isEmpty()) {
                    try {
                        JSONObject info;
                        // The body may be a bare object or an array; for an array only the first
                        // element is used, and an empty array counts as failure.
                        if (!infoResponse.trim().startsWith("[")) {
                            info = new JSONObject(infoResponse);
                        } else {
                            JSONArray infoArray = new JSONArray(infoResponse);
                            if (infoArray.length() == 0) {
                                return Boolean.FALSE;
                            }
                            info = infoArray.getJSONObject(0);
                        }

                        // Extract metadata from response
                        if (info.has("year")) {
                            ((ChannelItem2) this.result).posterUrl = info.getString("year");
                        }
                        if (info.has("genre")) {
                            ((ChannelItem2) this.result).cast = info.getString("genre");
                            ((ChannelItem2) this.result).info = ((ChannelItem2) this.result).cast;
                        }
                        if (info.has("actor")) {
                            ((ChannelItem2) this.result).genre = info.getString("actor");
                        }
                        if (info.has("plot")) {
                            ((ChannelItem2) this.result).director = info.getString("plot");
                        }
                        if (info.has("director")) {
                            info.getString("director"); // read but not stored
                        }
                        if (info.has("age")) {
                            info.getInt("age"); // read but not stored; a non-numeric value fails the load
                        }
                        // Reaching here means every present key parsed; a JSON error above returns
                        // FALSE instead, but fields already assigned before the error keep their
                        // new values.
                        return Boolean.TRUE;
                    } catch (Exception e) {
                        return Boolean.FALSE;
                    }
                }
                return Boolean.FALSE;

            default:
                // Fetch all channels/movies/series for current category
                if (this.activity.isRefreshing) {
                    // An earlier list load already succeeded, so this task reports success without
                    // fetching; result stays null and onPostExecute leaves the current list alone.
                    return Boolean.TRUE;
                }
                try {
                    String urlResponse;
                    if (AppState.isLoggedIn()) {
                        // In account mode only categories 0 and 2 have a list; category 1
                        // and any other value fail here.
                        if (this.activity.categoryId == 0) {
                            urlResponse = ApiClient.fetchList("channels");
                        } else {
                            if (this.activity.categoryId != 2) {
                                return Boolean.FALSE;
                            }
                            urlResponse = ApiClient.fetchList("series_list");
                        }
                    } else {
                        String engineUrl;
                        if (this.activity.categoryId == 0) {
                            engineUrl = AppState.baseUrl + "/android/getchn?all=1&hash=" + AppState.hashKey;
                        } else if (this.activity.categoryId == 1) {
                            engineUrl = AppState.baseUrl + "/android/getvod?all=1&hash=" + AppState.hashKey;
                        } else {
                            engineUrl = AppState.baseUrl + "/android/getvod?series_all=1&hash=" + AppState.hashKey;
                        }
                        urlResponse = EngineHelper.fetchWithRetry(engineUrl);
                    }

                    if (urlResponse != null && !urlResponse.isEmpty()) {
                        // Any parse error, including a body that is not a JSON array, goes to the
                        // catch and yields FALSE.
                        JSONArray jsonArray = new JSONArray(urlResponse);
                        ArrayList<ChannelItem2> items = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject item = jsonArray.getJSONObject(i);
                            ChannelItem2 channelItem = new ChannelItem2();

                            // Parse item fields (supports both "I"/"N" format and standard fields)
                            int id = item.has("I") ? item.optInt("I", 0) :
                                    PlayerActivity.optIntFromJson(item, "id",
                                    item.optInt(this.activity.categoryId == 2 ? "series_id" : "stream_id", 0));
                            // The title falls back through N, nm, name, stream_display_name and
                            // title, and ends at an empty string when none exist.
                            String title = item.optString("N", item.optString("nm", item.optString("name",
                                    item.optString("stream_display_name", item.optString("title", "")))));

                            // The id comes from "I" when present; otherwise optIntFromJson reads
                            // "id" with a fallback of "series_id" for series or "stream_id" for
                            // others, which itself defaults to 0.
                            channelItem.id = id;
                            channelItem.title = title;

                            if (this.activity.categoryId == 2) {
                                // Series
                                channelItem.type = 2;
                                channelItem.posterUrl = item.optString("Y", item.optString("releaseDate", ""));
                                channelItem.cast = item.optString("G", item.optString("genre", ""));
                            } else {
                                // Live or VOD
                                channelItem.type = (this.activity.categoryId == 0) ? 0 : 1;
                                channelItem.liveUrl = item.optString("container_extension", "");
                                channelItem.posterUrl = item.optString("Y", item.optString("releaseDate",
                                        item.optString("year", "")));
                                channelItem.cast = item.optString("G", item.optString("genre", ""));
                            }

                            if (channelItem.id > 0 && channelItem.title != null && !channelItem.title.isEmpty()) {
                                items.add(channelItem);
                            }
                        }

                        this.result = items;
                        // Set on the worker thread only after a successful parse, so later list
                        // tasks skip the fetch; a failed load leaves the flag unchanged.
                        this.activity.isRefreshing = true;
                        return Boolean.TRUE;
                    }
                    return Boolean.FALSE;
                } catch (Exception e) {
                    return Boolean.FALSE;
                }
        }
    }

    @Override
    public final void onPostExecute(Object result) {
        switch (mode) {
            case 0:
                // Only display info if still watching the same channel
                if (this.result != this.activity.currentItem || !((Boolean) result)) {
                    return;
                }
                // Update clock, then the item details in the bottom bar
                this.activity.clockView.setText(this.activity.timeFormat.format(new Date(System.currentTimeMillis())));

                String posterUrl = ((ChannelItem2) this.result).posterUrl;
                // The bottom bar is filled and shown only when posterUrl or cast has text;
                // otherwise it is left as it was, although the clock has already been updated.
                if ((posterUrl != null && !posterUrl.isEmpty()) ||
                        (((ChannelItem2) this.result).cast != null && !((ChannelItem2) this.result).cast.isEmpty())) {
                    this.activity.durationLabel.setText(posterUrl != null ? posterUrl : "");
                    this.activity.genreText.setText(((ChannelItem2) this.result).cast != null ? ((ChannelItem2) this.result).cast : "");
                    this.activity.actorsText.setText(((ChannelItem2) this.result).genre != null ? ((ChannelItem2) this.result).genre : "");
                    this.activity.bottomBar.setVisibility(View.VISIBLE);
                }
                return;

            default:
                // doInBackground returns a Boolean on every path of this mode, so the unboxing
                // never sees null.
                boolean success = (boolean) result;
                // Hand the loaded list over to the activity
                if (this.result != null) {
                    this.activity.favoriteItems.clear();
                    this.activity.favoriteItems.addAll((ArrayList<ChannelItem2>) this.result);
                    // The activity now holds the items in favoriteItems, so the task drops its own
                    // reference.
                    this.result = null;
                }
                
                // The search filter is reapplied on success even when no new list arrived, for
                // example when the isRefreshing shortcut returned TRUE.
                if (success) {
                    // Apply active search filter after list is populated
                    if (this.activity.searchInput != null) {
                        String query = this.activity.searchInput.getText().toString().trim();
                        if (!query.isEmpty()) {
                            PlayerActivity.applySearchFilter(this.activity, query);
                        }
                    }
                }
                // On failure the message appears only once: isCompleted must still be unset and
                // the visible list must be the very allItems object, an identity check rather than
                // equality.
                if (!success && !this.activity.isCompleted) {
                    List currentVisible = this.activity.collectPlayables();
                    if (currentVisible == this.activity.allItems) {
                        this.activity.isCompleted = true;
                        Toast.makeText(this.activity, this.activity.getString(R.string.search_local_only), Toast.LENGTH_LONG).show();
                    }
                }
                return;
        }
    }
}
