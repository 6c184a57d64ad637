package unnamed;

/**
 * Plain mutable holder with no checks on any field. AppHelper.readWeather fills it with the cached
 * weather: label the city, position the temperature in °C, code the weather code, enabled daytime.
 */
public final class ItemInfo {
    public String label;
    public int position;
    public int code;
    public boolean enabled;
}
