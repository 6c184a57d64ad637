/*
 * Process-wide static state for the app. It holds the server base URL, the login and device
 * fields, shared item lists and the load flags. Favorites and watch history live in memory and are
 * persisted to SharedPreferences under keys passed through CatalogUtil.appendProfileTag, so each
 * profile keeps its own copy. prefs and prefsEditor must be assigned before the load and save
 * methods are called; while they are null those methods return without doing anything. The URL
 * builders join baseUrl with the current activationCode, macAddress, deviceModel and hashKey, so
 * those fields must be filled in first.
 */
package unnamed;

import android.content.SharedPreferences;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Abstract only so it cannot be instantiated; every member is static and is reached through the
 * class name.
 */
public abstract class AppState {
    /**
     * volatile, so a flag set on a loading thread is seen by threads that poll it.
     */
    public static volatile boolean moviesLoaded = false;
    public static volatile boolean liveLoaded = false;
    public static volatile boolean seriesLoaded = false;
    /**
     * Assigned once in the static block; it is the empty string when decryption fails, and every
     * URL builder below then yields a relative path such as "/android/getvod?cat=3&hash=...".
     */
    public static final String baseUrl;
    public static final String serverUrl;
    /**
     * 1 marks account mode (see isLoggedIn); any other value means activation-code mode.
     */
    public static int loginStatus = 0;
    public static String sessionTag = "";
    public static String accountHint = "";
    public static String activationCode = "";
    public static String hashKey = "";
    public static String macAddress = "";
    public static String deviceModel = "";
    public static String lastQuery = "";
    public static final ArrayList allItems = new ArrayList();
    public static final ArrayList pendingItems = new ArrayList();
    public static final ArrayList selectedItems = new ArrayList();
    /**
     * Holds "type:id" strings from buildKey. loadFavorites replaces the whole set, so a reference
     * held from before a reload goes stale.
     */
    public static HashSet<String> favoriteKeys = new HashSet<>();
    /**
     * Maps the same "type:id" key to the bar-separated record built by saveFavorite and read back
     * by getFavorite.
     */
    public static final HashMap favoriteData = new HashMap();
    /**
     * Insertion-ordered and keyed "status:width". Putting an existing key again keeps its original
     * position, and getHistoryByType relies on this order to return the newest entries first.
     */
    public static final Map watchHistory = Collections.synchronizedMap(new LinkedHashMap());
    public static String searchQuery = "";
    public static int selectedIndex = 0;
    public static int lastIndex = 0;
    public static boolean debugMode = false;
    public static Category liveCategory = null;
    public static Category vodCategory = null;
    public static Category seriesCategory = null;
    /**
     * Null until assigned; every loader checks it and returns early without it.
     */
    public static SharedPreferences prefs;
    public static SharedPreferences.Editor prefsEditor;

    static {
        // The server address is kept encrypted and decoded once, then cached
        String url = EngineHelper.decodedServerUrl;
        // Any non-null cached value, including the empty string left by a failed decode, skips
        // decryption entirely.
        if (url == null) {
            try {
                byte[] key = new byte[32];
                for (int i = 0; i < 32; i++) {
                    // The 32-byte AES-256 key is rebuilt by XOR-ing the two mask arrays byte by
                    // byte.
                    key[i] = (byte) (EngineHelper.keyMaskA[i] ^ EngineHelper.keyMaskB[i]);
                }
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                // Mode 2 is Cipher.DECRYPT_MODE; the IV must be the same one used at encryption or
                // the padding check in doFinal throws.
                cipher.init(2, new SecretKeySpec(key, "AES"), new IvParameterSpec(EngineHelper.serverUrlIv));
                EngineHelper.decodedServerUrl = new String(cipher.doFinal(EngineHelper.serverUrlCipherText), "UTF-8");
            } catch (Exception e) {
                // Failure is cached as "" so later readers do not retry, and baseUrl ends up
                // empty.
                EngineHelper.decodedServerUrl = "";
            }
            url = EngineHelper.decodedServerUrl;
        }
        baseUrl = url;
        serverUrl = baseUrl;
        new ArrayList();
    }

    /** True in account mode (a panel account login, status 1); false with an activation code. */
    public static boolean isLoggedIn() {
        return loginStatus == 1;
    }

    /** Minutes, rounded up, until the kids PIN may be tried again after too many wrong entries. */
    public static int pinLockRemaining() {
        long left = prefs == null ? 0L : prefs.getLong("kids_pin_lock_until", 0L) - System.currentTimeMillis();
        // Rounds up to whole minutes. For example, 60001 ms left gives (60001+59999)/60000 = 2, 1
        // ms gives 1, and a past or missing lock time gives 0.
        return left > 0L ? (int) ((left + 59999L) / 60000L) : 0;
    }

