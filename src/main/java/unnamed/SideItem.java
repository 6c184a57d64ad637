/*
 * Row data for RadioHolder: a null key makes a section header, and a null count hides the count.
 */
package unnamed;

public final class SideItem {
    public final String key;
    public final String title;
    public final String count;

    public SideItem(String str, String str2, String str3) {
        this.key = str;
        this.title = str2;
        this.count = str3;
    }
}
