package unnamed;

/**
 * Plain mutable holder. Fields stay null, false or 0 until assigned. For a football match
 * (EngineHelper.getTodaySoccerEvents): enabled live, key/description home/away team, label/tag their
 * badges, name the kickoff time, url the league, timestamp the sort time.
 */
public final class ItemInfo2 {
    public boolean enabled;
    public String key, name, label, description, url, tag;
    public long timestamp;
}