    public static String getLoginUrl() {
        try {
            // Each value is URL-encoded; macAddress fills both the mac and the sn parameters.
            String str = baseUrl + "/android/login?code=" + URLEncoder.encode(activationCode, "UTF-8") + "&mac=" + URLEncoder.encode(macAddress, "UTF-8") + "&sn=" + URLEncoder.encode(macAddress, "UTF-8") + "&model=" + URLEncoder.encode(deviceModel, "UTF-8");
            return str;
        } catch (Exception e) {
            // Reached only if UTF-8 encoding throws. The fallback sends the raw code and drops
            // mac, sn and model.
            return baseUrl + "/android/login?code=" + activationCode;
        }
    }

    public static String getVodUrl(int category) {
        // hashKey is appended without URL encoding, unlike the login parameters.
        return baseUrl + "/android/getvod?cat=" + category + "&hash=" + hashKey;
    }

    public static String getChannelUrl(int id) {
        return baseUrl + "/android/getchn?id=" + id + "&hash=" + hashKey;
    }

    /**
     * Type 1 and id 42 give "1:42". The same string keys favoriteKeys and favoriteData and forms
     * the "fav_data_1:42" preference name.
     */
    public static String buildKey(int type, int id) {
        return type + ":" + id;
    }

    public static boolean isFavorite(int type, int id) {
        return favoriteKeys.contains(buildKey(type, id));
    }

