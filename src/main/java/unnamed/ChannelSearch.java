/*
 * Flattens AppState's three category lists into cached TrackEntry objects and ranks them against a
 * free-text query. getChannels builds the list, tags each entry with source type 0, 1 or 2 and
 * splits each normalized name into words, then reuses that list until cacheKey changes. search
 * normalizes the query and drops stop words. It scores each entry by a whole-name match in
 * nameScore (100, 85 or 70) or by a per-word match in fuzzyScore (55, or 20 to 34 when edit
 * distance was needed), then sorts and truncates.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/** Fuzzy search over the loaded channel, series and category lists. */
public abstract class ChannelSearch {

    /**
     * Keys are looked up with a token that has already been through normalize and stripArticle, so
     * a key only takes effect when written in that form. Its Latin value must then be a prefix of
     * one of the entry's name words.
     */
    public static final HashMap<String, String> arabicToLatin = new HashMap<>();
    static {
        String[][] p = {
            {"\u0628\u064a\u0646","bein"},{"\u0633\u0628\u0648\u0631\u062a","sport"},{"\u0633\u0628\u0648\u0631\u062a\u0633","sports"},
            {"\u0633\u0628\u0648\u0631\u062a\u0632","sports"},{"\u0633\u0628\u0648\u0631\u062a\u064a\u0633","sports"},
            {"\u0627\u0645","mbc"},{"\u0631\u0648\u062a\u0627\u0646\u0627","rotana"},{"\u0646\u062a\u0641\u0644\u0643\u0633","netflix"},
            {"\u0646\u062a\u0641\u0644\u064a\u0643\u0633","netflix"},{"\u0634\u0627\u0647\u062f","shahid"},
            {"\u062c\u0632\u064a\u0631\u0647","jazeera"},{"\u0639\u0631\u0628\u064a\u0647","arabiya"},
            {"\u062f\u064a\u0633\u0643\u0641\u0631\u064a","discovery"},{"\u0646\u0627\u0634\u0648\u0646\u0627\u0644","national"},
            {"\u062c\u064a\u0648\u063a\u0631\u0627\u0641\u064a\u0643","geographic"},
            {"\u0643\u0631\u062a\u0648\u0646","cartoon"},{"\u0633\u0628\u064a\u0633\u062a\u0648\u0646","spacetoon"},
            {"\u0627\u0648\u0633\u0646","osn"},{"\u062f\u0628\u064a","dubai"},{"\u0627\u0628\u0648\u0638\u0628\u064a","abu"},
            {"\u0627\u0644\u0643\u0627\u0633","alkass"},
            {"\u0643\u0627\u0633","alkass"},{"\u062b\u0645\u0627\u0646\u064a\u0647","thmanyah"},{"ssc","ssc"},{"\u0627\u0633","ssc"},
            {"\u062a\u064a","tod"},{"\u062a\u0648\u062f","tod"},{"\u0633\u062a\u0627\u0631\u0632","starz"},
            {"\u0633\u062a\u0627\u0631\u0632\u0628\u0644\u0627\u064a","starzplay"},{"\u0647\u064a\u0633\u062a\u0648\u0631\u064a","history"},
            {"\u0627\u062a\u0634","hbo"}};
        for (String[] e : p) arabicToLatin.put(e[0], e[1]);
    }

    // Arabic and English category words that are ignored in queries
    public static final HashSet<String> stopWords = new HashSet<>(Arrays.asList(
        "\u0645\u0633\u0644\u0633\u0644", "\u0645\u0633\u0644\u0633\u0644\u0627\u062a", "\u0641\u064a\u0644\u0645",
        "\u0641\u0644\u0645", "\u0627\u0641\u0644\u0627\u0645", "\u0642\u0646\u0627\u0647", "\u0642\u0646\u0648\u0627\u062a",
        "\u0628\u0631\u0646\u0627\u0645\u062c",
        "series", "serie", "movie", "film", "channel", "tv"
    ));

