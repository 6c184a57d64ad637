/*
 * Packs one of two jobs into a single Runnable, and the constructor used decides which through the
 * kind field. Kind 0 resolves metadata for one item in stages: a fresh file cache, then the
 * server, then a stale copy of the cache. It stores a loaded result in MetadataLoader.cache and
 * always posts the outcome to the main handler. Kind 1 only stores an OfflineLicenseHelper, a byte
 * array, a future and a Format; run throws for it. The generic fields hold different types for
 * each kind, so run casts them according to kind.
 */
package unnamed;

import androidx.media3.common.Format;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;

import com.google.common.util.concurrent.SettableFuture;

import java.io.Serializable;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public final class MetadataLoadTask implements Runnable {
    public final int kind;
    public final Object source;
    public final int id;
    /**
     * Holds the type String for kind 0 and the byte array for kind 1; Serializable is a supertype
     * both share.
     */
    public final Serializable data;
    /**
     * Holds the cache key String for kind 0 and the SettableFuture for kind 1.
     */
    public final Object key;
    public final Object extra;

    /** Loads metadata for {@code type}/{@code id}: uses the cached {@code type_id.json} file when it is
     *  younger than 7 days and parses, otherwise fetches from the server (with a VOD fallback for
     *  movies), rewrites the cache file or falls back to the stale cache. Posts the result to {@code cb}
     *  on the main handler. */
    public MetadataLoadTask(java.io.File fileCache, String type, int id, String key, ItemCallback cb) {
        this.kind = 0;
        this.source = fileCache;
        this.data = type;
        this.id = id;
        this.key = key;
        this.extra = cb;
    }

    /**
     * Kind 1 constructor. run rejects this kind with UnsupportedOperationException, so this class
     * never completes the future it holds.
     */
    public MetadataLoadTask(OfflineLicenseHelper helper, int i, byte[] bArr, SettableFuture settableFuture, Format format) {
        this.kind = 1;
        this.source = helper;
        this.id = i;
        this.data = bArr;
        this.key = settableFuture;
        this.extra = format;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 0:
                MediaInfo info;
                String bmi;
                java.io.File fileCache = (java.io.File) this.source;
                String type = (String) this.data;
                int id = this.id;
                String key = (String) this.key;
                ItemCallback cb = (ItemCallback) this.extra;
                // Cache file name built from type and id; for type movie and id 42 this is
                // movie_42.json.
                String filename = UrlBuilder.buildUrl(new StringBuilder().append(type).append("_"), ".json", id);
                java.io.File cacheFile = new java.io.File(fileCache, filename);
                // Step 1: try to read cached metadata first.
                String cachedBmi = null;
                // Empty files and files over 2,000,000 bytes are skipped. The size limit also
                // keeps the int cast of the length below within range.
                if (cacheFile.exists() && cacheFile.length() > 0 && cacheFile.length() <= 2_000_000L) {
                    try (java.io.FileInputStream fis = new java.io.FileInputStream(cacheFile)) {
                        byte[] buf = new byte[(int) cacheFile.length()];
                        int read = 0, r;
                        // Loops because one read may return fewer bytes than requested. It stops
                        // at end of stream, so a file that shrinks while being read yields only
                        // the bytes actually read.
                        while (read < buf.length && (r = fis.read(buf, read, buf.length - read)) > 0) {
                            read += r;
                        }
                        cachedBmi = new String(buf, 0, read, StandardCharsets.UTF_8);
                    } catch (Exception ignored) { /* fall through to network */ }
                }
                info = null;
                bmi = null;
                // 7 * 24 * 3600_000 is 604,800,000 ms. A fresh cache that fails to parse still
                // goes to the network, and cachedBmi keeps the text for the stale fallback below.
                if (cachedBmi != null && System.currentTimeMillis() - cacheFile.lastModified() < 7 * 24 * 3600_000L) {
                    info = MediaInfo.parse(id, cachedBmi);
                    if (info.loaded) bmi = cachedBmi;
                }
                if (info == null || !info.loaded) {
                    try {
                        String hash = AppState.hashKey;
                        // A null hashKey is sent as an empty hash parameter rather than the text
                        // null.
                        String hashEnc = URLEncoder.encode(hash != null ? hash : "", "UTF-8");
                        String base = AppState.baseUrl;
                        String metaUrl = base + "/vmeta?type=" + type + "&id=" + id + "&hash=" + hashEnc;
                        bmi = EngineHelper.fetchWithRetry(metaUrl);
                        // A reply that is not JSON is discarded. Only the movie type gets a second
                        // source, and login state decides between a record query and the VOD
                        // endpoint.
                        if (!MetadataLoader.isJsonPayload(bmi)) {
                            bmi = null;
                            if ("movie".equals(type)) {
                                String altMovie;
                                if (AppState.isLoggedIn()) {
                                    altMovie = ApiClient.queryRecord(id, "movies_info", "movie_id");
                                } else {
                                    String altUrl = base + "/android/vod?id=" + id + "&hash=" + hashEnc;
                                    altMovie = EngineHelper.fetchWithRetry(altUrl);
                                }
                                if (MetadataLoader.isJsonPayload(altMovie)) bmi = altMovie;
                            }
                        }
                    } catch (Exception exception) {
                        // After any failure in the block above, bmi keeps the last value assigned
                        // to it, which may be null, and processing continues.
                        exception.toString();
                    }
                    // info.loaded is read right after this, so parse must return a non-null
                    // MediaInfo even when bmi is null.
                    info = MediaInfo.parse(id, bmi);
                    if (info.loaded) {
                        try {
                            fileCache.mkdirs();
                            // The payload is written to a .tmp sibling and then renamed, so an
                            // interrupted write does not leave a truncated cache file under the
                            // real name.
                            java.io.File tmp = new java.io.File(fileCache, cacheFile.getName() + ".tmp");
                            try (java.io.FileOutputStream fos = new java.io.FileOutputStream(tmp)) {
                                fos.write(bmi.getBytes(StandardCharsets.UTF_8));
                            }
                            tmp.renameTo(cacheFile);
                        } catch (Exception ignored) { /* disk write is best-effort */ }
                    } else if (cachedBmi != null) {
                        // Stale fallback: the old cached text is parsed again and used only if it
                        // loads, whatever its age.
                        MediaInfo cachedInfo = MediaInfo.parse(id, cachedBmi);
                        if (cachedInfo.loaded) info = cachedInfo;
                    }
                }
                // Only loaded results go into the shared cache, so a failed load is never stored
                // under key.
                if (info.loaded) {
                    MetadataLoader.cache.put(key, info);
                }
                // Posted on the main thread also when nothing could be loaded.
                MetadataLoader.mainHandler.post(new DispatchRunnable4(0x2, cb, info));
                return;
            default:
                throw new UnsupportedOperationException("OfflineLicenseHelper internal");
        }
    }
}
