/*
 * Builds one of two poster rows for the home screen in two steps. A kind-0 instance does the
 * loading, including disk and network access, so it must run off the main thread. It then posts a
 * kind-1 instance through runOnUiThread to store and render the list. With the flag true, the row
 * comes from locally recorded recent items, topped up from the whole catalog; with it false, it
 * comes from a ranked list cached in shared preferences and refetched over HTTP when stale. Both
 * paths look items up in a map built from AppState's pending and selected lists, drop any that
 * isItemAllowed rejects, and never exceed the activity's poster slot count.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.valterel.code.HomeActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TopListLoader implements Runnable {
    public final int kind;
    public final HomeActivity activity;
    public final boolean fetchRemote;
    public final Object context;

    /**
     * The context field holds a Context for kind 0 and the finished ArrayList for kind 1, and the
     * flag keeps the same meaning in both steps.
     */
    public TopListLoader(HomeActivity homeActivity, boolean bl, Object object, int n) {
        this.kind = n;
        this.activity = homeActivity;
        this.fetchRemote = bl;
        this.context = object;
    }

    @Override
    public final void run() {
        // Tab index at which the top list is visible; the recent list uses tab 1.
        int topTab = 2;
        int index = 0;
        boolean bl = this.fetchRemote;
        Object object = this.context;
        HomeActivity homeActivity = this.activity;
        switch (this.kind) {
            case 0: {
                // Only the length of posterIds is used, as the maximum number of items in the row.
                int[] slots = homeActivity.posterIds;
                Context context = (Context) object;
                ArrayList list;
                if (bl) {
                    int length = slots.length;
                    list = new ArrayList<>();
                    HashMap map = new HashMap<>();
                    // Both lists go into one map under group tags 1 and 2, and the lookups below
                    // use packKey(flags, index).
                    EngineHelper.collectItems(AppState.pendingItems, 1, null, map);
                    EngineHelper.collectItems(AppState.selectedItems, 2, null, map);
                    // Takes recents in the order loadNewItems returns them, skips entries that
                    // have no catalog match or are not allowed, and stops once every slot is
                    // filled.
                    for (PlaybackInfo recent : (ArrayList<PlaybackInfo>) EngineHelper.loadNewItems(context)) {
                        PlaybackInfo item = (PlaybackInfo) map.get(EngineHelper.packKey(recent.flags, recent.index));
                        if (item == null || !EngineHelper.isItemAllowed(item)) {
                            continue;
                        }
                        // The matched catalog item takes the recent entry's start time before it
                        // is added.
                        item.startTime = recent.startTime;
                        list.add(item);
                        if (list.size() >= length) {
                            break;
                        }
                    }
                    // Fill the remaining slots by alternating between both item groups
                    if (list.size() < length && EngineHelper.isKidsAccessAllowed()) {
                        // In account mode and in lite mode, only flag-2 items fill the gap.
                        int includeOthers = AppState.isLoggedIn() && EngineHelper.isLiteMode(context) ? 0 : 1;
                        // Keys already in the row, so the top-up never repeats an item.
                        HashSet added = new HashSet<>();
                        for (PlaybackInfo item : (ArrayList<PlaybackInfo>) list) {
                            added.add(EngineHelper.packKey(item.flags, item.index));
                        }
                        ArrayList others = new ArrayList<>();
                        ArrayList secondGroup = new ArrayList<>();
                        for (PlaybackInfo item : (Collection<PlaybackInfo>) map.values()) {
                            if (!added.contains(EngineHelper.packKey(item.flags, item.index)) && EngineHelper.isItemAllowed(item)) {
                                // Group-2 items always go to their own list, and all other items
                                // are kept only when includeOthers is 1.
                                if (item.flags == 2) {
                                    secondGroup.add(item);
                                    continue;
                                }
                                if (includeOthers != 0) {
                                    others.add(item);
                                }
                            }
                        }
                        // Both candidate lists are sorted with the same SwitchComparator mode 4
                        // before interleaving.
                        SwitchComparator comparator = new SwitchComparator(4);
                        Collections.sort(others, comparator);
                        Collections.sort(secondGroup, comparator);
                        // Alternates one item from each list per step until the slots are full.
                        // Example: 10 slots, 6 filled, 1 other and 5 group-2 items gives others[0]
                        // and second[0] at step 0 (8 filled), second[1] at step 1 (9 filled) and
                        // second[2] at step 2 (10 filled).
                        for (; list.size() < length && (index < others.size() || index < secondGroup.size()); index++) {
                            if (index < others.size()) {
                                list.add((PlaybackInfo) others.get(index));
                            }
                            if (list.size() < length && index < secondGroup.size()) {
                                list.add((PlaybackInfo) secondGroup.get(index));
                            }
                        }
                    }
                } else {
                    int length = slots.length;
                    list = new ArrayList<>();
                    boolean accountMode = AppState.isLoggedIn();
                    String jsonKey;
                    // Account-mode and code-mode lists use separate keys and queries, so neither
                    // overwrites the other's cache.
                    if (accountMode) {
                        jsonKey = "top_json_x";
                    } else {
                        jsonKey = "top_json";
                    }
                    String timeKey;
                    if (accountMode) {
                        timeKey = "top_at_x";
                    } else {
                        timeKey = "top_at";
                    }
                    SharedPreferences sharedPreferences = context.getApplicationContext()
                            .getSharedPreferences("discover", 0);
                    String json = sharedPreferences.getString(jsonKey, "");
                    // The cached list is refreshed after three hours
                    if (System.currentTimeMillis() - sharedPreferences.getLong(timeKey, 0L) > 10800000L
                            || json.isEmpty()) {
                        // A thrown error or a non-200 reply leaves the cached JSON and timestamp
                        // untouched, so the next run tries again. An empty cache then parses to
                        // nothing and the row stays empty.
                        HttpURLConnection connection = null;
                        try {
                            connection = (HttpURLConnection) new URL("https://toplist.example/top.php"
                                    .concat(accountMode ? "?top=1&g=x" : "?top=1")).openConnection();
                            connection.setConnectTimeout(8000);
                            connection.setReadTimeout(8000);
                            connection.setRequestProperty("User-Agent", "MediaApp");
                            if (connection.getResponseCode() == 200) {
                                StringBuilder builder = new StringBuilder();
                                try (BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(),
                                        "UTF-8"))) {
                                    while (true) {
                                        String line = reader.readLine();
                                        // Reading stops once 65536 characters have been collected,
                                        // but the line that crosses the limit is appended whole.
                                        // Line breaks are dropped, and a JSON text cut short fails
                                        // to parse below.
                                        if (line == null || builder.length() >= 65536) {
                                            break;
                                        }
                                        builder.append(line);
                                    }
                                }
                                // Only a 200 reply replaces the cache, and it stores the body and
                                // the current time together.
                                json = builder.toString();
                                sharedPreferences.edit().putString(jsonKey, json)
                                        .putLong(timeKey, System.currentTimeMillis()).apply();
                            }
                        } catch (Exception exception) {
                        } finally {
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }
                    }
                    // Builds the same lookup map as the recent-items branch.
                    HashMap map = new HashMap<>();
                    EngineHelper.collectItems(AppState.pendingItems, 1, null, map);
                    EngineHelper.collectItems(AppState.selectedItems, 2, null, map);
                    try {
                        // Any parse error, a missing top array or a malformed entry ends the loop,
                        // and the items added so far are kept.
                        JSONArray entries = new JSONObject(json).getJSONArray("top");
                        for (int row = 0; row < entries.length() && list.size() < length; row++) {
                            JSONArray entry = entries.getJSONArray(row);
                            // Each entry is an array whose first number is a type and whose second
                            // is an index.
                            int type = entry.getInt(0);
                            // Types above 10 belong to the alternate list and are shifted back
                            if (accountMode ? type > 10 : type <= 10) {
                                if (accountMode) {
                                    type -= 10;
                                }
                                // In account mode, an entry [12, 345] becomes type 2 and looks up
                                // packKey(2, 345). In code mode, [2, 345] is used as is and [12,
                                // 345] is skipped.
                                PlaybackInfo item = (PlaybackInfo) map.get(EngineHelper.packKey(type, entry.getInt(1)));
                                if (item != null && EngineHelper.isItemAllowed(item)) {
                                    list.add(item);
                                }
                            }
                        }
                    } catch (Exception exception) {
                    }
                }
                // The finished list returns to the main thread in a kind-1 instance with the same
                // flag, because the second step touches views.
                homeActivity.runOnUiThread(new TopListLoader(homeActivity, bl, list, 1));
                return;
            }
            default: {
                // Skips storing and rendering if the activity was destroyed while the list was
                // loading.
                if (!homeActivity.isDestroyed()) {
                    ArrayList list = (ArrayList) object;
                    if (bl) {
                        // The recent list only replaces newList, while the top list also clears
                        // topLoadStarted when it arrives.
                        homeActivity.newList = list;
                    } else {
                        homeActivity.topList = list;
                        homeActivity.topLoadStarted = false;
                    }
                    // The row is redrawn only when its own tab is selected: tab 1 for the recent
                    // list and tab 2 for the top list.
                    if (homeActivity.selectedTab == (bl ? 1 : topTab)) {
                        homeActivity.renderRow(list, bl);
                    }
                }
                return;
            }
        }
    }
}
