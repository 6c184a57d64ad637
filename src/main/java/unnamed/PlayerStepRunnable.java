/*
 * Runnable that asks the player activity to scroll to a program again, keeping the channel index
 * and pending value and raising the attempt count by one.
 */
package unnamed;

import com.valterel.code.PlayerActivity;

import java.util.regex.Pattern;

public final class PlayerStepRunnable implements Runnable {

    public final int channelIndex;


    public final PlayerActivity player;


    public final int epgPending;



    public PlayerStepRunnable(PlayerActivity player, int channelIndex, int epgPending, int attempt) {
        this.player = player;
        this.channelIndex = channelIndex;
        this.epgPending = epgPending;
        this.attempt = attempt;
    }


    public final int attempt;
    @Override
    public final void run() {
        Pattern pattern;
        pattern = PlayerActivity.episodePattern;
        // Passing attempt + 1 lets the callee count retries: a runnable built with attempt 2 makes
        // the call with 3.
        player.scrollToProgramWithRetry(channelIndex, epgPending, attempt + 1);
    }
}
