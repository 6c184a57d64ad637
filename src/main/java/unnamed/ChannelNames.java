package unnamed;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Pure utilities for parsing channel/category names: detect the quality
 * tag (8K/4K/UHD/FHD/HD/SD/...), normalize to a base name, and merge
 * duplicate entries that differ only by quality.
 */
public abstract class ChannelNames {
    // Matches a single standalone quality tag. The (?<![A-Z0-9]) / (?![A-Z0-9])
    // guards keep it from matching inside longer words.
    public static final Pattern QUALITY_PATTERN = Pattern.compile(
        "(?<![A-Z0-9])(8K|4K|UHD|FHD|FULL ?HD|HD\\+|HD|SD|LOW|2160P?|1080P?|720P?|576P?|480P?|360P?|240P?)(?![A-Z0-9])");
    // Provider naming noise the quality pass can't catch: "BEIN SPORTS NEWS"
    // is treated as the same channel as "BEIN SPORTS".
    // Keys are matched against the already-quality-stripped base name.
    public static final String[][] ALIASES = {
        { "BEIN SPORTS NEWS", "BEIN SPORTS" },
    };

    /**
     * Returns the last tag found, with spaces removed. For example, "SPORT HD 4K" gives "4K" and
     * "X FULL HD" gives "FULLHD". Null or untagged input gives null.
     */
    public static String extractQuality(String text) {
        String upper = Normalizer.normalize(text == null ? "" : text,
                Normalizer.Form.NFKC).toUpperCase(Locale.ROOT);
        Matcher m = QUALITY_PATTERN.matcher(upper);
        String last = null;
        while (m.find()) last = m.group(1).replace(" ", "");
        return last;
    }

    /**
     * Lower is better. Null or an unknown string ranks 2, the same as HD.
     */
    public static int qualityRank(String q) {
        if (q == null) return 2;
        switch (q) {
            case "8K": case "4K": case "2160": case "2160P": case "UHD": return 0;
            case "FHD": case "1080": case "1080P": case "FULL HD": case "FULLHD": return 1;
            case "HD": case "HD+": case "720": case "720P": return 2;
            case "SD": case "576": case "576P": case "480": case "480P": return 3;
            case "LOW": case "360": case "360P": case "240": case "240P": return 4;
            default: return 2;
        }
    }

    public static String normalizeName(String name) {
        String upper = Normalizer.normalize(name == null ? "" : name,
                Normalizer.Form.NFKC).toUpperCase(Locale.ROOT);
        // Tags become spaces, then runs of whitespace, |, -, _ and : collapse to one space. For
        // example, "Sport-1 | FHD" becomes "SPORT 1".
        String n = QUALITY_PATTERN.matcher(upper).replaceAll(" ")
                .replaceAll("[\\s|\\-_:]+", " ").trim();
        for (String[] alias : ALIASES) if (n.equals(alias[0])) return alias[1];
        return n;
    }

    /** Short label for a stream's detail string, for quality badges. */
    public static String qualityLabel(String detail) {
        // Matching is case-sensitive, so "fhd" is unknown, ranks 2 and labels as "HD". For rank 0,
        // anything except "8K" or "UHD" becomes "4K", e.g. "2160P".
        if (detail == null) return "HD";
        switch (qualityRank(detail)) {
            case 0: return detail.equals("8K") ? "8K" : detail.equals("UHD") ? "UHD" : "4K";
            case 1: return "FHD";
            case 2: return detail.equals("HD+") ? "HD+" : "HD";
            case 3: return "SD";
            default: return "LOW";
        }
    }

    /** All distinct quality labels among a channel's variants, in entry order. */
    public static ArrayList<String> collectQualities(ChannelItem2 group) {
        ArrayList<String> labels = new ArrayList<>();
        if (group == null || group.children == null) return labels;
        for (ChannelItem2 variant : group.children) {
            String label = qualityLabel(variant.detail);
            // Duplicates are dropped. Order follows children, which mergeDuplicates sorts best
            // first.
            if (!labels.contains(label)) labels.add(label);
        }
        return labels;
    }

    /** Name with its quality tag removed (case-insensitive), for display. */
    public static String stripQuality(String name) {
        String nfkc = Normalizer.normalize(name == null ? "" : name, Normalizer.Form.NFKC);
        // Case-insensitive, unlike QUALITY_PATTERN, so mixed-case display names are stripped too.
        // Spacing before "|" is tidied afterwards.
        String stripped = Pattern.compile(
                "(?i)(?<![A-Za-z0-9])(8K|4K|UHD|FHD|FULL ?HD|HD\\+|HD|SD|LOW|2160P?|1080P?|720P?|576P?|480P?|360P?|240P?)(?![A-Za-z0-9])")
                .matcher(nfkc).replaceAll(" ")
                .replaceAll("\\s{2,}", " ").replaceAll("\\s+\\|", " |").trim();
        // When a name is nothing but a tag, e.g. "HD", the original is returned rather than an
        // empty string.
        return stripped.isEmpty() ? name : stripped;
    }

