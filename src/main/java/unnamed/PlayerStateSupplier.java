/*
 * Defers reading from a SimpleBasePlayer.State until get() is called. The index chooses which of
 * ten static SimpleBasePlayer methods receives the stored state. Nothing is cached, so each get()
 * calls the chosen method again on the same state reference.
 */
package unnamed;

import androidx.media3.common.SimpleBasePlayer;

import com.google.common.base.Supplier;

// Supplier над состоянием SimpleBasePlayer, значение выбирается по index
public final class PlayerStateSupplier implements Supplier {
    public final int index;
    public final SimpleBasePlayer.State state;

    public PlayerStateSupplier(SimpleBasePlayer.State state, int index) {
        this.index = index;
        this.state = state;
    }

    @Override
    public Object get() {
        // Indexes 0 to 8 each map to their own method, while 9 and every other value, negatives
        // included, use the last one.
        switch (index) {
            case 0:
                return SimpleBasePlayer.llI(state);
            case 1:
                return SimpleBasePlayer.Il(state);
            case 2:
                return SimpleBasePlayer.jOO(state);
            case 3:
                return SimpleBasePlayer.jOj(state);
            case 4:
                return SimpleBasePlayer.IOI(state);
            case 5:
                return SimpleBasePlayer.Olj(state);
            case 6:
                return SimpleBasePlayer.jj(state);
            case 7:
                return SimpleBasePlayer.ljO(state);
            case 8:
                return SimpleBasePlayer.llO(state);
            case 9:
            default:
                return SimpleBasePlayer.IO(state);
        }
    }
}
