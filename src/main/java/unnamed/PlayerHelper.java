package unnamed;

import androidx.media3.common.Player;

/**
 * Returns index 0 for any player, without reading the player.
 */
public abstract class PlayerHelper {
    public static int defaultIndex(Player player) {
        return 0;
    }
}
