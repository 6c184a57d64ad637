/*
 * Runs one of two background loads, chosen by constructor, and then applies the result on the UI
 * thread. Mode 0 sends a search query to ApiClient, turns the returned JSON array into
 * ChannelItem2 entries and swaps them into the activity's favoriteItems before re-filtering. Mode
 * 1 fetches EPG data for one channel or a whole category, writes the fetched text and times into
 * the existing ChannelItem2 objects in place, and then redraws the channel list or the player's
 * EPG bar. The Boolean from doInBackground tells onPostExecute whether there is anything to apply.
 */
package unnamed;

import android.os.AsyncTask;
import android.util.Base64;
import android.view.View;

import com.valterel.code.PlayerActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

// Единый класс для задач, которые читают данные и обновляют UI/модель
// 1) Поиск фильмов/сериалов
// 2) Загрузка EPG-программы для канала или категории
public final class DataLoadTask extends AsyncTask {
   /**
    * 0 for search and 1 for EPG. It is fixed by the constructor that ran, and both doInBackground
    * and onPostExecute branch on it.
    */
   public final int mode;
   public final PlayerActivity activity;

   /**
    * An ArrayList of found items in mode 0, and the ChannelItem2 to refresh (possibly null) in mode
    * 1.
    */
   public final Object results;

   /**
    * Holds the search query String in mode 0 and the Category, possibly null, in mode 1. In
    * onPostExecute a non-null key marks a category refresh.
    */
   public final Object key;

   // mode 1
   public DataLoadTask(PlayerActivity activity, Category category, ChannelItem2 channel) {
      this.mode = 1;

      this.activity = activity;
      this.key = category;
      this.results = channel;
   }

   // mode 0
   public DataLoadTask(PlayerActivity activity, String query) {
      this.mode = 0;

      this.activity = activity;
      this.results = new ArrayList();
      this.key = query;
   }

   // --- mode 0 ---

   private Boolean MODE0_doInBackground(Void... params) {
      try {
         // The query is sent as UTF-8 bytes in Base64, behind a "base64:" prefix, with flag 2
         // passed to encodeToString. An encoding failure lands in the catch and returns false.
         String query = "base64:" + Base64.encodeToString(((String) this.key).getBytes("UTF-8"), 2);
         String action;
         // When the activity's category is 2 the search targets series, and any other category
         // searches movies. The same choice later sets each item's type.
         if (this.activity.categoryId == 2) {
            action = "search_series";
         } else {
            action = "search_movies";
         }

         String response = ApiClient.request(query, action, "search");
         // A null or empty response counts as failure. Any JSON array, even an empty one, counts
         // as success.
         if (response != null && !response.isEmpty()) {
            JSONArray array = new JSONArray(response);
            boolean isSeries = action.equals("search_series");

            for (int i = 0; i < array.length(); ++i) {
               JSONObject json = array.getJSONObject(i);
               ChannelItem2 item = new ChannelItem2();
               item.id = PlayerActivity.optIntFromJson(json, "id", 0);
               // The title falls back from stream_display_name to title to an empty string, and
               // the logo falls back the same way from stream_icon to icon.
               item.title = json.optString("stream_display_name", json.optString("title", ""));
               int type;
               if (isSeries) {
                  type = 2;
               } else {
                  type = 1;
               }

               item.type = type;
               item.extra = json.optString("stream_url", "");
               item.logoUrl = json.optString("stream_icon", json.optString("icon", ""));
               // The item id is reused as categoryId, and the year and genre strings are stored in
               // posterUrl and cast exactly as the server sends them.
               item.categoryId = item.id;
               item.posterUrl = json.optString("year", "");
               item.cast = json.optString("genre", "");
               // Entries without a positive id or with an empty title are skipped. A successful
               // response can therefore leave results empty, and onPostExecute then does nothing.
               if (item.id > 0 && !item.title.isEmpty()) {
                  ((ArrayList)this.results).add(item);
               }
            }

            return true;
         } else {
            return false;
         }
      } catch (Exception e) {
         return false;
      }
   }

   // --- mode 1 ---

