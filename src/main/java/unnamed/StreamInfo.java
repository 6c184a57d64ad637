/*
 * Holds one stream's details and round-trips them through a compact JSON object keyed by single
 * letters. toJson and fromJson use the same letter for each field. Text fields start empty.
 * Missing keys read back as empty text, 0 or false.
 */
package unnamed;

import org.json.JSONObject;

public final class StreamInfo {
    public int bitrate;
    public String category;
    public String icon;
    public boolean hd;
    public String language;
    public String name;
    public String quality;
    public String source;
    public String type;
    public String url;
    public int views;

    public StreamInfo() {
        this.url = "";
        this.name = "";
        this.source = "";
        this.icon = "";
        this.category = "";
        this.type = "";
        this.language = "";
        this.quality = "";
    }

    public static StreamInfo fromJson(JSONObject cached) {
        StreamInfo info = new StreamInfo();
        // optString yields empty for a missing key, so a missing key never leaves null text.
        info.url = cached.optString("u");
        info.name = cached.optString("n");
        info.source = cached.optString("s");
        info.icon = cached.optString("i");
        info.category = cached.optString("c");
        info.type = cached.optString("t");
        info.language = cached.optString("l");
        info.quality = cached.optString("k");
        info.bitrate = cached.optInt("b");
        info.views = cached.optInt("v");
        info.hd = cached.optBoolean("h");
        return info;
    }

    /**
     * Joins quality and bitrate with " · " when both are present. Quality "UNKNOWN", in any letter
     * case, is dropped. A bitrate of 0 or less adds nothing. The bitrate part comes from
     * UrlBuilder.buildUrl, given the prefix, " kbps" and the number.
     */
    public final String formatQualityLabel() {
        String quality = this.quality;
        String out = (quality == null || quality.equalsIgnoreCase("UNKNOWN")) ? "" : this.quality;
        if (this.bitrate > 0) {
            out = UrlBuilder.buildUrl(out.isEmpty() ? new StringBuilder() : new StringBuilder(out).append(" · "), " kbps", this.bitrate);
        }
        return out;
    }

    public final JSONObject toJson() {
        JSONObject cached = new JSONObject();
        // If a put throws, the object keeps the keys written before it.
        try {
            cached.put("u", this.url).put("n", this.name).put("s", this.source).put("i", this.icon).put("c", this.category).put("t", this.type).put("l", this.language).put("k", this.quality).put("b", this.bitrate).put("v", this.views).put("h", this.hd);
        } catch (Exception e) {
        }
        return cached;
    }
}
