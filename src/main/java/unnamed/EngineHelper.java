package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.graphics.Color;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.golden8k.iptv.car.R;
import com.valterel.code.PlayerActivity;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Static helpers for the build modes, kids mode, profiles, the "new" row and the video engine.
 * Kids mode is the "kids" profile; its PIN, items and allowed categories live in the kids_*
 * preferences, which removing kids mode deletes together.
 */
public abstract class EngineHelper {

    /**
     * The panel server address. AppState decrypts it from the fields below only while this is
     * null; their data is not part of this source, so the address comes from the system property
     * vx.panel (a base URL such as http://127.0.0.1:8080), and without it decryption fails.
     */
    public static String decodedServerUrl = System.getProperty("vx.panel");
    public static byte[] keyMaskA;
    public static byte[] keyMaskB;
    public static byte[] serverUrlIv;
    public static byte[] serverUrlCipherText;

    /** Cached by isLiteMode; null until first asked. */
    public static Boolean liteMode;
    /** When true, duplicate live channels are not merged. Null counts as false. */
    public static Boolean isEmulator;
    /** Set while an engine update runs, so only one runs at a time. */
    public static volatile boolean updating = false;

    // The build flavour is told by the package name: ...car, ...lite, else the full build.
    public static boolean isCarMode(Context context) {
        return context.getPackageName().endsWith(".car");
    }

    public static boolean isLiteMode(Context context) {
        Boolean lite = liteMode;
        if (lite == null) {
            lite = context.getPackageName().endsWith(".lite");
            liteMode = lite;
        }
        return lite;
    }

    // ---------- kids mode ----------

    public static boolean isKidsModeOn() {
        return "kids".equals(CatalogUtil.getCurrentProfileId());
    }

    /** On: switches to the kids profile, remembering the current one; off: switches back. */
    public static void setKidsMode(boolean on) {
        SharedPreferences prefs = AppState.prefs;
        if (prefs == null || on == isKidsModeOn()) {
            return;
        }
        if (on) {
            prefs.edit().putString("kids_prev", CatalogUtil.getCurrentProfileId()).commit();
            CatalogUtil.setCurrentProfile("kids");
        } else {
            CatalogUtil.setCurrentProfile(prefs.getString("kids_prev", "0"));
        }
    }

    public static boolean hasKidsPin() {
        return AppState.prefs != null && !AppState.prefs.getString("kids_pin_hash", "").isEmpty();
    }

    /** SHA-256 (hex) of salt followed by the PIN. */
    public static String hashPin(String salt, String pin) {
        return CatalogUtil.sha256Hex(salt + pin);
    }

