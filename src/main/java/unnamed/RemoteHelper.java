/*
 * Backs the remote control by building JSON for search results and the home shelves and by turning
 * key names into actions on the activity held in activityRef. Key codes and activity actions are
 * posted through mainHandler to the main thread, while volume changes run on the calling thread.
 * Kids mode empties the JSON results and makes openSearch return without acting.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import com.valterel.code.PlayerActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers for the remote control. The resumed activity is tracked here,
 * and all UI work is posted to the main thread.
 */
public abstract class RemoteHelper {

	/**
	 * Set on resume and cleared on pause by ActivityTracker; the weak reference lets a finished
	 * activity be collected, so get() may return null at any time.
	 */
	public static WeakReference<Activity> activityRef = new WeakReference<>(null);
	public static WeakReference remoteActivityRef = new WeakReference<>(null);
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * Search results as a JSON array; empty for a blank query or while kids mode is on.
	 */
	public static String searchJson(String query) {
		JSONArray res = new JSONArray();
		if (query == null || query.trim().isEmpty() || EngineHelper.isKidsModeOn()) return res.toString();
		try {
			// Each result becomes {m, id, t, img, g} from id, count, label, path and tag; an
			// exception keeps the entries added before it.
			for (TrackEntry channel : (ArrayList<TrackEntry>) ChannelSearch.search(-1, 60, query)) {
				res.put(new JSONObject().put("m", channel.id).put("id", channel.count).put("t", channel.label).put("img", channel.path).put("g", channel.tag));
			}
		} catch (Exception ignored) {}
		return res.toString();
	}

	/**
	 * Home shelves: favourites plus up to 30 watch history entries, taken from
	 * the end of the history.
	 */
	public static String getHomeJson() {
		JSONObject res = new JSONObject();
		try {
			JSONArray fav = new JSONArray();
			JSONArray cw = new JSONArray();
			// In kids mode both arrays stay empty, giving {"fav":[],"cw":[]}.
			if (!EngineHelper.isKidsModeOn()) {
				// Favourite keys are "mode:id" strings; copied before iterating.
				for (String key : new ArrayList<>(AppState.favoriteKeys)) {
					int colon = key.indexOf(':');
					// Skips keys with no colon or an empty mode part; e.g. "2:15" gives mode 2 and
					// itemId 15.
					if (colon <= 0) continue;
					// A non-numeric part throws before res is filled, so the whole result becomes
					// "{}".
					int mode = Integer.parseInt(key.substring(0, colon));
					int itemId = Integer.parseInt(key.substring(colon + 1));
					ChannelItem2 f = AppState.getFavorite(mode, itemId);
					if (f == null) continue;
					// Mode 2 favourites with a positive categoryId use it for the logo in place of
					// itemId.
					fav.put(new JSONObject().put("m", mode).put("id", itemId).put("t", f.title).put("img", ChannelSearch.logoUrl(mode, (mode == 2 && f.categoryId > 0) ? f.categoryId : itemId, f.logoUrl)));
				}
				ArrayList<PlaybackProgress> mruList = new ArrayList<>(AppState.watchHistory.values());
				for (int i = mruList.size() - 1; i >= 0 && cw.length() < 30; i--) {
					PlaybackProgress item = mruList.get(i);
					// Mode 2 entries with positive flags report flags as their id; all others
					// report width.
					int idS = (item.status == 2 && item.flags > 0) ? item.flags : item.width;
					cw.put(new JSONObject().put("m", item.status).put("id", idS).put("t", item.title).put("img", ChannelSearch.logoUrl(item.status, idS, null)));
				}
			}
			res.put("fav", fav).put("cw", cw);
		} catch (Exception ignored) {}
		return res.toString();
	}

	/**
	 * Posts a key code to the current activity.
	 */
	public static boolean sendKeyCode(int keyCode) {
		Activity activity = activityRef.get();
		if (activity == null) return false;
		// True means the key was queued, not that the activity handled it.
		mainHandler.post(new FocusRunnable(activity, keyCode, 5));
		return true;
	}

	/**
	 * Maps a remote key name to a key code or action; returns false with no current activity, for
	 * an unknown name, or when no AudioManager is available.
	 */
	public static boolean sendKey(String key) {
		Activity activity = activityRef.get();
		if (activity != null) {
			switch (key) {
				case "BACK": return sendKeyCode(KeyEvent.KEYCODE_BACK);
				case "OK": return sendKeyCode(KeyEvent.KEYCODE_DPAD_CENTER);
				case "UP": return sendKeyCode(KeyEvent.KEYCODE_DPAD_UP);
				case "DOWN": return sendKeyCode(KeyEvent.KEYCODE_DPAD_DOWN);
				case "LEFT": return sendKeyCode(KeyEvent.KEYCODE_DPAD_LEFT);
				case "RIGHT": return sendKeyCode(KeyEvent.KEYCODE_DPAD_RIGHT);
				case "CHUP": return sendKeyCode(KeyEvent.KEYCODE_CHANNEL_UP);
				case "CHDOWN": return sendKeyCode(KeyEvent.KEYCODE_CHANNEL_DOWN);
				case "PLAYPAUSE": return sendKeyCode(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE);
				case "MENU": return sendKeyCode(KeyEvent.KEYCODE_MENU);
				case "VOLUP": {
					AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
					if (am == null) return false;
					// Volume keys act on the music stream right away on the calling thread, and
					// FLAG_SHOW_UI shows the system volume panel.
					am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI);
					return true;
				}
				case "VOLDOWN": {
					AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
					if (am == null) return false;
					am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI);
					return true;
				}
				case "MUTE": {
					AudioManager am = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
					if (am == null) return false;
					am.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_TOGGLE_MUTE, AudioManager.FLAG_SHOW_UI);
					return true;
				}
				case "SEARCH": {
					// Actions are posted, so they run on the main thread after this returns true.
					mainHandler.post(new ActivityAction(activity, 9));
					return true;
				}

				case "FAV": {
					mainHandler.post(new ActivityAction(activity, 8));
					return true;
				}

				case "HOME": {
					mainHandler.post(new ActivityAction(activity, 7));
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Lets the open player handle a remote search, else starts the player in search mode.
	 */
	public static void openSearch(Activity activity, String query) {
		if (EngineHelper.isKidsModeOn()) return;
		// Only an ActivityListener is asked to show the search itself; when it is not one, or
		// showSearch returns false, a new PlayerActivity starts with INITIAL_MODE 1 and the query
		// in REMOTE_SEARCH.
		if (!(activity instanceof ActivityListener && ((PlayerActivity) activity).showSearch(query))) {
			Intent intent = new Intent(activity, PlayerActivity.class);
			intent.putExtra("INITIAL_MODE", 1);
			intent.putExtra("REMOTE_SEARCH", query);
			activity.startActivity(intent);
		}
	}
}
