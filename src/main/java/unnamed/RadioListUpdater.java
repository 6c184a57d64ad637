/*
 * Applies the outcome of a radio station load to the screen, unless a newer request has begun or
 * the activity has been destroyed. A null list means the load failed, and an empty list shows a
 * message that depends on the category. Otherwise the grid adapter's list is refilled and the grid
 * scrolls back to the top.
 */
package unnamed;

import android.view.View;

import com.golden8k.iptv.car.R;
import com.valterel.code.RadioActivity;

import java.util.ArrayList;
import java.util.List;

// Показывает загруженный список станций, если запрос всё ещё актуален
public final class RadioListUpdater implements Runnable {
   public final RadioActivity activity;
   public final int requestId;
   public final List items;
   public final String category;
   public final boolean showFavorites;

   public RadioListUpdater(RadioActivity activity, int requestId, List items, String category, boolean showFavorites) {
      this.activity = activity;
      this.requestId = requestId;
      this.items = items;
      this.category = category;
      this.showFavorites = showFavorites;
   }

   public void run() {
      RadioActivity radioActivity = this.activity;
      // requestId is compared with the activity's current requestGeneration, so a result that
      // arrives after a newer request is dropped. For example, with requests 4 and 5 in flight and
      // the generation now at 5, only the result of request 5 is shown.
      if (requestId != radioActivity.requestGeneration || radioActivity.isDestroyed()) return;
      radioActivity.loadingView.setVisibility(View.GONE);
      if (items == null) {
         String msg = radioActivity.getString(R.string.radio_load_failed);
         radioActivity.messageText.setText(msg);
         radioActivity.messageText.setVisibility(View.VISIBLE);
         return;
      }
      if (items.isEmpty()) {
         int emptyRes;
         // Only the category keys "fav" and "recent" have their own empty-list message, and every
         // other category uses the generic one.
         if (category.equals("fav")) {
            emptyRes = R.string.radio_fav_empty;
         } else if (category.equals("recent")) {
            emptyRes = R.string.radio_recent_empty;
         } else {
            emptyRes = R.string.radio_empty;
         }
         String msg = radioActivity.getString(emptyRes);
         radioActivity.messageText.setText(msg);
         radioActivity.messageText.setVisibility(View.VISIBLE);
         return;
      }
      RadioStationAdapter adapter = radioActivity.gridAdapter;
      ArrayList stations = adapter.stations;
      // The adapter's own list is cleared and refilled in place, so the adapter keeps the same
      // ArrayList instance.
      stations.clear();
      stations.addAll(items);
      // useAltName follows the showFavorites flag given for this load.
      adapter.useAltName = showFavorites;
      adapter.notifyDataSetChanged();
      radioActivity.gridLayoutManager.scrollToPosition(0);
   }
}