    /**
     * Lowercases with the root locale and drops marks 0x064B–0x0652, 0x0640 and 0x0670. It folds
     * several letter variants onto one form and maps both Arabic-Indic digit ranges to ASCII
     * digits by offset. Each run of other non-letter, non-digit characters becomes one space, with
     * none left at either end. Example: "  Bein-Sports 1!! " gives "bein sports 1"; null gives an
     * empty string.
     */
    public static String normalize(String input) {
        if (input == null) return "";
        StringBuilder sb = new StringBuilder(input.length());
        String lower = input.toLowerCase(Locale.ROOT);
        boolean lastSpace = true;
        for (int i = 0; i < lower.length(); i++) {
            char ch = lower.charAt(i);
            if ((ch >= 0x064B && ch <= 0x0652) || ch == 0x0640 || ch == 0x0670) continue;
            switch (ch) {
                case 0x0671: case 0x0622: case 0x0623: case 0x0625: ch = 0x0627; break;
                case 0x0649: ch = 0x064A; break;
                case 0x0629: ch = 0x0647; break;
                case 0x0624: ch = 0x0648; break;
                case 0x0626: ch = 0x064A; break;
                default: break;
            }
            if (ch >= '\u0660' && ch <= '\u0669') ch = (char) ('0' + (ch - '\u0660'));
            else if (ch >= '\u06F0' && ch <= '\u06F9') ch = (char) ('0' + (ch - '\u06F0'));
            if (Character.isLetterOrDigit(ch)) { sb.append(ch); lastSpace = false; }
            else if (!lastSpace) { sb.append(' '); lastSpace = true; }
        }
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ' ') sb.setLength(sb.length() - 1);
        return sb.toString();
    }

    /** Returns entries ranked by fuzzy score, at most {@code mode} of them. */
    public static synchronized ArrayList<TrackEntry> search(int type, int mode, String query) {
        List<TrackEntry> channels = getChannels();
        String q = normalize(query);
        if (q.isEmpty()) return new ArrayList<>();
        // drop category stop-words so "\u062c\u0632\u064a\u0631\u0647 \u0645\u0633\u0644\u0633\u0644\u0627\u062a" matches "\u0642\u0646\u0627\u0629 \u0627\u0644\u062c\u0632\u064a\u0631\u0629"
        ArrayList<String> tokens = new ArrayList<>();
        for (String t : q.isEmpty() ? new String[0] : q.split(" ")) {
            if (!stopWords.contains(t)) tokens.add(t);
        }
        // If every token was a stop word, they are all restored, so a query of only "tv" still
        // searches for "tv".
        if (tokens.isEmpty()) tokens.addAll(Arrays.asList(q.isEmpty() ? new String[0] : q.split(" ")));
        StringBuilder cleanedSb = new StringBuilder();
        for (String t : tokens) { if (cleanedSb.length() > 0) cleanedSb.append(' '); cleanedSb.append(t); }
        String q2 = cleanedSb.toString();
        ArrayList<TrackEntry> matches = new ArrayList<>();
        for (TrackEntry ch : channels) {
            if (type >= 0 && ch.id != type) continue;
            // With no stop word removed, q equals q2 and fuzzyScore runs nameScore itself, so this
            // call is skipped. Otherwise the full query gets a whole-name try first: "movie time"
            // scores 100 against a name "movie time" instead of 70 for "time" alone.
            int score = ((q.equals(q2)) ? 0 : nameScore(ch, q));
            if (score == 0) score = fuzzyScore(ch, q2, tokens);
            if (score > 0) {
                ch.index = score;
                matches.add(ch);
            }
        }
        Collections.sort(matches, new SwitchComparator(11));
        if (matches.size() > mode) matches = new ArrayList<>(matches.subList(0, mode));
        return matches;
    }

    /** Scores an entry by matching every query token against its name words. */
    public static int fuzzyScore(TrackEntry ch, String q, ArrayList<String> tokens) {
        if (ch.subtitle.isEmpty()) return 0;
        int pos = nameScore(ch, q);
        if (pos > 0) return pos;
        // counts only the tokens that matched by edit distance
        int matchedTokens = 0;
        for (String qt : tokens) {
            String q2 = stripArticle(qt);
            String mapped = arabicToLatin.get(q2);
            boolean found = false;
            for (String o : ch.options) {
                if (mapped != null && o.startsWith(mapped)) { found = true; break; }
                String o2 = stripArticle(o);
                if (q2.length() < 3) { if (o2.equals(q2)) { found = true; break; } }
                else if (o2.startsWith(q2) || o2.contains(q2)) { found = true; break; }
                int maxEdit = q2.length() >= 8 ? 2 : (q2.length() >= 4 ? 1 : 0);
                // Tokens of 3 characters or fewer never use edit distance. A length gap beyond the
                // allowance already exceeds it, so the table is not built in that case.
                if (maxEdit <= 0 || Math.abs(o2.length() - q2.length()) > maxEdit) continue;
                int tLen = o2.length(), pLen = q2.length();
                int[] row = new int[pLen + 1]; int[] next = new int[pLen + 1];
                for (int j = 0; j <= pLen; j++) row[j] = j;
                for (int i = 1; i <= tLen; i++) {
                    next[0] = i; int rowMin = i;
                    for (int j = 1; j <= pLen; j++) {
                        int scl = o2.charAt(i - 1) == q2.charAt(j - 1) ? 0 : 1;
                        next[j] = Math.min(Math.min(next[j - 1] + 1, row[j] + 1), row[j - 1] + scl);
                        if (next[j] < rowMin) rowMin = next[j];
                    }
                    // Row minima never decrease, so once a whole row exceeds maxEdit the word
                    // cannot match; null marks it rejected.
                    if (rowMin > maxEdit) { row = null; break; }
                    int[] tmp = row; row = next; next = tmp;
                }
                // After the last swap, row is the final row, so row[pLen] is the full distance.
                // For example, token "netflx" against word "netflix" gives 1 and matches.
                if (row != null && row[pLen] <= maxEdit) { matchedTokens++; found = true; break; }
            }
            if (!found) return 0;
        }
        // 55 means no token needed edit distance. Otherwise each such token costs 6 points from
        // 40, floored at 20: one gives 34, two 28, three 22, four or more 20.
        if (matchedTokens == 0) return 55;
        return Math.max(20, 40 - matchedTokens * 6);
    }

    /** Logo artwork URL. */
    public static String logoUrl(int type, int id, String rawUrl) {
        // A non-empty rawUrl wins; otherwise the path depends on type. For example, type 1 with id
        // 42 gives serverUrl + "/logo/vod/42.jpg", and type 2 gets no extension.
        if (rawUrl != null && !rawUrl.isEmpty()) return rawUrl;
        if (type == 0) return AppState.serverUrl + "/logo/chn/" + id + ".png";
        if (type == 2) return AppState.serverUrl + "/logo/cat/" + id;
        return AppState.serverUrl + "/logo/vod/" + id + ".jpg";
    }

    /**
     * Removes the tested two-character prefix from each space-separated word longer than 4
     * characters. A 5-character word keeps 3 characters, and a 4-character word stays whole.
     */
    public static String stripArticle(String v) {
        // single word: strip the article directly
        if (v.indexOf(' ') < 0) return (v.length() > 4 && v.startsWith("\u0627\u0644")) ? v.substring(2) : v;
        StringBuilder sbArt = new StringBuilder();
        for (String w : v.split(" ")) {
            if (sbArt.length() > 0) sbArt.append(' ');
            sbArt.append(w.length() > 4 && w.startsWith("\u0627\u0644") ? w.substring(2) : w);
        }
        return sbArt.toString();
    }

    /**
     * Scores 100 for equality. It scores 85 when the name starts with q as a whole word or, for q
     * of 3 or more characters, as any prefix, and 70 when such a q occurs anywhere; each test also
     * tries the article-stripped forms. Example: name "mbc 2" scores 85 for "mbc" and 0 for "bc".
     */
    public static int nameScore(TrackEntry ch, String q) {
        String name = ch.subtitle;
        if (name.isEmpty() || q.isEmpty()) return 0;
        String name2 = stripArticle(name);
        String q2 = stripArticle(q);
        if (name.equals(q) || name2.equals(q2)) return 100;
        if (name.startsWith(q + " ") || name2.startsWith(q2 + " ") || (q.length() >= 3 && (name.startsWith(q) || name2.startsWith(q2)))) return 85;
        if (q.length() >= 3 && (name.contains(q) || name2.contains(q2))) return 70;
        return 0;
    }

    // Entry list cache: rebuilt only when the source lists change.
    public static List<TrackEntry> cachedChannels = Collections.emptyList();
    public static String cachedKey = "";

    /**
     * Joins the three list sizes and their child counts, e.g. "3:0:1:25:0:4"; getChannels rebuilds
     * when this string changes.
     */
    public static String cacheKey() {
        return AppState.allItems.size() + ":" + AppState.pendingItems.size() + ":" + AppState.selectedItems.size()
                + ":" + countItems(AppState.allItems) + ":" + countItems(AppState.pendingItems) + ":" + countItems(AppState.selectedItems);
    }

    public static int countItems(ArrayList<Category> src) {
        int n = 0;
        synchronized (src) {
            for (Category cat : src) if (cat != null) n += cat.subItems.size() + cat.channels.size();
        }
        return n;
    }

    /**
     * The second argument goes to id and the third to count. collectInto passes the source type,
     * then the item id, so id holds the value that search filters on. A blank name gives no
     * options, so fuzzyScore rejects the entry.
     */
    public static TrackEntry createItem(String channelName, int id, int imageCat, String imageLink, String catName) {
        TrackEntry item = new TrackEntry();
        item.id = id;
        item.count = imageCat;
        item.label = channelName != null ? channelName : "";
        item.path = imageLink;
        item.tag = catName != null ? catName : "";
        item.subtitle = normalize(item.label);
        item.options = item.subtitle.isEmpty() ? new String[0] : item.subtitle.split(" ");
        return item;
    }

    /**
     * An empty cached list is rebuilt on every call. Sources go in order 0, 1, 2 through one seen
     * set keyed "type:id". A repeat within one source keeps its first entry, while equal ids of
     * different types both stay.
     */
    public static synchronized List<TrackEntry> getChannels() {
        String key = cacheKey();
        if (key.equals(cachedKey) && !cachedChannels.isEmpty()) return cachedChannels;
        ArrayList<TrackEntry> items = new ArrayList<>();
        HashSet<String> seen = new HashSet<>();
        collectInto(items, seen, 0, AppState.allItems);
        collectInto(items, seen, 1, AppState.pendingItems);
        collectInto(items, seen, 2, AppState.selectedItems);
        cachedChannels = items;
        cachedKey = key;
        return items;
    }

    /**
     * Copies the source under its lock, and each child list before looping, and runs
     * AppHelper.loadChannelsLazy on every category first. Type 2 emits sub-categories with
     * sub.type as id. Other types emit the category's items and those of its direct
     * sub-categories, all tagged with the outer category name.
     */
    public static void collectInto(ArrayList<TrackEntry> out, HashSet<String> seen, int type, ArrayList<Category> source) {
        ArrayList<Category> snapshot;
        synchronized (source) {
            snapshot = new ArrayList<>(source);
        }
        for (Category cat : snapshot) {
            if (cat == null) continue;
            AppHelper.loadChannelsLazy(cat);
            if (type == 2) { // type 2: the sub-categories themselves are the entries
                for (Category sub : new ArrayList<>(cat.channels)) {
                    if (sub != null && seen.add(type + ":" + sub.type)) {
                        out.add(createItem(sub.name, type, sub.type, logoUrl(type, sub.type, sub.query), cat.name));
                    }
                }
                continue;
            }
            for (ChannelItem2 ch : new ArrayList<>(cat.subItems)) {
                if (ch != null && seen.add(type + ":" + ch.id)) {
                    out.add(createItem(ch.title, type, ch.id, logoUrl(type, ch.id, ch.logoUrl), cat.name));
                }
            }
            for (Category sub : new ArrayList<>(cat.channels)) {
                if (sub == null) continue;
                for (ChannelItem2 ch : new ArrayList<>(sub.subItems)) {
                    if (ch != null && seen.add(type + ":" + ch.id)) {
                        out.add(createItem(ch.title, type, ch.id, logoUrl(type, ch.id, ch.logoUrl), cat.name));
                    }
                }
            }
        }
    }
}
