/*
 * Builds a media metadata record from a JSON response that is either a single object or an array
 * whose first element is used. Every text field starts empty, so callers can read fields without
 * null checks even when parsing fails. loaded becomes true only after the whole object is read
 * without an exception. parse fills the text fields through optFirstString and blanks numeric zero
 * placeholders with blankIfZero. It also collects episodes into a map keyed by episode id and
 * derives a year from the release date when none was given.
 */
package unnamed;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MediaInfo {
    public String backdrop;
    public String cast;
    public String coverBig;
    public String director;
    /**
     * Maps the episode object's integer id, 0 when absent, to its EpisodeInfo. A later entry with
     * the same id replaces the earlier one.
     */
    public final HashMap episodes;
    public String genre;
    public boolean loaded;
    public String plot;
    public String poster;
    public String rating;
    public String releaseDate;
    public int sourceId;
    public String title;
    public String ageRating;
    public String year;

    public MediaInfo() {
        this.title = "";
        this.plot = "";
        this.cast = "";
        this.director = "";
        this.genre = "";
        this.rating = "";
        this.ageRating = "";
        this.year = "";
        this.releaseDate = "";
        this.poster = "";
        this.coverBig = "";
        this.backdrop = "";
        this.episodes = new HashMap();
        this.loaded = false;
    }

    /**
     * Returns empty when the value parses as a number equal to zero, as with "0" or "0.0".
     * Non-numeric text such as "PG-13" throws inside and is returned unchanged.
     */
    public static String blankIfZero(String value) {
        try {
            if (Double.parseDouble(value) == 0.0d) {
                return "";
            }
        } catch (Exception ignore) {
        }
        return value;
    }

    public static MediaInfo parse(int sourceId, String json) {
        JSONObject jsonObject;
        MediaInfo info = new MediaInfo();
        info.sourceId = sourceId;
        // A null body yields an unloaded record that carries only the source id.
        if (json == null) {
            return info;
        }
        json = json.trim();
        try {
            // From an array only the first element is read, and an empty array returns the
            // unloaded record. getJSONObject throws if that element is not an object, and the
            // outer catch then returns the record unloaded.
            if (json.startsWith("[")) {
                JSONArray jsonArray = new JSONArray(json);
                if (jsonArray.length() == 0) {
                    return info;
                }
                jsonObject = jsonArray.getJSONObject(0);
            } else {
                jsonObject = new JSONObject(json);
            }
            // An empty object also leaves the record unloaded.
            if (jsonObject.length() == 0) {
                return info;
            }
            info.title = MediaInfo.optFirstString(jsonObject, "title");
            info.plot = MediaInfo.optFirstString(jsonObject, "plot");
            // cast falls back to "actor", and below releaseDate falls back to "releaseDate", when
            // the first key is missing or blank.
            info.cast = MediaInfo.optFirstString(jsonObject, "cast", "actor");
            info.director = MediaInfo.optFirstString(jsonObject, "director");
            info.genre = MediaInfo.optFirstString(jsonObject, "genre");
            info.rating = MediaInfo.blankIfZero(MediaInfo.optFirstString(jsonObject, "rating"));
            info.ageRating = MediaInfo.blankIfZero(MediaInfo.optFirstString(jsonObject, "age"));
            info.year = MediaInfo.blankIfZero(MediaInfo.optFirstString(jsonObject, "year"));
            info.releaseDate = MediaInfo.optFirstString(jsonObject, "date", "releaseDate");
            info.poster = MediaInfo.optFirstString(jsonObject, "poster");
            info.coverBig = MediaInfo.optFirstString(jsonObject, "cover_big");
            info.backdrop = MediaInfo.optFirstString(jsonObject, "backdrop");
            JSONArray episodes = jsonObject.optJSONArray("episodes");
            if (episodes != null) {
                for (int i = 0; i < episodes.length(); i++) {
                    JSONObject episodeObject = episodes.optJSONObject(i);
                    if (episodeObject != null) {
                        EpisodeInfo episodeInfo = new EpisodeInfo();
                        episodeInfo.plot = "";
                        // A missing s, e or id reads as 0 through optInt.
                        episodeInfo.season = episodeObject.optInt("s");
                        episodeInfo.episode = episodeObject.optInt("e");
                        episodeInfo.plot = MediaInfo.optFirstString(episodeObject, "plot");
                        info.episodes.put(episodeObject.optInt("id"), episodeInfo);
                    }
                }
            }
            if (info.year.isEmpty() && !info.releaseDate.isEmpty()) {
                // Derive the year from a unix timestamp, a bare year, or a leading yyyy
                String year;
                String date = info.releaseDate;
                try {
                    long parsedDate = Long.parseLong(date);
                    // Values above 100000000 are taken as unix seconds, read in the device's
                    // default time zone. For example, 1276000000 becomes 1276000000000 ms, which
                    // falls in 2010. Smaller numbers count only within 1900 to 2100.
                    if (parsedDate > 100000000L) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTimeInMillis(parsedDate * 1000L);
                        year = String.valueOf(cal.get(1));
                    } else if (parsedDate >= 1900 && parsedDate <= 2100) {
                        year = String.valueOf(parsedDate);
                    } else {
                        year = "";
                    }
                } catch (Exception ignore) {
                    year = "";
                }
                // Fallback for text dates. "2014-05-03" fails Long.parseLong and yields "2014"
                // here. A four-digit prefix is required, so "May 2014" leaves the year empty.
                if (year.isEmpty() && date.length() >= 4) {
                    String maybeYear = date.substring(0, 4);
                    if (maybeYear.matches("\\d{4}")) {
                        year = maybeYear;
                    }
                }
                info.year = year;
            }
            // An exception before this line leaves loaded false but keeps the fields already set.
            info.loaded = true;
            return info;
        } catch (Exception ignore) {
            return info;
        }
    }

    /**
     * Returns the first key whose value is non-empty and not the text "null", which is how a JSON
     * null reads back. Backslashes before a quote are removed and the result is trimmed, so It\'s
     * becomes It's. Returns empty when no key qualifies.
     */
    public static String optFirstString(JSONObject object, String... keys) {
        for (String key : keys) {
            String str = object.optString(key, "");
            if (str != null && !str.isEmpty() && !"null".equals(str)) {
                return str.replaceAll("\\\\+([\"'])", "$1").trim();
            }
        }
        return "";
    }
}
