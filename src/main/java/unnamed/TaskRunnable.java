/*
 * Packs many unrelated deferred jobs into one Runnable type: the constructor stores an opcode and
 * three untyped arguments, and run casts them as that opcode needs. Player-event opcodes hand a
 * dispatcher's payload to listeners, dialog opcodes dismiss a dialog before passing on its result,
 * and future opcodes complete a SettableFuture. Opcode 6 does network and preference work and then
 * queues opcode 7 on the UI thread with the weather it read, so the two form one
 * fetch-then-display sequence; opcode 10 likewise ends by posting a LoginTask.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioTrack;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.common.util.Util;
import androidx.media3.exoplayer.DecoderReuseEvaluation;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.audio.AudioTrackAudioOutput;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.drm.KeyRequestInfo;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.source.ads.ServerSideAdInsertionMediaSource;
import androidx.media3.exoplayer.source.preload.BasePreloadManager;
import androidx.media3.exoplayer.video.VideoRendererEventListener;

import com.golden8k.iptv.car.R;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableMap;
import com.google.common.util.concurrent.AsyncFunction;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.valterel.code.HomeActivity;
import com.valterel.code.LoginActivity;
import com.valterel.code.PlayerActivity;
import com.valterel.yt.YtActivity;

import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONObject;

// Runnable that performs one of several deferred actions, chosen by `opcode`,
// on up to three bound arguments.
public final class TaskRunnable implements Runnable {
  public final int opcode;
  /**
   * What each of the three slots holds depends on opcode: under 6 they are the home activity, a
   * Context for preferences and the weather panel view, while under 14 they are a future, a task
   * and the value to set.
   */
  public final Object primary;
  public final Object secondary;
  public final Object tertiary;

  public TaskRunnable(Object first, int op, Object second, Object third) {
    opcode = op;
    primary = first;
    secondary = second;
    tertiary = third;
  }

  @Override
  public final void run() {
    switch (opcode) {
      // Opcodes 0 and 16 share a shape: primary is the audio or video dispatcher, secondary the
      // new Format and tertiary the reuse evaluation.
      case 0:
        ((AudioRendererEventListener.EventDispatcher) primary).inputFormatChanged((Format) secondary, (DecoderReuseEvaluation) tertiary);
        return;
      case 1:
        throw new UnsupportedOperationException("AudioTrackAudioOutput internal");
      case 2:
        throw new UnsupportedOperationException("BasePreloadManager internal");
      case 3:
        throw new UnsupportedOperationException("BasePreloadManager internal");
      // DRM error and keys-loaded events take the window index and media period id from the
      // dispatcher in primary and deliver them to the single listener in secondary.
      case 4:
        ((DrmSessionEventListener) secondary).onDrmSessionManagerError(((DrmSessionEventListener.EventDispatcher) primary).windowIndex, ((DrmSessionEventListener.EventDispatcher) primary).mediaPeriodId, (Exception) tertiary);
        return;
      case 5:
        ((DrmSessionEventListener) secondary).onDrmKeysLoaded(((DrmSessionEventListener.EventDispatcher) primary).windowIndex, ((DrmSessionEventListener.EventDispatcher) primary).mediaPeriodId, (KeyRequestInfo) tertiary);
        return;
      case 6:
        int homeMode = HomeActivity.DEFAULT_MODE;
        HomeActivity homeActivity = (HomeActivity) primary;
        // Mode 0 opens the private preferences file, so cached location and weather persist
        // between runs of this opcode.
        SharedPreferences sharedPreferences = ((Context) secondary).getSharedPreferences("weather", 0);
        long currentTimeMillis = System.currentTimeMillis();
        ItemInfo weather = AppHelper.readWeather(sharedPreferences);
        // Weather is refreshed every 30 minutes, the location once a day.
        if (weather == null || currentTimeMillis - sharedPreferences.getLong("wx_ts", 0L) >= 1800000) {
          try {
            // The location lookup runs only when it is stale or lat was never stored, so the
            // forecast below normally reuses stored coordinates.
            if (currentTimeMillis - sharedPreferences.getLong("loc_ts", 0L) > 86400000 || !sharedPreferences.contains("lat")) {
              JSONObject locationJson = new JSONObject(AppHelper.fetchText("http://ip-api.com/json/?fields=status,city,lat,lon"));
              // If the lookup does not report success, the forecast is skipped and the display
              // step gets the older cached weather, which may be null.
              if (!"success".equals(locationJson.optString("status"))) {
                homeActivity.runOnUiThread(new TaskRunnable(homeActivity, 7, weather, (View) tertiary));
                return;
              } else {
                sharedPreferences.edit().putFloat("lat", (float) locationJson.optDouble("lat")).putFloat("lon", (float) locationJson.optDouble("lon")).putString("city", locationJson.optString("city", "")).putLong("loc_ts", currentTimeMillis).apply();
              }
            }
            // Locale.US keeps a dot as decimal separator whatever the device locale, and %.3f
            // rounds each coordinate, so 48.85661 becomes 48.857. A reply without a current object
            // throws and is caught below.
            JSONObject currentJson = new JSONObject(AppHelper.fetchText(String.format(Locale.US, "https://api.open-meteo.com/v1/forecast?latitude=%.3f&longitude=%.3f&current=temperature_2m,weather_code,is_day", new Object[]{Float.valueOf(sharedPreferences.getFloat("lat", 0.0f)), Float.valueOf(sharedPreferences.getFloat("lon", 0.0f))}))).getJSONObject("current");
            // The temperature is rounded to a whole degree, so 21.6 becomes 22; a missing
            // weather_code is stored as -1 and a missing is_day counts as day.
            sharedPreferences.edit().putInt("temp", (int) Math.round(currentJson.getDouble("temperature_2m"))).putInt("code", currentJson.optInt("weather_code", -1)).putBoolean("day", currentJson.optInt("is_day", 1) == 1).putLong("wx_ts", currentTimeMillis).apply();
            // Reading back from preferences makes the shown value match exactly what was just
            // stored.
            weather = AppHelper.readWeather(sharedPreferences);
          } catch (Exception e) {
            // Weather is best-effort; on failure the previously cached value, if any, is shown.
          }
        }
        // Reached on both the fresh and the cached path, including after a caught failure; the
        // display step handles a null weather itself.
        homeActivity.runOnUiThread(new TaskRunnable(homeActivity, 7, weather, (View) tertiary));
        return;
      case 7:
        int weatherMode = HomeActivity.DEFAULT_MODE;
        HomeActivity weatherActivity = (HomeActivity) primary;
        // Skips all view access once the activity is finishing or destroyed, since this step can
        // arrive after the activity has closed.
        if (!weatherActivity.isFinishing() && !weatherActivity.isDestroyed()) {
          ItemInfo info = (ItemInfo) secondary;
          // With no weather at all the panel in tertiary is never made visible.
          if (info != null) {
            TextView iconView = (TextView) weatherActivity.findViewById(R.id.tv_weather_icon);
            int code = info.code;
            // Pick an emoji for the weather code.
            String icon;
            // Ranges are tested in order, so a negative code such as -1 lands in the code <= 2
            // branch, and gaps such as 4 to 44 or 87 to 94 reach the last icon. For codes 0 to 2,
            // info.enabled chooses between two icons.
            if (code == 0) {
              icon = info.enabled ? "\u2600\ufe0f" : "\ud83c\udf19";
            } else if (code <= 2) {
              icon = info.enabled ? "\u26c5" : "\u2601\ufe0f";
            } else if (code == 3) {
              icon = "\u2601\ufe0f";
            } else if (code == 45 || code == 48) {
              icon = "\ud83c\udf2b\ufe0f";
            } else if (code >= 51 && code <= 67) {
              icon = "\ud83c\udf27\ufe0f";
            } else if (code >= 71 && code <= 77) {
              icon = "\u2744\ufe0f";
            } else if (code >= 80 && code <= 82) {
              icon = "\ud83c\udf26\ufe0f";
            } else if (code >= 85 && code <= 86) {
              icon = "\ud83c\udf28\ufe0f";
            } else if (code >= 95) {
              icon = "\u26c8\ufe0f";
            } else {
              icon = "\ud83c\udf21\ufe0f";
            }
            iconView.setText(icon);
            ((TextView) weatherActivity.findViewById(R.id.tv_weather_temp)).setText(info.position + "\u00b0C");
            TextView cityView = (TextView) weatherActivity.findViewById(R.id.tv_weather_city);
            String city = info.label;
            cityView.setText(city != null ? city : "");
            ((View) tertiary).setVisibility(View.VISIBLE);
          }
        }
        return;
      // The dialog is dismissed before the callback runs, and the HashSet in tertiary is passed on
      // as the same object.
      case 8:
        ((AlertDialog) primary).dismiss();
        ((ResultCallback) secondary).onResult((HashSet) tertiary);
        return;
      case 9:
        ((AlertDialog) primary).dismiss();
        // Text is read after dismissal; the EditText still holds what was typed, and empty input
        // is passed on as is.
        String input = ((EditText) tertiary).getText().toString();
        ((OnResultListener) secondary).onResult(input);
        return;
      case 10:
        String user = (String) secondary;
        String pass = (String) tertiary;
        int loginMode = LoginActivity.DEFAULT_MODE;
        LoginActivity loginActivity = (LoginActivity) primary;
        loginActivity.getClass();
        // lastIndex is -1 while a login runs and becomes 1 only on success; on every failure path
        // it stays -1 and searchQuery holds the message.
        AppState.lastIndex = -1;
        int checkLicense = CatalogUtil.checkLicense(loginActivity.getApplicationContext());
        // Only a license result of 1 goes on to the server; 0 shows the denied message and any
        // other value the error message.
        if (checkLicense != 1) {
          AppState.searchQuery = loginActivity.getString(checkLicense == 0 ? R.string.gate_denied : R.string.gate_error);
        } else {
          try {
            JSONObject createRequest = ApiClient.createRequest("login");
            createRequest.put("user", user);
            createRequest.put("pass", pass);
            String post = ApiClient.post(createRequest);
            // A null or empty reply is reported as no server, apart from the connection error used
            // for exceptions.
            if (post == null || post.isEmpty()) {
              AppState.searchQuery = loginActivity.getString(R.string.login_no_server);
            } else {
              JSONObject responseJson = new JSONObject(post);
              // A missing status reads as 0, which takes the failure path.
              int optInt = responseJson.optInt("status", 0);
              // On success the cached engine state is reset, account details from the reply
              // (falling back to the typed credentials) go into AppState, categories and loaders
              // start, and the typed credentials are saved with login mode 1.
              if (optInt == 1) {
                AppHelper.packedIndex = new long[0];
                AppHelper.activeEngineSlot = null;
                AppState.lastQuery = responseJson.optString("expire", "");
                AppState.hashKey = responseJson.optString("hash", "");
                AppState.sessionTag = responseJson.optString("username", user);
                AppState.accountHint = responseJson.optString("password", pass);
                AppState.debugMode = true;
                LoginActivity.loadCategories();
                loginActivity.startLoaders(0L);
                AppState.lastIndex = 1;
                AppState.prefsEditor.putInt("login_mode", 1).putString("xt_user", user).putString("xt_pass", pass).apply();
              } else {
                String optString = responseJson.optString("message", "");
                // Codes 102 to 108 always use the local string even when the server sent a
                // message; other codes keep the server message and fall back to login_failed only
                // when it is empty. Status 105 shows login_err_105, while status 2 with message
                // "expired" shows "expired".
                switch (optInt) {
                  case 102:
                    optString = loginActivity.getString(R.string.login_err_102);
                    break;
                  case 103:
                    optString = loginActivity.getString(R.string.login_err_103);
                    break;
                  case 104:
                    optString = loginActivity.getString(R.string.login_err_104);
                    break;
                  case 105:
                    optString = loginActivity.getString(R.string.login_err_105);
                    break;
                  case 106:
                    optString = loginActivity.getString(R.string.login_err_106);
                    break;
                  case 107:
                    optString = loginActivity.getString(R.string.login_err_107);
                    break;
                  case 108:
                    optString = loginActivity.getString(R.string.login_err_108);
                    break;
                  default:
                    if (optString.isEmpty()) {
                      optString = loginActivity.getString(R.string.login_failed);
                      break;
                    }
                    break;
                }
                AppState.searchQuery = optString;
              }
            }
          } catch (Exception e) {
            // Any exception, including a malformed JSON reply, is reported as a connection error.
            AppState.searchQuery = loginActivity.getString(R.string.login_conn_error);
          }
        }
        // Posted on every path, after searchQuery and lastIndex hold their final values, so the
        // handler side can read the outcome.
        loginActivity.handler.post(new LoginTask(loginActivity, 1));
        return;
      // Dismisses the chooser before applying the chosen quality string.
      case 11:
        Pattern pattern = PlayerActivity.episodePattern;
        ((PlayerActivity) primary).getClass();
        ((AlertDialog) secondary).dismiss();
        ((PlayerActivity) primary).setQualityPreference((String) tertiary);
        return;
      case 12:
        ((Dialog) primary).dismiss();
        Activity activity = (Activity) secondary;
        // Opens a name-entry dialog titled with profiles_add and empty initial text; its result
        // goes through a CallbackDispatcher in mode 17 to the profile listener.
        EngineHelper.showKidsNameDialog(activity, activity.getString(R.string.profiles_add), "", new CallbackDispatcher((ProfileListener) tertiary, 17));
        return;
      case 13:
        throw new UnsupportedOperationException("ServerSideAdInsertionMediaSource internal");
      case 14:
        // A cancelled future skips both the task and the result; a task that throws completes the
        // future with that exception instead of the value in tertiary.
        try { if (!((SettableFuture) primary).isCancelled()) { ((Runnable) secondary).run(); ((SettableFuture) primary).set(tertiary); } } catch (Throwable e) { ((SettableFuture) primary).setException(e); }
        return;
      case 15:
        ((SettableFuture) secondary).setFuture(com.google.common.util.concurrent.Futures.transformAsync((ListenableFuture) primary, (AsyncFunction) tertiary, com.google.common.util.concurrent.MoreExecutors.directExecutor()));
        return;
      case 16:
        ((VideoRendererEventListener.EventDispatcher) primary).inputFormatChanged((Format) secondary, (DecoderReuseEvaluation) tertiary);
        return;
      default:
        Object[][] sections = YtActivity.SECTIONS;
        ((YtActivity) primary).getClass();
        // Trimmed first, so a query of only spaces counts as empty: the dialog still closes but no
        // search runs.
        String query = ((EditText) secondary).getText().toString().trim();
        ((ThemedDialogBuilder) tertiary).dialog.dismiss();
        if (!query.isEmpty()) {
          ((YtActivity) primary).search(query);
          return;
        }
        return;
    }
  }
}
