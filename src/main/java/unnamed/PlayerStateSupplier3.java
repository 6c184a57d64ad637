/*
 * Defers one of three static SimpleBasePlayer routines, applied to a captured State and index,
 * until the Guava Supplier's get is called.
 */
package unnamed;

import androidx.media3.common.SimpleBasePlayer;

import com.google.common.base.Supplier;

public final class PlayerStateSupplier3 implements Supplier {
    public PlayerStateSupplier3(SimpleBasePlayer.State state, int i, int mode) {
        this.mode = mode;
        this.state = state;
        this.index = i;
    }

    @Override // com.google.common.base.Supplier
    public Object get() {
        switch (this.mode) {
            case 0:
                return SimpleBasePlayer.IjI(this.state, this.index);
            case 1:
                return SimpleBasePlayer.IlO(this.state, this.index);
            // Every mode other than 0 and 1 uses ljI.
            default:
                return SimpleBasePlayer.ljI(this.state, this.index);
        }
    }

    public final int mode;
    public final SimpleBasePlayer.State state;
    public final int index;
}