    /**
     * An item counts as a favorite if its own id or any child's id is favorited under the same
     * type. A null item or a null child list does not match.
     */
    public static boolean isItemFavorite(int type, final ChannelItem2 item) {
        if (item == null) {
            return false;
        }
        if (isFavorite(type, item.id)) {
            return true;
        }
        ArrayList children = item.children;
        if (children != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                if (isFavorite(type, ((ChannelItem2) it.next()).id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the new state, true when the key was just added. Only the key set is persisted here;
     * the record in favoriteData is written and removed separately by saveFavorite and
     * removeFavorite.
     */
    public static boolean toggleFavorite(int type, int id) {
        String key = buildKey(type, id);
        if (favoriteKeys.contains(key)) {
            favoriteKeys.remove(key);
            saveFavoriteKeys();
            return false;
        }
        favoriteKeys.add(key);
        saveFavoriteKeys();
        return true;
    }

    public static void saveFavoriteKeys() {
        if (prefsEditor == null) {
            return;
        }
        // Written under the profile-tagged "favs_v1" key, so switching profile switches the
        // favorite set.
        prefsEditor.putStringSet(CatalogUtil.appendProfileTag("favs_v1"), favoriteKeys).apply();
    }

    /**
     * item must be non-null, because item.id is read before any check.
     */
    public static void saveFavorite(int type, final ChannelItem2 item) {
        String key = buildKey(type, item.id);
        // The record is id|title|type|liveUrl|posterUrl|cast|categoryId|logoUrl. Bars in title,
        // poster and cast become U+FF5C, and bars in the live URL and logo become %7C.
        StringBuilder sb = new StringBuilder().append(item.id).append("|");
        String title = item.title;
        // Example: id 7, title "A|B" and type 2 start the record as "7|A｜B|2|", so the title bar
        // no longer splits fields.
        sb.append(title != null ? title.replace("|", "\uff5c") : "").append("|").append(item.type).append("|");
        String liveUrl = item.liveUrl;
        sb.append(liveUrl == null ? "" : liveUrl.replace("|", "%7C")).append("|");
        String posterUrl = item.posterUrl;
        sb.append(posterUrl != null ? posterUrl.replace("|", "\uff5c") : "").append("|");
        String cast = item.cast;
        sb.append(cast != null ? cast.replace("|", "\uff5c") : "").append("|").append(item.categoryId).append("|");
        String logoUrl = item.logoUrl;
        String data = sb.append(logoUrl != null ? logoUrl.replace("|", "%7C") : "").toString();
        // The in-memory map is updated even when no editor exists yet, in which case nothing is
        // persisted.
        favoriteData.put(key, data);
        if (prefsEditor != null) {
            prefsEditor.putString(CatalogUtil.appendProfileTag("fav_data_" + key), data).apply();
        }
    }

    public static void removeFavorite(int type, int id) {
        String key = buildKey(type, id);
        favoriteData.remove(key);
        if (prefsEditor != null) {
            prefsEditor.remove(CatalogUtil.appendProfileTag("fav_data_" + key)).apply();
        }
    }

    /**
     * Call again after a profile switch, since both the set key and the record keys depend on the
     * current profile tag.
     */
    public static void loadFavorites() {
        if (prefs == null) {
            return;
        }
        // Copies the stored set, so later add and remove calls change this copy rather than the
        // set SharedPreferences returned.
        favoriteKeys = new HashSet(prefs.getStringSet(CatalogUtil.appendProfileTag("favs_v1"), new HashSet()));
        favoriteData.clear();
        Iterator it = favoriteKeys.iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            String string = prefs.getString(CatalogUtil.appendProfileTag("fav_data_" + str), null);
            // Keys with no stored record stay in favoriteKeys; getFavorite then returns null for
            // them.
            if (string != null) {
                favoriteData.put(str, string);
            }
        }
    }

    public static ChannelItem2 getFavorite(int type, int id) {
        String record = (String) favoriteData.get(buildKey(type, id));
        if (record == null) {
            return null;
        }
        // A positive limit keeps trailing empty fields, so "7|T|2||||0|" still yields 8 fields,
        // and anything past the seventh bar stays in the logo field.
        String[] fields = record.split("\\|", 8);
        // Without at least id, title and type the record is treated as unreadable.
        if (fields.length < 3) {
            return null;
        }
        ChannelItem2 item = new ChannelItem2();
        try {
            item.id = Integer.parseInt(fields[0]);
        } catch (Exception e) {
            // A corrupt id falls back to the id that was asked for.
            item.id = id;
        }
        item.title = fields.length > 1 ? fields[1].replace("\uff5c", "|") : "";
        try {
            item.type = Integer.parseInt(fields[2]);
        } catch (Exception e2) {
        }
        // liveUrl and logoUrl keep "%7C" as stored; only the U+FF5C replacements are turned back
        // into bars.
        item.liveUrl = fields.length > 3 ? fields[3] : "";
        item.posterUrl = fields.length > 4 ? fields[4].replace("\uff5c", "|") : "";
        item.cast = fields.length > 5 ? fields[5].replace("\uff5c", "|") : "";
        if (fields.length > 6) {
            try {
                item.categoryId = Integer.parseInt(fields[6]);
            } catch (Exception e3) {
            }
        }
        if (fields.length > 7) {
            item.logoUrl = fields[7];
        }
        return item;
    }

    public static void loadWatchHistory() {
        if (prefs == null) {
            return;
        }
        // Cleared first, so a missing or empty stored string leaves the history empty.
        watchHistory.clear();
        String string = prefs.getString(CatalogUtil.appendProfileTag("watch_history_v1"), "");
        if (string == null || string.isEmpty()) {
            return;
        }
        // The -1 limit keeps empty lines, and the trim check below skips them.
        for (String str : string.split("\n", -1)) {
            if (!str.trim().isEmpty()) {
                PlaybackProgress entry;
                try {
                    // The layout is
                    // status,width,flags,bufferCount,retryCount,height,bytesDone,totalLength[,startTime[,errorCode]],title.
                    // The limit of 11 keeps the title whole.
                    String[] parts = str.split(",", 11);
                    entry = new PlaybackProgress();
                    entry.status = Integer.parseInt(parts[0]);
                    entry.width = Integer.parseInt(parts[1]);
                    entry.flags = Integer.parseInt(parts[2]);
                    entry.bufferCount = Integer.parseInt(parts[3]);
                    entry.retryCount = Integer.parseInt(parts[4]);
                    entry.height = Integer.parseInt(parts[5]);
                    entry.bytesDone = Long.parseLong(parts[6]);
                    entry.totalLength = Long.parseLong(parts[7]);
                    // Older entries have fewer fields; the title is always the last one
                    if (parts.length > 10) {
                        try {
                            entry.startTime = Long.parseLong(parts[8]);
                        } catch (Exception e) {
                            entry.startTime = 0L;
                        }
                        try {
                            entry.errorCode = Integer.parseInt(parts[9]);
                        } catch (Exception e) {
                            entry.errorCode = 0;
                        }
                        entry.title = parts[10];
                    } else if (parts.length > 9) {
                        try {
                            entry.startTime = Long.parseLong(parts[8]);
                        } catch (Exception e) {
                            entry.startTime = 0L;
                        }
                        entry.errorCode = 0;
                        entry.title = parts[9];
                    } else {
                        entry.startTime = 0L;
                        entry.title = parts.length > 8 ? parts[8] : "";
                    }
                } catch (Exception e) {
                    // A bad number or a missing field among the first eight, including an
                    // out-of-range index, drops only that line.
                    entry = null;
                }
                if (entry != null) {
                    // A later line with the same status and width overwrites the earlier one in
                    // place.
                    watchHistory.put(entry.status + ":" + entry.width, entry);
                }
            }
        }
    }

    public static void saveWatchHistory() {
        if (prefsEditor == null) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        Iterator it = watchHistory.values().iterator();
        while (it.hasNext()) {
            PlaybackProgress playbackProgress = (PlaybackProgress) it.next();
            if (sb.length() > 0) {
                sb.append("\n");
            }
            String title = playbackProgress.title;
            // Commas become U+060C and line breaks become spaces, so the title stays on one line
            // and cannot shift the field count. loadWatchHistory does not undo the comma
            // replacement.
            String safeTitle = title != null ? title.replace(",", "\u060c").replace("\r", " ").replace("\n", " ") : "";
            // Always writes the full 11-field layout, so a save rewrites older shorter entries in
            // the current format.
            sb.append(playbackProgress.status + "," + playbackProgress.width + "," + playbackProgress.flags + "," + playbackProgress.bufferCount + "," + playbackProgress.retryCount + "," + playbackProgress.height + "," + playbackProgress.bytesDone + "," + playbackProgress.totalLength + "," + playbackProgress.startTime + "," + playbackProgress.errorCode + "," + safeTitle);
        }
        prefsEditor.putString(CatalogUtil.appendProfileTag("watch_history_v1"), sb.toString()).apply();
    }

    /**
     * The key is built the same way loadWatchHistory stores it: i is status and i2 is width.
     */
    public static PlaybackProgress getWatchEntry(int i, int i2) {
        return (PlaybackProgress) watchHistory.get(i + ":" + i2);
    }

    /**
     * Copies the values first, then walks from the end so the most recently inserted entries come
     * first.
     */
    public static ArrayList<PlaybackProgress> getHistoryByType(int i) {
        ArrayList<PlaybackProgress> arrayList = new ArrayList<>();
        ArrayList arrayList2 = new ArrayList(watchHistory.values());
        for (int size = arrayList2.size() - 1; size >= 0; size--) {
            if (((PlaybackProgress) arrayList2.get(size)).status == i) {
                arrayList.add((PlaybackProgress) arrayList2.get(size));
            }
        }
        return arrayList;
    }

    /**
     * The saved order is a comma list of category types under "cat_order_<i>", which is not
     * profile-tagged. For example, a saved "3,1" with categories of types 1, 2 and 3 gives 3, 1,
     * 2: saved ids first, then the rest in their original order.
     */
    public static ArrayList getOrderedCategories(int i, final List list) {
        ArrayList<Integer> arrayList = new ArrayList<>();
        if (prefs != null) {
            String string = prefs.getString("cat_order_" + i, "");
            if (string != null && !string.isEmpty()) {
                for (String str : string.split(",")) {
                    try {
                        // Entries that are not numbers are skipped silently.
                        arrayList.add(Integer.valueOf(Integer.parseInt(str.trim())));
                    } catch (Exception e) {
                    }
                }
            }
        }
        if (!arrayList.isEmpty() && list != null && !list.isEmpty()) {
            LinkedHashMap linkedHashMap = new LinkedHashMap();
            for (Category category : (List<Category>) list) {
                if (category != null) {
                    // Categories that share a type collapse to the last one, and it keeps the
                    // first one's position.
                    linkedHashMap.put(category.type, category);
                }
            }
            ArrayList arrayList2 = new ArrayList();
            for (Integer num : arrayList) {
                // Removing from the map means an id saved twice places its category only once, and
                // ids with no matching category are ignored.
                Category category2 = (Category) linkedHashMap.remove(num);
                if (category2 != null) {
                    arrayList2.add(category2);
                }
            }
            arrayList2.addAll(linkedHashMap.values());
            return arrayList2;
        }
        // With no saved order or no categories, a copy of the input is returned, or an empty list
        // when it is null.
        return list == null ? new ArrayList() : new ArrayList(list);
    }

    public static String getHomeTheme() {
        Boolean liteMode = EngineHelper.liteMode;
        // A null liteMode counts as off; lite mode always forces "classic".
        if (!(liteMode != null && liteMode.booleanValue())) {
            if (prefs != null) {
                return prefs.getString("home_theme", "classic");
            }
        }
        return "classic";
    }
}
