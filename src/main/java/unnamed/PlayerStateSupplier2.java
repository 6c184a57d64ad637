/*
 * Defers one of four static SimpleBasePlayer calls until get, passing it the stored state and
 * flag.
 */
package unnamed;

import androidx.media3.common.SimpleBasePlayer;

import com.google.common.base.Supplier;

public final class PlayerStateSupplier2 implements Supplier {
    public final int variant;
    public final SimpleBasePlayer.State state;
    public final boolean flag;

    public PlayerStateSupplier2(SimpleBasePlayer.State state, boolean flag, int variant) {
        this.variant = variant;
        this.state = state;
        this.flag = flag;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        // variant 0, 1 and 2 each pick their own method; any other value falls to Oll.
        switch (this.variant) {
            case 0:
                return SimpleBasePlayer.jII(this.state, this.flag);
            case 1:
                return SimpleBasePlayer.jIl(this.state, this.flag);
            case 2:
                return SimpleBasePlayer.OlI(this.state, this.flag);
            default:
                return SimpleBasePlayer.Oll(this.state, this.flag);
        }
    }
}
