/*
 * Feeds SimpleBasePlayer a position from the wrapped Player, with the mode fixed at construction
 * choosing which getter runs. Because it is read on each get call, every value is current rather
 * than captured once.
 */
package unnamed;

import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;

public final class PlayerPositionSupplier implements SimpleBasePlayer.PositionSupplier {
        public PlayerPositionSupplier(Player player, int mode) {
                this.mode = mode;
                this.player = player;
            }

    @Override // androidx.media3.common.SimpleBasePlayer.PositionSupplier
    public long get() {
        switch (this.mode) {
            case 0:
                return this.player.getCurrentPosition();
            case 1:
                return this.player.getBufferedPosition();
            case 2:
                return this.player.getContentPosition();
            case 3:
                return this.player.getContentBufferedPosition();
            // Any mode outside 0 to 3 reads the total buffered duration.
            default:
                return this.player.getTotalBufferedDuration();
        }
    }

    public final int mode;
    public final Player player;
}
