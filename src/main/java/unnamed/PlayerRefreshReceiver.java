package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valterel.code.PlayerActivity;

/** BroadcastReceiver плеера: по сигналу сбрасывает фокус звука и пробует войти в PiP */
public final class PlayerRefreshReceiver extends BroadcastReceiver {

    public final PlayerActivity activity;

   public PlayerRefreshReceiver(PlayerActivity activity) {
      this.activity = activity;
   }


   /**
    * Runs the same three steps in this order on every broadcast. The intent's contents are
    * ignored.
    */
   public void onReceive(Context context, Intent intent) {
      activity.handleBack();
      // Cleared after handleBack and before the PiP attempt.
      activity.audioFocusRequested = false;
      activity.tryEnterPip();
   }
}
