package unnamed;

import java.util.ArrayList;

/**
 * One parsed login answer (CatalogUtil.parseCatalog): live categories from "chn", film and series
 * categories from "vod". The episode records went to cacheWriter, which the caller commits or
 * rolls back.
 */
public final class CatalogData {
    public int status = -1;
    public String msg = "";
    public String hash = "";
    public String expire = "";
    public final ArrayList<Category> categories = new ArrayList<>();
    public final ArrayList<Category> movies = new ArrayList<>();
    public final ArrayList<Category> series = new ArrayList<>();
    public CacheWriter2 cacheWriter;
}