    /** Items added to the kids list of a type (0 live, 1 films, 2 series), in the order added. */
    public static ArrayList<ChannelItem2> getKidsItems(int type) {
        ArrayList<ChannelItem2> items = new ArrayList<>();
        if (AppState.prefs == null) {
            return items;
        }
        try {
            JSONArray array = new JSONArray(AppState.prefs.getString("kids_items_" + type, "[]"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ChannelItem2 item = new ChannelItem2();
                item.id = o.getInt("id");
                item.title = o.optString("t");
                item.type = o.optInt("y", type);
                item.liveUrl = o.optString("u");
                item.posterUrl = o.optString("p");
                item.cast = o.optString("c");
                item.categoryId = o.optInt("cat");
                item.logoUrl = o.optString("l");
                item.extra = o.optString("x");
                items.add(item);
            }
        } catch (Exception ignored) {
        }
        return items;
    }

    /** Adds the item to the kids list, or removes it when present; true when it is now listed. */
    public static boolean toggleKidsItem(int type, ChannelItem2 item) {
        ArrayList<ChannelItem2> items = getKidsItems(type);
        boolean listed = true;
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).id == item.id) {
                items.remove(i);
                listed = false;
            }
        }
        if (listed) {
            items.add(item);
        }
        JSONArray array = new JSONArray();
        try {
            for (ChannelItem2 it : items) {
                array.put(new JSONObject().put("id", it.id).put("t", it.title).put("y", it.type)
                        .put("u", it.liveUrl).put("p", it.posterUrl).put("c", it.cast)
                        .put("cat", it.categoryId).put("l", it.logoUrl).put("x", it.extra));
            }
        } catch (Exception ignored) {
        }
        if (AppState.prefs != null) {
            AppState.prefs.edit().putString("kids_items_" + type, array.toString()).apply();
        }
        return listed;
    }

    /** Category types (as strings) the kids may browse for a type; kids mode shows only these. */
    public static HashSet<String> getKidsCategoryIds(int type) {
        if (AppState.prefs == null) {
            return new HashSet<>();
        }
        return new HashSet<>(AppState.prefs.getStringSet("kids_cats_" + type, new HashSet<String>()));
    }

    /** True when id is a kids item of the type or one of its kids categories. */
    public static boolean isChannelAllowed(int type, int id) {
        if (getKidsCategoryIds(type).contains(String.valueOf(id))) {
            return true;
        }
        for (ChannelItem2 item : getKidsItems(type)) {
            if (item.id == id) {
                return true;
            }
        }
        return false;
    }

    public static ArrayList getCategoryList(int type) {
        return type == 0 ? AppState.allItems : type == 1 ? AppState.pendingItems : AppState.selectedItems;
    }

    public static boolean isItemAllowed(PlaybackInfo item) {
        return !isKidsModeOn() || isChannelAllowed(item.flags, item.index);
    }

    /** The remote control may not open items while kids mode is on. */
    public static boolean isOpenBlocked() {
        return isKidsModeOn();
    }

    // ---------- the "new" row ----------

    /**
     * True once the film and series lists are complete: in account mode when their loaders have
     * finished, in code mode as soon as the catalogue holds them.
     */
    public static boolean isKidsAccessAllowed() {
        if (AppState.isLoggedIn()) {
            return AppState.moviesLoaded && AppState.seriesLoaded;
        }
        return !AppState.pendingItems.isEmpty() || !AppState.selectedItems.isEmpty();
    }

    public static long packKey(int type, int id) {
        return ((long) type << 32) | (id & 0xffffffffL);
    }

    /**
     * Adds one entry per film (type 1: the groups' items) or series (type 2: the groups'
     * sub-categories) to keys and map, under packKey(type, id). keys may be null.
     */
    public static void collectItems(ArrayList groups, int type, HashSet keys, HashMap map) {
        ArrayList<Category> copy;
        synchronized (groups) {
            copy = new ArrayList<Category>(groups);
        }
        for (Category group : copy) {
            if (group == null) {
                continue;
            }
            // Code-mode film groups keep their records in the catalogue cache until first read.
            AppHelper.loadChannelsLazy(group);
            for (ChannelItem2 item : new ArrayList<ChannelItem2>(group.subItems)) {
                addItem(type, item.id, item.title, item.logoUrl, keys, map);
            }
            for (Category child : new ArrayList<Category>(group.channels)) {
                addItem(type, child.type, child.name, child.query, keys, map);
            }
        }
    }

    private static void addItem(int type, int id, String title, String image, HashSet keys, HashMap map) {
        if (id <= 0) {
            return;
        }
        Long key = packKey(type, id);
        if (keys != null) {
            keys.add(key);
        }
        if (!map.containsKey(key)) {
            PlaybackInfo info = new PlaybackInfo();
            info.flags = type;
            info.index = id;
            info.title = title != null ? title : "";
            info.author = image != null ? image : "";
            map.put(key, info);
        }
    }

    private static File newItemsFile(Context context) {
        return new File(context.getFilesDir(), AppState.isLoggedIn() ? "new_items_x.json" : "new_items.json");
    }

    public static ArrayList<PlaybackInfo> loadNewItems(Context context) {
        ArrayList<PlaybackInfo> items = new ArrayList<>();
        try {
            File file = newItemsFile(context);
            byte[] data = new byte[(int) file.length()];
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                in.readFully(data);
            }
            JSONArray array = new JSONArray(new String(data, "UTF-8"));
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                PlaybackInfo info = new PlaybackInfo();
                info.flags = o.getInt("f");
                info.index = o.getInt("i");
                info.title = o.optString("t");
                info.author = o.optString("a");
                info.startTime = o.optLong("s");
                items.add(info);
            }
        } catch (Exception ignored) {
        }
        return items;
    }

    public static void saveNewItems(Context context, ArrayList<PlaybackInfo> items) {
        try {
            JSONArray array = new JSONArray();
            for (PlaybackInfo info : items) {
                array.put(new JSONObject().put("f", info.flags).put("i", info.index).put("t", info.title)
                        .put("a", info.author).put("s", info.startTime));
            }
            try (FileOutputStream out = new FileOutputStream(newItemsFile(context))) {
                out.write(array.toString().getBytes("UTF-8"));
            }
        } catch (Exception ignored) {
        }
    }

    /** A count followed by that many longs; a missing or damaged file gives an empty set. */
    public static HashSet<Long> loadLongSet(File file) {
        HashSet<Long> set = new HashSet<>();
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)))) {
            int count = in.readInt();
            for (int i = 0; i < count; i++) {
                set.add(in.readLong());
            }
        } catch (Exception ignored) {
        }
        return set;
    }

    public static void saveLongSet(File file, HashSet<Long> set) {
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
            out.writeInt(set.size());
            for (Long value : set) {
                out.writeLong(value);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Today's football matches for the home hero, live ones first, then by sort time. The code
     * names no source for them: their address comes from the system property vx.matches, and
     * without it there are none. The answer is a JSON array of
     * {"live","home","away","home_badge","away_badge","time","league","sort"}.
     */
    public static List<ItemInfo2> getTodaySoccerEvents() {
        ArrayList<ItemInfo2> events = new ArrayList<>();
        String url = System.getProperty("vx.matches");
        String body = url != null ? fetchWithRetry(url) : null;
        if (body == null) {
            return events;
        }
        try {
            JSONArray array = new JSONArray(body);
            for (int i = 0; i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                ItemInfo2 match = new ItemInfo2();
                match.enabled = o.optBoolean("live");
                match.key = o.optString("home");
                match.description = o.optString("away");
                match.label = o.optString("home_badge");
                match.tag = o.optString("away_badge");
                match.name = o.optString("time");
                match.url = o.optString("league");
                match.timestamp = o.optLong("sort");
                events.add(match);
            }
        } catch (Exception ignored) {
        }
        Collections.sort(events, new EventComparator(1));
        return events;
    }

    // ---------- profiles ----------

    /** The profile's name; the main and kids profiles have none stored. */
    public static String getProfileLabel(Context context, IndexEntry profile) {
        if (profile.label != null && !profile.label.trim().isEmpty()) {
            return profile.label;
        }
        return context.getString("kids".equals(profile.key) ? R.string.kids_title : R.string.profiles_main);
    }

    /**
     * Lists the profiles. A pick switches to it, or in manage mode opens its rename/delete menu;
     * below are "add" (up to 6 profiles) and the manage/done toggle.
     */
    public static void showProfilesDialog(Activity activity, boolean manage, ProfileListener listener) {
        float d = activity.getResources().getDisplayMetrics().density;
        LinearLayout panel = AppHelper.dialogPanel(activity, d);
        panel.addView(AppHelper.title(d, activity, activity.getString(R.string.settings_profiles)));
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(panel);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(scroll).create();
        String current = CatalogUtil.getCurrentProfileId();
        ArrayList<IndexEntry> profiles = CatalogUtil.loadProfiles();
        TextView first = null;
        for (IndexEntry p : profiles) {
            String label = (p.key.equals(current) ? "\u25cf  " : "") + getProfileLabel(activity, p);
            TextView b = AppHelper.actionButton(d, activity, new ProfileMenuRunnable(manage, dialog, activity, p, listener), label);
            panel.addView(b);
            if (first == null) first = b;
        }
        if (profiles.size() < 6) {
            panel.addView(AppHelper.actionButton(d, activity, new TaskRunnable(dialog, 12, activity, listener), "+  " + activity.getString(R.string.profiles_add)));
        }
        TextView toggle = AppHelper.actionButton(d, activity, null, activity.getString(manage ? R.string.ok : R.string.profiles_manage));
        toggle.setOnClickListener(new DialogActionClick(dialog, activity, manage, listener));
        panel.addView(toggle);
        AppHelper.showDialog(dialog);
        if (first != null) first.post(new ViewActionRunnable(first, 0));
    }

    /** Asks for a profile name; a blank name keeps the dialog open. */
    public static void showKidsNameDialog(Activity activity, String heading, String initial, NameCallback callback) {
        float d = activity.getResources().getDisplayMetrics().density;
        ViewGroup panel = AppHelper.dialogPanel(activity, d);
        panel.addView(AppHelper.title(d, activity, heading));
        EditText input = new EditText(activity);
        input.setSingleLine(true);
        input.setText(initial);
        input.setSelection(input.getText().length());
        input.setHint(R.string.profiles_name_hint);
        input.setTextColor(Color.WHITE);
        input.setHintTextColor(-9734524);
        panel.addView(input, new LinearLayout.LayoutParams((int) (300 * d), ViewGroup.LayoutParams.WRAP_CONTENT));
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(panel).create();
        TextView ok = AppHelper.actionButton(d, activity, new TaskRunner(4, input, activity, dialog, callback), activity.getString(R.string.ok));
        panel.addView(ok);
        input.setOnEditorActionListener(new EditorActionHandler(ok, 0));
        AppHelper.showDialog(dialog);
        input.requestFocus();
        input.postDelayed(new TaggedRunnable(22, activity, input), 200L);
    }

    // ---------- engine ----------

    /** Runs runEngineUpdate in the background unless one is running; then posts onUpdated if it changed. */
    public static void startEngineUpdate(Context context, Runnable onUpdated) {
        if (updating) {
            return;
        }
        updating = true;
        new Thread(new TaggedRunnable(12, context.getApplicationContext(), onUpdated), "engine-update").start();
    }

    /**
     * Takes up a newer engine from the engine host, then loads the newest engine stored in
     * files/yt_engine. The code names no engine host: its base URL comes from the system property
     * vx.engine (without it only stored engines are found); base/version gives the newest version
     * number, base/engine.apk its file. True when one was newly taken up.
     */
    public static boolean runEngineUpdate(Context context) {
        int before = AppHelper.engineVersion;
        AppHelper.loadEngine(context);
        String host = System.getProperty("vx.engine");
        String newest = host != null ? fetchWithRetry(host + "/version") : null;
        try {
            int version = newest != null ? Integer.parseInt(newest.trim()) : -1;
            if (version > AppHelper.engineVersion) {
                File file = File.createTempFile("engine", ".apk", context.getCacheDir());
                try (InputStream in = new URL(host + "/engine.apk").openStream();
                     FileOutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
                }
                AppHelper.installEngine(context, file, version);
            }
        } catch (Exception e) {
            AppHelper.engineError = String.valueOf(e);
        }
        return AppHelper.loadEngine(context) != null && AppHelper.engineVersion != before;
    }

    /** The player's media player exists. */
    public static boolean isEngineReady(PlayerActivity activity) {
        return activity.mediaPlayer != null;
    }

    /** GET with up to three tries; the body, or null when every try failed. */
    public static String fetchWithRetry(String url) {
        for (int attempt = 0; attempt < 3; attempt++) {
            try {
                return AppHelper.fetchText(url);
            } catch (Exception e) {
                if (attempt < 2) {
                    try {
                        Thread.sleep(500L * (attempt + 1));
                    } catch (InterruptedException ie) {
                        return null;
                    }
                }
            }
        }
        return null;
    }

    /** The app's signing certificates (encoded), first the original one. */
    public static byte[][] getSigningSignatures(Context context) throws Exception {
        PackageManager pm = context.getPackageManager();
        Signature[] signatures;
        if (Build.VERSION.SDK_INT >= 28) {
            SigningInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES).signingInfo;
            signatures = info.hasMultipleSigners() ? info.getApkContentsSigners() : info.getSigningCertificateHistory();
        } else {
            signatures = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        }
        byte[][] result = new byte[signatures.length][];
        for (int i = 0; i < signatures.length; i++) {
            result[i] = signatures[i].toByteArray();
        }
        return result;
    }
}
