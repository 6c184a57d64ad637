/*
 * Callback receiving one MediaInfo result through onItem.
 */
package unnamed;

public interface ItemCallback {
    void onItem(MediaInfo result);
}
