/*
 * Plain holder for one video's fields, stored and restored as JSON under the one-letter keys u, t,
 * c, i, m, d and l. toJson and fromJson use the same keys, so a round trip keeps every field, and
 * missing keys read back as empty strings, 0 and false. getVideoId pulls the v parameter from the
 * URL, and appendPart joins non-empty parts with a dot separator.
 */
package unnamed;

import org.json.JSONObject;

// Описание видео с сериализацией в JSON и обратно
public final class VideoInfo {
    public String url = "";
    public String title = "";
    public String channel = "";
    public String thumbnail = "";
    public String description = "";
    public long date;
    public boolean live;

    public String getVideoId() {
        // Example: in "watch?v=abc&t=5", "v=" is at 6 and '&' is at 11, so characters 8 to 10 give
        // "abc". A URL with no "v=", or with an empty value after it, is returned whole.
        int start = this.url.indexOf("v=");
        if (start < 0) {
            return this.url;
        } else {
            // конец параметра v — ближайший '&' или конец строки
            int end = this.url.indexOf(38, start);
            String source = this.url;
            start += 2;
            if (end < 0) {
                end = this.url.length();
            }

            String id = source.substring(start, end);
            return id.isEmpty() ? this.url : id;
        }
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            // Any exception from put is swallowed, so the returned object may lack the keys after
            // the failing one.
            json.put("u", this.url).put("t", this.title).put("c", this.channel).put("i", this.thumbnail).put("m", this.description).put("d", this.date).put("l", this.live);
        } catch (Exception e) {
        }

        return json;
    }

    public static VideoInfo fromJson(JSONObject json) {
        VideoInfo info = new VideoInfo();
        info.url = json.optString("u");
        info.title = json.optString("t");
        info.channel = json.optString("c");
        info.thumbnail = json.optString("i");
        info.description = json.optString("m");
        info.date = json.optLong("d");
        info.live = json.optBoolean("l");
        return info;
    }

    public static void appendPart(final StringBuilder builder, final String part) {
        if (part != null && !part.isEmpty()) {
            if (builder.length() > 0) {
                builder.append(" · ");
            }

            // Each part is wrapped in the Unicode first-strong isolate and pop directional isolate
            // marks, so right-to-left text in one part cannot reorder the separators or the parts
            // next to it.
            builder.append('\u2068');
            builder.append(part);
            builder.append('\u2069');
        }
    }
}
