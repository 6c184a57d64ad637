/*
 * One click listener class shared by views on HomeActivity; the action number fixed at
 * construction decides what a click does. Actions 0 to 5 open the theme dialog, open search, show
 * the match schedule, open the profiles dialog, start a reload, or open the settings menu. Any
 * other number only shows a short toast. The schedule branch builds one two-line text entry per
 * match and hands item clicks to HomeDialogClickListener.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.golden8k.iptv.car.R;
import com.valterel.code.HomeActivity;
import com.valterel.code.SearchActivity;

public final class HomeClickListener implements View.OnClickListener {
   /**
    * Values 0 to 5 each select a handler in onClick, and any other value falls through to the
    * toast.
    */
   public final int action;
   public final HomeActivity activity;

   public HomeClickListener(final HomeActivity activity, final int action) {
      this.action = action;
      this.activity = activity;
   }

   public final void onClick(final View view) {
      HomeActivity home = this.activity;
      switch (this.action) {
         case 0:
            home.showThemeDialog();
            return;
         case 1:
            home.startActivity(new Intent(home, SearchActivity.class));
            return;
         case 2:
            // With no matches the click does nothing, not even showing an empty dialog.
            if (!home.matches.isEmpty()) {
               CharSequence[] entries = new CharSequence[home.matches.size()];

               for (int i = 0; i < home.matches.size(); ++i) {
                  ItemInfo2 match = (ItemInfo2)home.matches.get(i);
                  String time;
                  // A match with enabled set shows the live-now label. Otherwise name is used as
                  // the time text, with "--:--" when name is null or empty.
                  if (match.enabled) {
                     time = home.getString(R.string.live_now);
                  } else {
                     String name = match.name;
                     if (name != null && !name.isEmpty()) {
                        time = match.name;
                     } else {
                        time = "--:--";
                     }
                  }

                  // Each entry reads "<key>  vs  <description>", with both sides passed through
                  // shortenTeamName, then a line break and the time text. If url is non-empty, "
                  // ·  " and the url follow.
                  StringBuilder builder = new StringBuilder();
                  builder.append(HomeActivity.shortenTeamName(match.key));
                  builder.append("  vs  ");
                  builder.append(HomeActivity.shortenTeamName(match.description));
                  builder.append("\n");
                  builder.append(time);
                  String url = match.url;
                  String suffix;
                  if (url != null && !url.isEmpty()) {
                     suffix = "  ·  " + match.url;
                  } else {
                     suffix = "";
                  }

                  builder.append(suffix);
                  entries[i] = builder.toString();
               }

               // Item clicks go to HomeDialogClickListener with code 1. The cancel button has no
               // listener, so it only dismisses the dialog.
               new AlertDialog.Builder(home, android.R.style.Theme_DeviceDefault_Dialog_Alert)
                     .setTitle(R.string.home_schedule_title)
                     .setItems(entries, new HomeDialogClickListener(home, 1))
                     .setNegativeButton(android.R.string.cancel, null)
                     .show();
            }
            return;
         case 3:
            // The profiles dialog receives false and a CallbackDispatcher with code 9 for its
            // result.
            EngineHelper.showProfilesDialog(home, false, new CallbackDispatcher(home, 9));
            return;
         case 4:
            home.startReload();
            return;
         case 5:
            home.showSettingsMenu();
            return;
         default:
            Toast.makeText(home, home.getString(R.string.downloads_soon), Toast.LENGTH_SHORT).show();
      }
   }
}