    /**
     * Collapses entries that differ only by quality tag. Same-named,
     * quality-tagged categories with distinct quality ranks are merged into
     * the first of them; within each category, same-named items that carry a
     * quality become one entry whose children are the variants, best first.
     */
    public static void mergeDuplicates(ArrayList<Category> all) {
        if (all == null || all.isEmpty()) return;

        LinkedHashMap<String, List<Category>> topGroups = new LinkedHashMap<>();
        for (Category c : all) {
            // Skipped categories are neither grouped nor removed in this pass.
            if (c == null || c.subItems.isEmpty()) continue;
            if (extractQuality(c.name) == null) continue; // untagged categories stay as they are
            topGroups.computeIfAbsent(normalizeName(c.name), k -> new ArrayList<>()).add(c);
        }
        for (List<Category> group : topGroups.values()) {
            if (group.size() < 2) continue;
            HashSet<Integer> ranks = new HashSet<>();
            for (Category c : group) ranks.add(qualityRank(extractQuality(c.name)));
            // Merging requires every member to have a distinct rank. "NEWS HD" plus "NEWS 720P"
            // (both rank 2) stay apart, while "NEWS FHD" plus "NEWS SD" merge.
            if (ranks.size() != group.size()) continue; // distinct name, keep all

            // The first in list order is kept, not the best-ranked one.
            Category best = group.get(0);
            LinkedHashMap<Integer, String> extras = new LinkedHashMap<>();
            ArrayList<ChannelItem2> merged = new ArrayList<>();
            for (Category c : group) {
                String quality = extractQuality(c.name);
                // Keyed by category type. A later category with the same type, or an existing
                // extras map, overwrites earlier entries.
                extras.put(c.type, quality);
                if (c.extras != null) extras.putAll(c.extras);
                for (ChannelItem2 ch : c.subItems) {
                    // Items without their own quality tag inherit the category's.
                    if (ch.detail == null && extractQuality(ch.title) == null) ch.detail = quality;
                    merged.add(ch);
                }
            }
            best.name = stripQuality(best.name);
            best.extras = extras;
            best.subItems.clear();
            best.subItems.addAll(merged);
            // Only the absorbed categories are removed. Removal happens after the group's items
            // were copied into best.
            for (int i = 1; i < group.size(); i++) all.remove(group.get(i));
        }

        for (Category category : all) {
            String catQuality = extractQuality(category.name);
            if (category.subItems.size() < 2) continue;
            LinkedHashMap<String, List<ChannelItem2>> groups = new LinkedHashMap<>();
            for (ChannelItem2 ch : category.subItems) {
                if (ch.children != null) {
                    // Already a group built on a previous visit: it passes
                    // through untouched so it is not nested inside another group.
                    groups.put("\0" + ch.id, new ArrayList<>(Collections.singletonList(ch)));
                    continue;
                }
                // An item's own tag takes precedence over the category's tag. detail stays null
                // when neither has one.
                if (ch.detail == null) {
                    String quality = extractQuality(ch.title);
                    if (quality == null) quality = catQuality;
                    ch.detail = quality;
                }
                // LinkedHashMap keeps first-seen order, so a merged entry takes the place of its
                // first variant.
                groups.computeIfAbsent(normalizeName(ch.title), k -> new ArrayList<>()).add(ch);
            }
            ArrayList<ChannelItem2> pruned = new ArrayList<>();
            boolean changed = false;
            for (List<ChannelItem2> group : groups.values()) {
                boolean any = false;
                if (group.size() >= 2 && group.get(0).children == null) {
                    for (ChannelItem2 c : group) if (c.detail != null) { any = true; break; }
                }
                // Single items, and groups whose members all lack a quality, stay as separate
                // entries.
                if (!any) { pruned.addAll(group); continue; }
                // Sort a copy so the list held in `groups` stays untouched.
                ArrayList<ChannelItem2> sorted = new ArrayList<>(group);
                Collections.sort(sorted, new Comparator<ChannelItem2>() {
                    @Override
                    public int compare(ChannelItem2 x, ChannelItem2 y) {
                        // Best rank first, with ties broken by lower id. For example, FHD id 9
                        // comes before HD id 3.
                        int r = Integer.compare(qualityRank(x.detail), qualityRank(y.detail));
                        return r != 0 ? r : Integer.compare(x.id, y.id);
                    }
                });
                // The group shows as one entry holding its variants.
                ChannelItem2 m = new ChannelItem2();
                ChannelItem2 rep = sorted.get(0);
                // The merged entry reuses the best variant's id, so it shares an id with its first
                // child.
                m.id = rep.id;
                m.type = rep.type;
                m.title = stripQuality(rep.title);
                m.logoUrl = rep.logoUrl;
                m.extra = rep.extra;
                m.detail = rep.detail;
                m.children = sorted; // ≥2 always (size<2 groups fail `any`)
                pruned.add(m);
                changed = true;
            }
            // subItems is rewritten only when at least one group was formed.
            if (changed) {
                category.subItems.clear();
                category.subItems.addAll(pruned);
            }
        }
    }
}