   private Boolean MODE1_doInBackground(String... params) {
      long now = System.currentTimeMillis();
      Category category = (Category) this.key;
      String url;
      int id;
      if (category != null) {
         // Category loads are throttled to one per 300000 ms (five minutes). With elapsed at
         // 1,000,000 and now at 1,200,000, the sum 1,300,000 is still ahead of now, so nothing is
         // fetched. The timestamp is set before the request, so a load that later fails also
         // starts the window.
         if (category.elapsed + 300000L > now) {
            return false;
         }

         category.elapsed = now;
      }

      if (AppState.isLoggedIn()) {
         return false;
      } else {
         ChannelItem2 channel = (ChannelItem2) this.results;
         // A given channel takes priority and is requested with chn set to its id. Otherwise the
         // category is requested with cat set to category.type, and with neither there is nothing
         // to request.
         if (channel != null) {
            id = channel.id;
            url = AppState.baseUrl + "/android/epg?chn=" + id + "&hash=" + AppState.hashKey;
         } else {
            if (category == null) {
               return false;
            }

            id = category.type;
            url = AppState.baseUrl + "/android/epg?cat=" + id + "&hash=" + AppState.hashKey;
         }

         String response = EngineHelper.fetchWithRetry(url);
         if (response != null && !response.isEmpty()) {
            try {
               // An array body is treated as per-channel data only when a category is present.
               // Each element's id is matched against every sub-item, and every sub-item with that
               // id gets the element's text and its start and end times.
               if (category != null && response.trim().startsWith("[")) {
                  JSONArray array = new JSONArray(response);

                  for (int i = 0; i < array.length(); ++i) {
                     JSONObject json = array.getJSONObject(i);
                     id = json.optInt("id", 0);
                     Iterator iterator = category.subItems.iterator();

                     while (iterator.hasNext()) {
                        ChannelItem2 item = (ChannelItem2)iterator.next();
                        if (item.id == id) {
                           item.info = json.optString("tC", "");
                           item.startTime = json.optLong("sC", 0L);
                           item.endTime = json.optLong("eC", 0L);
                           json.optString("dC", "");
                        }
                     }
                  }
               } else {
                  // A single-object body is written to the given channel, or else to the
                  // category's first sub-item; with no target the result is false and nothing is
                  // written. This form also fills subtitle and lastPlayed from tN and sN.
                  ChannelItem2 target = channel;
                  if (channel == null) {
                     if (category != null && !category.subItems.isEmpty()) {
                        target = (ChannelItem2)category.subItems.get(0);
                     } else {
                        target = null;
                     }
                  }

                  if (target == null) {
                     return false;
                  }

                  JSONObject json = new JSONObject(response);
                  target.info = json.optString("tC", "");
                  target.startTime = json.optLong("sC", 0L);
                  target.endTime = json.optLong("eC", 0L);
                  json.optString("dC", "");
                  target.subtitle = json.optString("tN", "");
                  target.lastPlayed = json.optLong("sN", 0L);
                  json.optLong("eN", 0L);
                  json.optString("dN", "");
               }

               return true;
            } catch (Exception e) {
               return false;
            }
         } else {
            return false;
         }
      }
   }

   // --- AsyncTask ---

   public Object doInBackground(Object[] objects) {
      // The mode picks the background routine, and the params array is cast to that routine's
      // vararg type. The final null return is unreachable, since both constructors set mode to 0
      // or 1.
      switch (mode) {
         case 0:
            return MODE0_doInBackground((Void[]) objects);
         case 1:
            return MODE1_doInBackground((String[]) objects);
      }
      return null;
   }

   public void onPostExecute(Object obj) {
      switch (mode) {
         case 0: {
            final Boolean success = (Boolean) obj;
            // The results are applied only if the search succeeded, found at least one item and
            // the search box still exists. Filtering uses the box's current trimmed text, not the
            // query the task was started with.
            if (!(boolean) success || ((ArrayList) this.results).isEmpty() || this.activity.searchInput == null) {
               break;
            }
            final String query = this.activity.searchInput.getText().toString().trim();
            if (query.isEmpty()) {
               break;
            }
            this.activity.favoriteItems.clear();
            this.activity.favoriteItems.addAll((ArrayList) this.results);
            PlayerActivity.applySearchFilter(this.activity, query);
            break;
         }
         case 1:
         {
            if (!(boolean) (Boolean) obj) {
               break;
            }

            BrowseCard card = this.activity.mediaSession;
            ChannelItem2 channel = (ChannelItem2) this.results;
            // The media session card is refreshed only when this exact channel object is its
            // current item and the channel's type is 0.
            if (card != null && channel != null && channel == card.currentItem && channel.type == 0) {
               card.updateEpgInfo();
            }

            // A non-null key means a category load, which only needs the channel list redrawn. The
            // rest of this branch updates the EPG bar for the single playing channel.
            if (this.key != null) {
               this.activity.channelAdapter2.notifyDataSetChanged();
               break;
            }

            // The comparison is by object identity with the activity's current item, so nothing is
            // shown if the user switched channels while the load ran.
            if (channel == this.activity.currentItem) {
               this.activity.clockView.setText(this.activity.timeFormat.format(new Date(System.currentTimeMillis())));
               if (channel.startTime > 0L) {
                  this.activity.bufferText.setText(channel.info);
                  // startTime and lastPlayed are treated as Unix seconds and multiplied by 1000
                  // for Date. Nothing is shown unless startTime is positive, and the second entry
                  // appears only when lastPlayed is also positive.
                  this.activity.epgStartCurrentText.setText(this.activity.timeFormat.format(new Date(channel.startTime * 1000L)));
                  if (channel.lastPlayed > 0L) {
                     this.activity.directorText.setText(channel.subtitle);
                     this.activity.ageText.setText(this.activity.timeFormat.format(new Date(channel.lastPlayed * 1000L)));
                  }

                  long nowSeconds = System.currentTimeMillis() / 1000L;
                  if (channel.startTime > 0L && channel.endTime > 0L) {
                     // Progress is the elapsed share of the start-to-end span, clamped to 0..100.
                     // For example, start 1000, end 4600 and now 2800 give (1800 × 100) / 3600 =
                     // 50. A non-positive duration leaves the bar unchanged.
                     if (nowSeconds <= channel.startTime) {
                        this.activity.epgProgressBar.setProgress(0);
                     } else if (nowSeconds >= channel.endTime) {
                        this.activity.epgProgressBar.setProgress(100);
                     } else {
                        long duration = channel.endTime - channel.startTime;
                        if (duration > 0L) {
                           this.activity.epgProgressBar.setProgress((int)((nowSeconds - channel.startTime) * 100L / duration));
                        }
                     }
                  }

                  this.activity.epgBar.setVisibility(View.VISIBLE);
               }
            }
         }
      }
   }
}
