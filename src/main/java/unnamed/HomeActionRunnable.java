/*
 * Runs one home-screen action on a HomeActivity, chosen by actionId in one switch. Most cases open
 * a mode, open a category or start another activity. Case 1 posts case 14 to the UI thread, and
 * case 15 gets today's soccer events and posts them to the UI thread in a TaggedRunnable. Case 16
 * wires D-pad focus between the tabs and the cards, and case 18 clears shared state and returns to
 * login. Any actionId above 20 falls to the default and opens category 12378.
 */
package unnamed;

import android.content.Intent;
import android.widget.TextView;

import com.golden8k.iptv.car.R;
import com.valterel.code.HomeActivity;
import com.valterel.code.LoginActivity;
import com.valterel.code.RadioActivity;
import com.valterel.yt.YtActivity;

import java.util.Arrays;
import java.util.List;

public final class HomeActionRunnable implements Runnable {
  public final int actionId;
  public final HomeActivity activity;

  public HomeActionRunnable(HomeActivity activity, int actionId) {
    this.actionId = actionId;
    this.activity = activity;
  }

  @Override public final void run() {
    HomeActivity activity = this.activity;
    switch (actionId) {
      case 0:
        activity.openMode(1);
        return;
      case 1:
        // Re-dispatches as case 14 so that the list reset runs on the UI thread.
        activity.runOnUiThread(new HomeActionRunnable(activity, 14));
        return;
      case 2:
        EngineHelper.showProfilesDialog(
            activity, false, new CallbackDispatcher(activity, 9));
        return;
      case 3:
        activity.openMode(2);
        return;
      case 4:
        activity.startActivity(new Intent(activity, RadioActivity.class));
        return;
      case 5:
        activity.openCategory(1, 119, "KIDS|\u0623\u0637\u0641\u0627\u0644|\u0627\u0637\u0641\u0627\u0644");
        return;
      case 6:
        activity.startActivity(new Intent(activity, YtActivity.class));
        return;
      case 7:
        activity.openMode(0);
        return;
      case 8:
        activity.openCategory(2, 78, "NETFLIX|\u0646\u062a\u0641\u0644\u0643\u0633");
        return;
      case 9:
        activity.openCategory(2, 123, "SHAHID|\u0634\u0627\u0647\u062f");
        return;
      case 10:
        activity.openCategory(2, 12332, null);
        return;
      case 11:
        activity.openCategory(2, 121, "HBO");
        return;
      case 12:
        activity.startReload();
        return;
      case 13:
        activity.openCategory(2, 124, "APPLE");
        return;
      case 14:
        // This runs later from the UI queue, so it first checks that the activity still exists.
        // newList is cleared, but the tab is refreshed only when tab 1 is selected.
        if (!activity.isDestroyed()) {
          activity.newList = null;
          if (activity.selectedTab == 1) {
            activity.refreshTab();
          }
        }
        return;
      case 15:
        List<ItemInfo2> events = EngineHelper.getTodaySoccerEvents();
        activity.runOnUiThread(new TaggedRunnable(17, activity, events));
        return;
      case 16:
        TextView[] tabViews = activity.tabViews;
        // Sorts a copy, so tabViews keeps its own order for the focus-up pass below.
        TextView[] tabsSorted = (TextView[]) tabViews.clone();
        Arrays.sort(tabsSorted, new SwitchComparator(6));
        // Links the first three sorted tabs left to right. Clamping makes the first tab its own
        // left neighbour and the third its own right neighbour: i=0 gives left index 0 and right
        // index 1, and i=2 gives left 1 and right 2.
        for (int i = 0; i < 3; i++) {
          tabsSorted[i].setNextFocusLeftId(tabsSorted[Math.max(0, i - 1)].getId());
          tabsSorted[i].setNextFocusRightId(tabsSorted[Math.min(2, i + 1)].getId());
        }
        int[] cards = {
          R.id.card_netflix,
          R.id.card_shahid,
          R.id.card_arabic,
          R.id.card_hbo,
          R.id.card_apple,
          R.id.card_amazon,
          R.id.card_tod,
          R.id.card_turkdub,
          R.id.card_turksub
        };
        // Each tab's up-focus target is whatever findNearestHorizontal picks from these card ids,
        // with card_netflix as its last argument.
        for (TextView tab : tabViews) {
          tab.setNextFocusUpId(
              activity.findNearestHorizontal(tab, cards, R.id.card_netflix));
        }
        return;
      case 17:
        activity.openCategory(2, 9342, "AMAZON|PRIME");
        return;
      case 18:
        // Empties the shared item lists and the ApiClient cache before leaving, so the next login
        // does not see items from this session.
        AppState.allItems.clear();
        AppState.pendingItems.clear();
        AppState.selectedItems.clear();
        ApiClient.cache.clear();
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.setFlags(67108864);
        // LoginActivity receives AUTO_LOGIN as true, and finish() then closes this HomeActivity.
        intent.putExtra("AUTO_LOGIN", true);
        activity.startActivity(intent);
        activity.finish();
        return;
      case 19:
        activity.openCategory(2, 12001, "TOD");
        return;
      case 20:
        activity.openCategory(2, 12365, null);
        return;
      default:
        activity.openCategory(2, 12378, null);
        return;
    }
  }
}
