/*
 * Handles clicks on a RadioActivity, with mode choosing the action. Mode 0 opens a search dialog
 * and modes 1 and 2 show the fav and recent sections. Modes 3 and 4 skip one station back or
 * forward, and mode 5 toggles playback. Any other mode toggles the favourite flag of the current
 * station.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.media3.common.Player;

import com.golden8k.iptv.car.R;
import com.valterel.code.RadioActivity;

public final class RadioClickListener implements View.OnClickListener {
  public final int mode;
  public final RadioActivity activity;

  public RadioClickListener(RadioActivity activity, int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  @Override public final void onClick(View view) {
    RadioActivity activity = this.activity;
    switch (mode) {
      case 0:
        EditText input = new EditText(activity);
        input.setHint(R.string.radio_search_hint);
        input.setSingleLine(true);
        input.setInputType(1);
        input.setImeOptions(3);
        // The input sits in a padded LinearLayout, so it is inset 20dp left and right and 8dp from
        // the top inside the dialog.
        LinearLayout container = new LinearLayout(activity);
        container.setPadding(
            activity.dpToPx(20.0F), activity.dpToPx(8.0F), activity.dpToPx(20.0F), 0);
        container.addView(input, new LinearLayout.LayoutParams(-1, -2));
        android.app.AlertDialog dialog =
            new android.app.AlertDialog.Builder(activity)
                .setTitle(R.string.radio_search)
                .setView(container)
                .setPositiveButton(
                    R.string.radio_search,
                    new DialogChoiceListener(
                        1, activity, input))
                .setNegativeButton(R.string.cancel, null)
                .create();
        // Attached after create(), because this listener needs the built dialog as well as the
        // input.
        input.setOnEditorActionListener(new RadioSearchListener(activity, dialog, input));
        // getWindow() is null-checked before the soft input mode is set, and the input requests
        // focus only after show() has put the dialog on screen.
        if (dialog.getWindow() != null) {
          dialog.getWindow().setSoftInputMode(4);
        }
        dialog.show();
        input.requestFocus();
        return;
      case 1:
        activity.showSection("fav");
        return;
      case 2:
        activity.showSection("recent");
        return;
      case 3:
        activity.skip(-1);
        return;
      case 4:
        activity.skip(1);
        return;
      case 5:
        // Prefers the media controller. Without one, an ExoPlayer that exists and is not idle is
        // paused or resumed directly. Otherwise the current station starts from scratch.
        if (activity.mediaController != null) {
          activity.mediaController.togglePlayback();
        } else if (activity.exoPlayer != null
            && activity.exoPlayer.getPlaybackState() != Player.STATE_IDLE) {
          if (activity.exoPlayer.isPlaying()) {
            activity.exoPlayer.pause();
          } else {
            activity.exoPlayer.play();
          }
        } else {
          activity.playCurrentStation();
        }
        return;
      default:
        StreamInfo station;
        // An out-of-range stationIndex, such as -1 or an index past the end of stations, makes
        // this click do nothing.
        if (activity.stationIndex >= 0 && activity.stationIndex < activity.stations.size()) {
          station = activity.stations.get(activity.stationIndex);
          activity.toggleFavorite(station);
        }
        return;
    }
  }
}
