/*
 * Fetches radio station lists from a set of directory hosts, filters and deduplicates them, and
 * keeps them in a one-day file cache plus an in-memory map. fetchUrl tries each host in turn and
 * returns the raw JSON text. parseStations turns a station array into StreamInfo records.
 * getStationsForCountry and loadCountryStationCounts check memory or the file cache before going
 * to the network, and write what they fetch back to the cache. searchStations gathers stations
 * from many countries in parallel and keeps the Arabic ones that match a genre's keywords.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RadioBrowser {
    public static final String[] arabCountryCodes = { "JO", "PS", "SA", "AE", "KW", "QA", "BH", "OM", "YE", "IQ", "SY", "LB", "EG", "LY", "TN", "DZ", "MA", "SD", "MR", "SO", "DJ", "KM" };
    /**
     * fetchUrl tries these hosts in this order, once per scheme, until one answers with status
     * 200.
     */
    public static final String[] directoryHosts = { "de1.api.radio-browser.info", "de2.api.radio-browser.info", "all.api.radio-browser.info" };
    public static String userAgent = "TuneBox";
    /**
     * Maps each genre id that searchStations accepts to keywords. The keywords are matched as
     * substrings of the lowercased tags and name.
     */
    public static final LinkedHashMap<String, String[]> genreKeywords = new LinkedHashMap<>();

    static {
        genreKeywords.put("news", new String[]{"news", "\u0623\u062e\u0628\u0627\u0631", "\u0627\u062e\u0628\u0627\u0631", "talk", "information", "current affairs"});
        genreKeywords.put("quran", new String[]{"quran", "koran", "coran", "qur'an", "\u0642\u0631\u0622\u0646", "\u0642\u0631\u0627\u0646"});
        genreKeywords.put("islamic", new String[]{"islam", "religio", "muslim", "sunnah", "\u0625\u0633\u0644\u0627\u0645", "\u0627\u0633\u0644\u0627\u0645", "\u062f\u064a\u0646\u064a"});
        genreKeywords.put("music", new String[]{"music", "pop", "hits", "songs", "khaleeji", "\u0623\u063a\u0627\u0646\u064a", "\u0627\u063a\u0627\u0646\u064a", "\u0645\u0648\u0633\u064a\u0642\u0649"});
        genreKeywords.put("tarab", new String[]{"tarab", "\u0637\u0631\u0628", "classic", "oldies", "kalthoum", "\u0643\u0644\u062b\u0648\u0645", "fairuz", "\u0641\u064a\u0631\u0648\u0632"});
        genreKeywords.put("sports", new String[]{"sport", "\u0631\u064a\u0627\u0636"});
    }
    /**
     * Holds per-country station lists, keyed by the code as passed to getStationsForCountry. Every
     * access synchronizes on the map itself, and nothing here removes entries.
     */
    public static final HashMap stationCache = new HashMap();

    /**
     * Any element that is not an object makes getJSONObject throw. Missing fields fall back to
     * empty strings or zero through the opt getters.
     */
    public static ArrayList parseStations(String str) throws JSONException {
        JSONArray jsonArray = new JSONArray(str);
        ArrayList list = new ArrayList();
        HashSet set = new HashSet();
        int i = 0;
        while (i < jsonArray.length()) {
            JSONObject jSONObjectOptJSONObject = jsonArray.getJSONObject(i);
            StreamInfo streamInfo = new StreamInfo();
            // The station uuid goes into url, while the playable stream address goes into source.
            streamInfo.url = jSONObjectOptJSONObject.optString("stationuuid");
            streamInfo.name = jSONObjectOptJSONObject.optString("name").trim();
            // Prefers the resolved stream address, and falls back to the raw one when it is empty
            // or absent.
            String strOptString = jSONObjectOptJSONObject.optString("url_resolved");
            if (strOptString.isEmpty()) {
                strOptString = jSONObjectOptJSONObject.optString("url");
            }
            streamInfo.source = strOptString;
            streamInfo.icon = jSONObjectOptJSONObject.optString("favicon");
            // The root locale is used for case changes so that later contains checks and keys do
            // not depend on the device locale.
            streamInfo.category = jSONObjectOptJSONObject.optString("countrycode").toUpperCase(Locale.ROOT);
            streamInfo.type = jSONObjectOptJSONObject.optString("tags").toLowerCase(Locale.ROOT);
            streamInfo.language = jSONObjectOptJSONObject.optString("language").toLowerCase(Locale.ROOT);
            streamInfo.quality = jSONObjectOptJSONObject.optString("codec");
            streamInfo.bitrate = jSONObjectOptJSONObject.optInt("bitrate");
            streamInfo.views = jSONObjectOptJSONObject.optInt("votes");
            streamInfo.hd = jSONObjectOptJSONObject.optInt("hls") == 1;
            // An entry is skipped if it has no name or if isPublicHttpUrl rejects its stream
            // address. A rejected icon only blanks the icon.
            if (streamInfo.name.isEmpty() || !isPublicHttpUrl(streamInfo.source)) {
                i++;
            } else {
                if (!isPublicHttpUrl(streamInfo.icon)) {
                    streamInfo.icon = "";
                }
                // Set.add returns false for a repeated key. Only the first station with a given
                // country and normalized name is kept, in array order.
                if (!set.add(stationKey(streamInfo))) {
                    i++;
                } else {
                    list.add(streamInfo);
                    i++;
                }
            }
        }
        return list;
    }

    // Accepts only http(s) URLs whose host is not local or on a private network.
    public static boolean isPublicHttpUrl(String str) {
        try {
            // A null argument throws on trim, and an unparsable one throws when the URI is built.
            // Both cases end in the catch and return false.
            URI uri = new URI(str.trim());
            String scheme = uri.getScheme();
            String host = uri.getHost();
            if (scheme != null && host != null) {
                if (!scheme.equalsIgnoreCase("http")) {
                    if (!scheme.equalsIgnoreCase("https")) {
                        return false;
                    }
                }
                String lowerCase = host.toLowerCase(Locale.ROOT);
                // Rejects localhost, hosts ending in .local, .lan or .internal, and any bracketed
                // IPv6 literal. Other names that are not dotted-quad IPv4 pass.
                if (!lowerCase.equals("localhost") && !lowerCase.endsWith(".local") && !lowerCase.endsWith(".lan") && !lowerCase.endsWith(".internal") && !lowerCase.startsWith("[")) {
                    if (lowerCase.matches("\\d+\\.\\d+\\.\\d+\\.\\d+")) {
                        String[] strArrSplit = lowerCase.split("\\.");
                        int iParseInt = Integer.parseInt(strArrSplit[0]);
                        int iParseInt2 = Integer.parseInt(strArrSplit[1]);
                        if (iParseInt == 10 || iParseInt == 127 || iParseInt == 0 || iParseInt >= 224 || ((iParseInt == 192 && iParseInt2 == 168) || ((iParseInt == 172 && iParseInt2 >= 16 && iParseInt2 <= 31) || ((iParseInt == 169 && iParseInt2 == 254) || (iParseInt == 100 && iParseInt2 >= 64 && iParseInt2 <= 127))))) {
                            return false;
                        }
                    }
                    return true;
                }
                return false;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    // Returns the cached file's text if it is at most one day old, else null.
    public static String readCache(Context context, String str) {
        // Files live in a radio folder under the app cache directory, which is created here if it
        // is missing.
        File dir = new File(context.getCacheDir(), "radio");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, str);
        // 86400000 ms is 24 hours. A file modified 25 hours ago returns null so the caller fetches
        // again, and writeCache refreshes the timestamp when it rewrites the file.
        if (!file.exists() || System.currentTimeMillis() - file.lastModified() > 86400000L) {
            return null;
        }
        try (FileInputStream fileInputStream = new FileInputStream(file)) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            byte[] bArr = new byte[16384];
            while (true) {
                int i = fileInputStream.read(bArr);
                // Stops at end of stream or on a zero-length read. The text is decoded as UTF-8
                // only once every byte is collected, so multi-byte characters split across chunks
                // still decode.
                if (i <= 0) {
                    break;
                }
                byteArrayOutputStream.write(bArr, 0, i);
            }
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            return new String(byteArray, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static String stationKey(StreamInfo streamInfo) {
        // Joins the country code with the lowercased name, stripped of everything but letters and
        // digits. Radio One 92.3 in JO becomes JOradioone923, so spacing and punctuation variants
        // collide.
        return streamInfo.category + streamInfo.name.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", "");
    }

    /**
     * Overwrites the named file with UTF-8 text. Any failure is swallowed, so callers cannot tell
     * whether the file was written.
     */
    public static void writeCache(Context context, String str, String str2) {
        try {
            File dir = new File(context.getCacheDir(), "radio");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, str);
            try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                fileOutputStream.write(str2.getBytes("UTF-8"));
            }
        } catch (Exception e) {
            // Caching is best-effort.
        }
    }

    /**
     * Returns an empty list for an unknown genre id without touching the network. Otherwise each
     * code in arabCountryCodes gets its own CallableAdapter task on a pool of four threads.
     */
    public static ArrayList searchStations(Context context, String str) {
        String[] strArr = (String[])genreKeywords.get(str);
        ArrayList list = new ArrayList();
        if (strArr == null) {
            return list;
        }
        HashSet set = new HashSet();
        ExecutorService executorServiceNewFixedThreadPool = Executors.newFixedThreadPool(4);
        ArrayList<StreamInfo> arrayList2;
        try {
            ArrayList<Future> arrayList = new ArrayList<>();
            for (String str2 : arabCountryCodes) {
                arrayList.add(executorServiceNewFixedThreadPool.submit(new CallableAdapter(3, context, str2)));
            }
            arrayList2 = new ArrayList<>();
            Exception exc2 = null;
            // Waits on each future in submission order. A failed country records its exception,
            // and the other countries still contribute.
            for (Future future : arrayList) {
                try {
                    arrayList2.addAll((Collection)future.get());
                } catch (Exception e) {
                    exc2 = e;
                }
            }
            // Throws only when no country returned any stations, and then rethrows the last
            // failure unchanged. Otherwise partial results are kept.
            if (arrayList2.isEmpty() && exc2 != null) {
                throw sneakyThrow(exc2);
            }
        } finally {
            // Runs even when an exception is being rethrown, so the pool is always shut down and
            // any task still running is interrupted.
            executorServiceNewFixedThreadPool.shutdownNow();
        }
        for (StreamInfo streamInfo : arrayList2) {
            // A station counts as Arabic when its language or tags contain arab, or when its tags
            // contain the Arabic-script keyword.
            if (!streamInfo.language.contains("arab") && !streamInfo.type.contains("arab") && !streamInfo.type.contains("\u0639\u0631\u0628")) {
                // Without an Arabic tag, keep the station only if its name has Arabic script.
                boolean hasArabicName = false;
                for (int i = 0; i < streamInfo.name.length(); i++) {
                    char cCharAt = streamInfo.name.charAt(i);
                    // 1536 to 1791 is the Unicode Arabic block, U+0600 to U+06FF.
                    if (cCharAt >= 1536 && cCharAt <= 1791) {
                        hasArabicName = true;
                        break;
                    }
                }
                if (!hasArabicName) {
                    continue;
                }
            }
            // Matches keywords against the tags plus the lowercased name. A station tagged sports
            // matches the keyword sport by substring.
            String str3 = streamInfo.type + " " + streamInfo.name.toLowerCase(Locale.ROOT);
            for (String str4 : strArr) {
                if (str3.contains(str4)) {
                    if (set.add(stationKey(streamInfo))) {
                        list.add(streamInfo);
                    }
                    // Stops at the first matching keyword. A station whose stationKey was already
                    // added is not added again.
                    break;
                }
            }
        }
        Collections.sort(list, new SwitchComparator(10));
        return list;
    }

    public static HashMap loadCountryStationCounts(Context context) throws JSONException {
        // Uses countries.json if it is under a day old. Otherwise the fetched text is written to
        // the cache before it is parsed.
        String strFetchUrl = readCache(context, "countries.json");
        if (strFetchUrl == null) {
            strFetchUrl = fetchUrl("/json/countries?hidebroken=true");
            writeCache(context, "countries.json", strFetchUrl);
        }
        JSONArray jsonArray = new JSONArray(strFetchUrl);
        HashMap map = new HashMap();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jSONObjectOptJSONObject = jsonArray.getJSONObject(i);
            String upperCase = jSONObjectOptJSONObject.optString("iso_3166_1").toUpperCase(Locale.ROOT);
            int iOptInt = jSONObjectOptJSONObject.optInt("stationcount");
            // Skips codes that are not exactly two characters and counts of zero or less. Counts
            // are summed when a code repeats, so entries eg with 10 and EG with 5 give EG 15.
            if (upperCase.length() == 2 && iOptInt > 0) {
                map.put(upperCase, Integer.valueOf((map.containsKey(upperCase) ? ((Integer)map.get(upperCase)).intValue() : 0) + iOptInt));
            }
        }
        return map;
    }

    public static List getStationsForCountry(Context context, String str) throws JSONException {
        // The lock covers only reads and writes of the map, not the file or network work between
        // them.
        synchronized (stationCache) {
            List list = (List)stationCache.get(str);
            if (list != null) {
                return list;
            }
        }
        // Each country's list is stored in its own cache file, named from the code.
        String string = UrlBuilder.concat("cc_", str, ".json");
        String strReadCache = readCache(context, string);
        ArrayList stationsFromJson = null;
        if (strReadCache != null) {
            try {
                JSONArray jsonArray = new JSONArray(strReadCache);
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < jsonArray.length(); i++) {
                    arrayList.add(StreamInfo.fromJson(jsonArray.getJSONObject(i)));
                }
                stationsFromJson = arrayList;
            } catch (Exception e) {
                // Unreadable cache; fall back to the network.
            }
        }
        if (stationsFromJson == null) {
            // On a miss, asks for up to 500 stations for the country that are not marked broken,
            // sorted by votes in descending order. They are then saved through toJson, so the
            // cached form reloads through StreamInfo.fromJson.
            stationsFromJson = parseStations(fetchUrl("/json/stations/search?countrycode=" + str + "&hidebroken=true&order=votes&reverse=true&limit=500"));
            JSONArray jSONArray = new JSONArray();
            Iterator it = stationsFromJson.iterator();
            while (it.hasNext()) {
                jSONArray.put(((StreamInfo)it.next()).toJson());
            }
            writeCache(context, string, jSONArray.toString());
        }
        synchronized (stationCache) {
            // Later calls get this same list object back from the map.
            stationCache.put(str, stationsFromJson);
        }
        return stationsFromJson;
    }

    // Tries every directory host over HTTPS first, then over HTTP.
    public static String fetchUrl(String str) {
        Exception exc = null;
        for (String str2 : new String[]{"https://", "http://"}) {
            for (String str3 : directoryHosts) {
                HttpURLConnection httpURLConnection = null;
                try {
                    // Makes six attempts in all: de1, de2 and all over https, then the same three
                    // hosts over http. The path is appended as given, query string included.
                    httpURLConnection = (HttpURLConnection)new URL(str2 + str3 + str).openConnection();
                    httpURLConnection.setConnectTimeout(8000);
                    httpURLConnection.setReadTimeout(20000);
                    httpURLConnection.setRequestProperty("User-Agent", userAgent);
                    // A non-200 status is thrown inside the try, so it is caught like a network
                    // error and the next host is tried.
                    if (httpURLConnection.getResponseCode() != 200) {
                        throw new Exception("HTTP " + httpURLConnection.getResponseCode());
                    }
                    String strRead;
                    try (InputStream inputStream = httpURLConnection.getInputStream()) {
                        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                        byte[] bArr = new byte[16384];
                        while (true) {
                            int i = inputStream.read(bArr);
                            if (i <= 0) {
                                break;
                            }
                            byteArrayOutputStream.write(bArr, 0, i);
                        }
                        strRead = new String(byteArrayOutputStream.toByteArray(), "UTF-8");
                    }
                    // Returns the first successful body at once. The finally block still
                    // disconnects the connection.
                    return strRead;
                } catch (Exception e) {
                    exc = e;
                } finally {
                    if (httpURLConnection != null) {
                        httpURLConnection.disconnect();
                    }
                }
            }
        }
        throw sneakyThrow(exc == null ? new Exception("radio directory unreachable") : exc);
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original exception propagates unchanged. Callers write
        // throw sneakyThrow(...) so that the compiler treats that path as ending.
        throw (T) thrown;
    }
}
