/*
 * ListenerSet event that delivers one SimpleBasePlayer.State to player listeners. ListenerSet
 * calls invoke once per listener and passes the listener as an Object. The index fixed at
 * construction selects which of 28 static SimpleBasePlayer methods then receives the state and
 * that listener. The same state reference is used for each listener, and the event holds nothing
 * else, so one instance can be queued once and sent to all of them.
 */
package unnamed;

import androidx.media3.common.Player;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.util.ListenerSet;

public final class PlayerStateEvent implements ListenerSet.Event {
    /**
     * Values 0 to 26 have their own case; any other value, negatives included, falls to the
     * default branch.
     */
    public final int index;
    /**
     * The event keeps this reference and does not copy it; every invocation passes the same
     * object.
     */
    public final SimpleBasePlayer.State state;

    /**
     * Any int is accepted here without a range check, because invoke routes unknown values to the
     * default branch.
     */
    public PlayerStateEvent(SimpleBasePlayer.State state, int i) {
        this.index = i;
        this.state = state;
    }

    @Override
    public final void invoke(Object obj) {
        // Fields are read into locals once per call. Each case casts obj to Player.Listener before
        // its call, so an object of another type throws ClassCastException and no method runs.
        int i = this.index;
        SimpleBasePlayer.State state = this.state;
        switch (i) {
            case 0:
                SimpleBasePlayer.Ilj(state, (Player.Listener) obj);
                return;
            case 1:
                SimpleBasePlayer.OI(state, (Player.Listener) obj);
                return;
            case 2:
                SimpleBasePlayer.lj(state, (Player.Listener) obj);
                return;
            case 3:
                SimpleBasePlayer.jll(state, (Player.Listener) obj);
                return;
            case 4:
                SimpleBasePlayer.jjl(state, (Player.Listener) obj);
                return;
            case 5:
                SimpleBasePlayer.Ijj(state, (Player.Listener) obj);
                return;
            case 6:
                SimpleBasePlayer.ljj(state, (Player.Listener) obj);
                return;
            case 7:
                SimpleBasePlayer.jlI(state, (Player.Listener) obj);
                return;
            case 8:
                SimpleBasePlayer.Ol(state, (Player.Listener) obj);
                return;
            case 9:
                SimpleBasePlayer.jlj(state, (Player.Listener) obj);
                return;
            case 10:
                SimpleBasePlayer.IOj(state, (Player.Listener) obj);
                return;
            case 11:
                SimpleBasePlayer.jjI(state, (Player.Listener) obj);
                return;
            case 12:
                SimpleBasePlayer.II(state, (Player.Listener) obj);
                return;
            case 13:
                SimpleBasePlayer.jIO(state, (Player.Listener) obj);
                return;
            case 14:
                SimpleBasePlayer.lOj(state, (Player.Listener) obj);
                return;
            case 15:
                SimpleBasePlayer.jjO(state, (Player.Listener) obj);
                return;
            case 16:
                SimpleBasePlayer.Ill(state, (Player.Listener) obj);
                return;
            case 17:
                SimpleBasePlayer.jOl(state, (Player.Listener) obj);
                return;
            case 18:
                SimpleBasePlayer.IOO(state, (Player.Listener) obj);
                return;
            case 19:
                SimpleBasePlayer.lOO(state, (Player.Listener) obj);
                return;
            case 20:
                SimpleBasePlayer.jIj(state, (Player.Listener) obj);
                return;
            case 21:
                SimpleBasePlayer.jOI(state, (Player.Listener) obj);
                return;
            case 22:
                SimpleBasePlayer.IjO(state, (Player.Listener) obj);
                return;
            case 23:
                SimpleBasePlayer.jI(state, (Player.Listener) obj);
                return;
            case 24:
                SimpleBasePlayer.OO(state, (Player.Listener) obj);
                return;
            case 25:
                SimpleBasePlayer.lII(state, (Player.Listener) obj);
                return;
            case 26:
                SimpleBasePlayer.Ijl(state, (Player.Listener) obj);
                return;
            default:
                // Index 27 and any value outside 0 to 26 end here; e.g. both 30 and -1 call III.
                SimpleBasePlayer.III(state, (Player.Listener) obj);
                return;
        }
    }
}
