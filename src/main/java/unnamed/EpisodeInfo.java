package unnamed;

/**
 * One entry of a series' "episodes" metadata, keyed by episode id in MediaInfo.episodes.
 */
public final class EpisodeInfo {
    public int season;
    public int episode;
    public String plot = "";
}
