/*
 * Static helpers shared across the app for the downloadable engine, dialogs, stored lists,
 * language and font settings, kids mode and app updates. installEngine and loadEngine both call
 * loadEngineFile and then cleanEngineDir, and they share loadedEngine, engineVersion and
 * engineError, so on disk only the apk matching the loaded version survives. promptPin,
 * selectItems and showOptions all build on dialogPanel, title and actionButton, and they show the
 * result through showDialog. The favorites and recent lists are JSON arrays in the "radio"
 * preferences, read by loadList and written by saveList. wrapLocale and fontScaleIndex both read
 * the "user_info" preferences.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.golden8k.iptv.car.R;
import com.valterel.code.KidsHomeActivity;
import com.valterel.tube.api.Engine;

import dalvik.system.DexClassLoader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;

import org.json.JSONArray;

public abstract class AppHelper {
    // النسخة المُحمَّلة من المحرّك و خطأ آخر فشل
    public static volatile int engineVersion = -1;
    public static volatile PlayerControlCallback activeEngineSlot;
    /**
     * Holds the text of the last failure: "rename" or the exception's string from installEngine
     * and loadEngine. requireEngine puts it into its own exception message.
     */
    public static volatile String engineError = "";
    /**
     * This is the cached engine. loadEngine returns it as soon as it is set, and installEngine
     * replaces it after a successful load.
     */
    public static Engine loadedEngine;
    // جدول مرتّب: المفتاح في الـ32 بت العليا والقيمة في الـ32 بت السفلى
    public static volatile long[] packedIndex = new long[0];

    // حجم النصوص في الواجهة
    public static final float[] FONT_SCALES = {0.85f, 1.00f, 1.15f, 1.30f};

    // ترتيب لغات الواجهة (الأول = لغة الجهاز)
    public static final String[] LANGS = { "", "ar", "en", "fr", "tr", "ckb", "es", "de" };
    // أسماء اللغات لا تُترجم
    public static final String[] LANG_NAMES = {
            null, "\u0627\u0644\u0639\u0631\u0628\u064a\u0629", "English", "Fran\u00e7ais",
            "T\u00fcrk\u00e7e", "\u06a9\u0648\u0631\u062f\u06cc (\u0633\u06c6\u0631\u0627\u0646\u06cc)", "Espa\u00f1ol",
            "Deutsch" };

    // تفعيل وضع الأطفال والانتقال إلى صفحته الرئيسية
    public static void enableKidsMode(Activity activity) {
        // The kids flag is set first. Then watch-next starts and a toast confirms before the kids
        // home screen opens.
        EngineHelper.setKidsMode(true);
        WatchNextHelper.startWatchNext(activity);
        showToast(activity, activity.getString(R.string.kids_enabled_toast));
        Intent intent = new Intent(activity, KidsHomeActivity.class);
        // NEW_TASK together with CLEAR_TASK drops the whole back stack, and finish() also closes
        // this activity, so Back cannot lead out of the kids home.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    // يقرأ نص الرابط كاملاً (UTF-8)
    public static String fetchText(String url) throws IOException {
        // Both timeouts are 6000 ms. A stalled server surfaces as an IOException for the caller.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(6000);
        conn.setReadTimeout(6000);
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            // The whole body is buffered in memory and then decoded as UTF-8. The finally block
            // disconnects even when reading throws.
            return out.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    // يقرأ قسماً وصفياً دفعة واحدة عند أول دخول له.
    public static void loadChannelsLazy(Category c) {
        // This unlocked check returns early when there is nothing to read: no source, a sortIndex
        // or flags that isn't positive, or a category that already has items. The emptiness check
        // is repeated inside the lock, so two threads arriving together read the block only once.
        if (c == null || c.source == null || c.sortIndex <= 0 || c.flags <= 0 || !c.subItems.isEmpty() || !c.channels.isEmpty()) return;
        synchronized (c) {
            if (!c.subItems.isEmpty() || !c.channels.isEmpty()) return;
            // The block is c.flags bytes long and starts at offset c.lastUpdated in the File held
            // by c.source.player. If the file is too short, readFully throws, the error is
            // swallowed, and the category stays empty.
            byte[] buf = new byte[c.flags];
            try (java.io.RandomAccessFile f = new java.io.RandomAccessFile((File) c.source.player, "r")) {
                f.seek(c.lastUpdated);
                f.readFully(buf);
                java.io.DataInputStream in = new java.io.DataInputStream(new java.io.ByteArrayInputStream(buf));
                // Each of the c.sortIndex records is an int id followed by two modified-UTF
                // strings, so sortIndex 2 reads two such records. Items go into a separate list
                // first and are added all at once, so a failure partway through adds nothing.
                java.util.ArrayList<ChannelItem2> fresh = new java.util.ArrayList<>(c.sortIndex);
                for (int i = 0; i < c.sortIndex; i++) {
                    ChannelItem2 ci = new ChannelItem2();
                    ci.id = in.readInt();
                    ci.title = in.readUTF();
                    ci.extra = in.readUTF();
                    ci.type = 3;
                    ci.categoryId = c.position;
                    fresh.add(ci);
                }
                c.subItems.addAll(fresh);
            } catch (java.io.IOException ignored) {}
        }
    }

    public static void createPin(Activity activity, Runnable onDone) {
        // The listener here is built as (activity, onDone), the reverse of the argument order that
        // checkPin uses.
        promptPin(activity, activity.getString(R.string.kids_pin_create), new PinResultListener(activity, onDone));
    }

    public static void saveList(Context c, String key, ArrayList<StreamInfo> list, int max) {
        JSONArray arr = new JSONArray();
        // Only the first max entries are written: with 35 items and max 30, indices 0 to 29 are
        // kept. apply() saves asynchronously.
        for (int i = 0; i < list.size() && i < max; i++) arr.put(list.get(i).toJson());
        c.getSharedPreferences("radio", Context.MODE_PRIVATE).edit().putString(key, arr.toString()).apply();
    }

    // تثبيت نسخة محرّك جديدة إن كانت أحدث من المُحمَّلة
    public static synchronized boolean installEngine(Context context, File downloaded, int version) {
        // A version equal to or older than the loaded one is discarded with nothing else changed.
        // For example, with engineVersion 5, version 5 returns false and deletes the download.
        if (version <= engineVersion) {
            downloaded.delete();
            return false;
        }
        File dir = new File(context.getFilesDir(), "yt_engine");
        if (!dir.exists()) dir.mkdirs();
        File target = new File(dir, "engine-" + version + ".apk");
        // An old copy is made writable before it is deleted, because loadEngineFile marks loaded
        // files read-only.
        if (target.exists()) {
            target.setWritable(true);
            target.delete();
        }
        // If the rename fails, the download is removed and "rename" is recorded as the error.
        if (!downloaded.renameTo(target)) {
            engineError = "rename";
            downloaded.delete();
            return false;
        }
        try {
            // engineVersion changes only after a successful load, so cleanEngineDir keeps the new
            // file and removes the older ones. On any Throwable, including class-loading errors,
            // the new file is deleted and the previous engine stays in use.
            loadedEngine = loadEngineFile(context, target);
            engineVersion = version;
            cleanEngineDir(dir);
            return true;
        } catch (Throwable e) {
            engineError = String.valueOf(e);
            target.setWritable(true);
            target.delete();
            return false;
        }
    }

    // هل الواجهة في وضع RTL؟
    public static boolean isRtl(Activity a) {
        return a.getResources().getConfiguration().getLayoutDirection()
                == View.LAYOUT_DIRECTION_RTL;
    }

    // مفضلة؟ تقارن بالرابط
    public static boolean isFavorite(Context ctx, StreamInfo it) {
        // Each call reloads and parses the full favorites list, and a match is decided by equal
        // url.
        for (StreamInfo f : loadList(ctx, "favorites")) if (f.url.equals(it.url)) return true;
        return false;
    }

    public static void launchInstaller(Activity activity, File apk) {
        try {
            // From API 24 the apk must be shared as a content URI through the "<package>.updates"
            // FileProvider authority, and the read-grant flag lets the installer open it. Older
            // versions use a plain file URI.
            Uri uri = Build.VERSION.SDK_INT >= 24
                    ? FileProvider.getUriForFile(activity, activity.getPackageName() + ".updates", apk)
                    : Uri.fromFile(apk);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any failure, including no app able to handle the intent, becomes a message dialog
            // instead of a crash.
            showUpdateMessage(activity, activity.getString(R.string.upd_no_installer));
        }
    }

    // آخر حالة طقس محفوظة، أو null إن لم تُحفظ بعد
    public static ItemInfo readWeather(SharedPreferences p) {
        // Whether the "temp" key exists decides whether any weather was saved. The other fields
        // fall back to code -1, day true and an empty city.
        if (!p.contains("temp")) return null;
        ItemInfo w = new ItemInfo();
        w.position = p.getInt("temp", 0);
        w.code = p.getInt("code", -1);
        w.enabled = p.getBoolean("day", true);
        w.label = p.getString("city", "");
        return w;
    }

    public static TextView title(float d, Activity y, String text) {
        TextView t = new TextView(y);
        t.setText(text);
        t.setTextColor(Color.WHITE);
        t.setTextSize(18);
        t.setTypeface(Typeface.DEFAULT_BOLD);
        // Padding is given in dp and scaled by the density d: 6 on each side and 10 at the bottom.
        t.setPadding((int)(6 * d), 0, (int)(6 * d), (int)(10 * d));
        return t;
    }

    // المحرّك المحمَّل، أو تنزيله ثم تحميله
    public static Engine requireEngine(Context context) throws Exception {
        // Both loading and updating use the application context rather than the caller's.
        Context app = context.getApplicationContext();
        Engine engine = loadEngine(app);
        if (engine == null) {
            // When nothing on disk loads, an engine update runs and loading is retried once. If it
            // is still null, the exception carries the last engineError.
            EngineHelper.runEngineUpdate(app);
            engine = loadEngine(app);
        }
        if (engine == null) throw new Exception("no YouTube engine: " + engineError);
        return engine;
    }

    // موضع حجم الخط المحفوظ في FONT_SCALES (الافتراضي 1.0)
    public static int fontScaleIndex(Context c) {
        // The stored scale is matched against FONT_SCALES with a 0.01 tolerance. An unlisted value
        // such as 1.2 falls back to index 1, the 1.00 entry.
        float scale = c.getSharedPreferences("user_info", Context.MODE_PRIVATE).getFloat("app_font_scale", 1.0f);
        for (int i = 0; i < FONT_SCALES.length; i++) {
            if (Math.abs(FONT_SCALES[i] - scale) < 0.01f) return i;
        }
        return 1;
    }

    public static LinearLayout dialogPanel(Activity activity, float d) {
        LinearLayout p = new LinearLayout(activity);
        p.setOrientation(LinearLayout.VERTICAL);
        // Padding and corner radius are both 18 dp. At density 2.0 that gives 36 px.
        float pad = d * 18;
        int px = (int) pad;
        p.setPadding(px, px, px, px);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(-266724834);
        bg.setCornerRadius(pad);
        p.setBackground(bg);
        return p;
    }

    // نافذة إدخال رمز من 4 أرقام
    public static void promptPin(Activity activity, String heading, OnResultListener listener) {
        float density = activity.getResources().getDisplayMetrics().density;
        ViewGroup panel = dialogPanel(activity, density);
        panel.addView(title(density, activity, heading));
        EditText input = new EditText(activity);
        input.setInputType(18); // أرقام مخفية
        // The field accepts at most 4 characters.
        input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
        input.setTextColor(Color.WHITE);
        input.setHintTextColor(-9734524);
        input.setHint("\u2022\u2022\u2022\u2022");
        input.setTextSize(28);
        input.setLetterSpacing(0.5f);
        input.setGravity(Gravity.CENTER);
        input.setImeOptions(301989894);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(-14011072);
        bg.setCornerRadius(12 * density);
        input.setBackground(bg);
        // The input field is 260 dp wide.
        panel.addView(input, new LinearLayout.LayoutParams((int) (260 * density), ViewGroup.LayoutParams.WRAP_CONTENT));
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(panel).create();
        String okText = activity.getString(R.string.ok);
        // The OK action receives the dialog, the listener and the input field. Its top margin can
        // be set through a LinearLayout.LayoutParams cast because actionButton already attached
        // params of that type.
        View ok = actionButton(density, activity, new TaskRunnable(dialog, 9, listener, input), okText);
        ((LinearLayout.LayoutParams) ok.getLayoutParams()).topMargin = (int) (density * 12);
        panel.addView(ok);
        // The keyboard's editor action is routed to the OK button.
        input.setOnEditorActionListener(new EditorActionHandler(ok, 0));
        showDialog(dialog);
        input.requestFocus();
        // After the dialog is shown and the input has focus, a task on the input runs 200 ms
        // later.
        input.postDelayed(new TaggedRunnable(22, activity, input), 200L);
    }

    public static ArrayList<StreamInfo> loadList(Context c, String key) {
        ArrayList<StreamInfo> list = new ArrayList<>();
        try {
            // A missing key reads as "[]". On a parse error the catch keeps whatever entries were
            // read before it, so the method returns a partial or empty list and never throws.
            JSONArray arr = new JSONArray(c.getSharedPreferences("radio", Context.MODE_PRIVATE).getString(key, "[]"));
            for (int i = 0; i < arr.length(); i++) list.add(StreamInfo.fromJson(arr.getJSONObject(i)));
        } catch (Exception ignored) {}
        return list;
    }

    // يضع العنصر أولاً في قائمة الأخيرة (حتى 30 عنصراً) بلا تكرار
    public static void addRecent(Context c, StreamInfo it) {
        ArrayList<StreamInfo> list = loadList(c, "recent");
        // The loop runs backwards so that removing an entry does not skip the one after it. For
        // example, with list [A, B, A], adding A gives [A, B].
        for (int i = list.size() - 1; i >= 0; i--) {
            if (list.get(i).url.equals(it.url)) list.remove(i);
        }
        list.add(0, it);
        saveList(c, "recent", list, 30);
    }

    public static void showKidsMenu(Activity activity) {
        // Without a PIN, creating one comes first, and the menu is not shown on this call.
        if (!EngineHelper.hasKidsPin()) {
            createPin(activity, new ActivityAction(activity, 5));
            return;
        }
        CharSequence[] items = {activity.getString(R.string.kids_enable), activity.getString(R.string.kids_manage),
                activity.getString(R.string.kids_items), activity.getString(R.string.kids_change_pin),
                activity.getString(R.string.kids_remove)};
        // The order of the items fixes the positions the dispatcher receives: 0 enable, 1 manage,
        // 2 items, 3 change PIN, 4 remove.
        showOptions(activity, activity.getString(R.string.kids_title), items, new CallbackDispatcher(activity, 11));
    }

    // حذف كل ملفات المحرّك عدا النسخة المحمَّلة
    public static void cleanEngineDir(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File f : files) {
            // Only plain files other than engine-<engineVersion>.apk are removed, and each is made
            // writable first to undo setReadOnly. With engineVersion still -1, every file in the
            // directory goes.
            if (!f.getName().equals("engine-" + engineVersion + ".apk") && !f.isDirectory()) {
                f.setWritable(true);
                f.delete();
            }
        }
    }

    public static void showToast(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    // تطبيق لغة الواجهة وحجم الخط المختارين
    public static Context wrapLocale(Context base, float bigGlyphMax) {
        android.content.SharedPreferences p = base.getSharedPreferences("user_info", Context.MODE_PRIVATE);
        // An empty tag leaves the device language in place.
        String tag = p.getString("app_lang", "");
        // The stored scale is capped at bigGlyphMax: a stored 1.30 with a max of 1.15 becomes
        // 1.15.
        float scale = Math.min(p.getFloat("app_font_scale", 1.0f), bigGlyphMax);
        boolean neutral = Math.abs(scale - 1.0f) < 0.01f;
        // With no language chosen and a neutral scale, the base context is returned untouched.
        if (tag.isEmpty() && neutral) return base;
        Configuration cfg = new Configuration(base.getResources().getConfiguration());
        if (!tag.isEmpty()) {
            Locale l = Locale.forLanguageTag(tag);
            // setDefault also changes the process-wide default locale, which loadEngineFile later
            // reads for the region.
            Locale.setDefault(l);
            cfg.setLocale(l);
            // قلب كامل للواجهة تحت العربية والكردية
            cfg.setLayoutDirection(l);
        }
        // The chosen scale multiplies the system font scale. For example, a system scale of 1.1
        // times 1.15 gives 1.265.
        if (!neutral) cfg.fontScale *= scale;
        return base.createConfigurationContext(cfg);
    }

    // يحمّل أحدث نسخة صالحة من المحرّك، ويحذف النسخ التي تفشل
    public static synchronized Engine loadEngine(Context context) {
        Engine cached = loadedEngine;
        // Once an engine is loaded, the disk is not scanned again.
        if (cached != null) return cached;
        File dir = new File(context.getFilesDir(), "yt_engine");
        if (!dir.exists()) dir.mkdirs();
        ArrayList<Integer> versions = new ArrayList<>();
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                String name = f.getName();
                if (name.startsWith("engine-") && name.endsWith(".apk")) {
                    try {
                        // Seven characters of "engine-" and four of ".apk" are stripped, so
                        // "engine-12.apk" gives 12. Names whose middle isn't a number are skipped.
                        versions.add(Integer.parseInt(name.substring(7, name.length() - 4)));
                    } catch (NumberFormatException ignored) {}
                }
            }
        }
        // The highest version is tried first. Each file that fails is deleted and the next lower
        // version is tried, and the first one to load becomes loadedEngine.
        Collections.sort(versions, Collections.reverseOrder());
        for (int v : versions) {
            File apk = new File(dir, "engine-" + v + ".apk");
            try {
                loadedEngine = loadEngineFile(context, apk);
                engineVersion = v;
                cleanEngineDir(dir);
                return loadedEngine;
            } catch (Throwable e) {
                engineError = String.valueOf(e);
                apk.setWritable(true);
                apk.delete();
            }
        }
        return null;
    }

    public static String formatDuration(long seconds) {
        // Negative input counts as 0. For example, 3725 gives "1:02:05" and 125 gives "2:05".
        if (seconds < 0L) seconds = 0L;
        long h = seconds / 3600L;
        long m = seconds % 3600L / 60L;
        long s = seconds % 60L;
        if (h > 0L) return String.format(Locale.US, "%d:%02d:%02d", h, m, s);
        return String.format(Locale.US, "%d:%02d", m, s);
    }

    // قائمة اختيار متعدد بعلامات ☑/☐ وزر حفظ في أعلاها
    public static void selectItems(Activity activity, String heading, ArrayList labels, ArrayList keys, HashSet selected, ResultCallback listener) {
        float density = activity.getResources().getDisplayMetrics().density;
        ViewGroup panel = dialogPanel(activity, density);
        panel.addView(title(density, activity, heading));
        // Toggles act on a copy, so the caller's set stays untouched. The save action receives
        // that copy.
        HashSet chosen = new HashSet<>(selected);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(panel);
        AlertDialog dialog = builder.setView(scroll).create();
        String saveText = "\u2714  " + activity.getString(R.string.kids_save);
        // The save button is added before the items, so it sits at the top of the list.
        TextView save = actionButton(density, activity, new TaskRunnable(dialog, 8, listener, chosen), saveText);
        panel.addView(save);
        for (int i = 0; i < labels.size(); i++) {
            String key = (String) keys.get(i);
            String label = (String) labels.get(i);
            // The one-element array lets the toggle task reach its own button, which is assigned
            // only after the task is created.
            TextView[] holder = new TextView[1];
            // Each label is prefixed with a checked or unchecked box, depending on whether its key
            // is in chosen.
            String text = UrlBuilder.join(new StringBuilder(), chosen.contains(key) ? "\u2611  " : "\u2610  ", label);
            panel.addView(holder[0] = actionButton(density, activity, new TaskRunner(3, chosen, key, holder, label), text));
        }
        showDialog(dialog);
        save.post(new ViewActionRunnable(save, 0));
    }

    // إظهار النافذة بخلفية شفافة
    public static void showDialog(AlertDialog dialog) {
        dialog.show();
        if (dialog.getWindow() != null) {
            // The window exists only after show(). A transparent window background leaves the
            // rounded panel as the visible edge.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    // تنزيل نسخة التطبيق الجديدة وتثبيتها
    public static void startAppUpdate(Activity activity) {
        // The "vx.apk_url" system property overrides the resource value. When both are empty, the
        // URL depends on car mode, then lite mode, and otherwise falls back to the default build.
        String custom = System.getProperty("vx.apk_url", activity.getString(R.string.vx_apk_url));
        String url = custom.isEmpty()
                ? EngineHelper.isCarMode(activity) ? "https://updates.example/app-car.apk"
                : EngineHelper.isLiteMode(activity) ? "https://updates.example/app-lite.apk" : "https://updates.example/app-pro.apk"
                : custom;
        String dialogTitle = activity.getString(R.string.upd_title);
        StringTriple info = new StringTriple(url, activity.getPackageName(), dialogTitle);
        int sdk = Build.VERSION.SDK_INT;
        // On API 26 and later, if the app may not install packages, the user is offered the
        // settings screen and no download starts.
        if (sdk >= 26 && !activity.getPackageManager().canRequestPackageInstalls()) {
            MessageDialog prompt = new MessageDialog(activity, dialogTitle, activity.getString(R.string.upd_perm_msg));
            prompt.addButton(activity.getString(R.string.cancel), null);
            prompt.show(prompt.addButton(activity.getString(R.string.upd_open_settings), new ActivityAction(activity, 1)));
            return;
        }
        MessageDialog progress = new MessageDialog(activity, dialogTitle, activity.getString(R.string.upd_connecting));
        ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setIndeterminate(true);
        bar.setMax(100);
        progress.content.addView(bar, 2, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // One shared flag is set by the cancel button or by cancelling the dialog, and the
        // download thread receives it.
        boolean[] cancelled = {false};
        Button cancel = progress.addButton(activity.getString(R.string.cancel), new TaskRunner2(cancelled, 1));
        CancelFlagListener onCancel = new CancelFlagListener(cancelled);
        progress.dialog.setOnCancelListener(onCancel);
        progress.show(cancel);
        File dir;
        // From API 24 the apk goes into cache/updates, which launchInstaller shares through the
        // FileProvider. Older versions use external files, or the cache when that is unavailable.
        if (sdk >= 24) {
            dir = new File(activity.getCacheDir(), "updates");
        } else {
            dir = activity.getExternalFilesDir("updates");
            if (dir == null) dir = new File(activity.getCacheDir(), "updates");
        }
        File apk = new File(dir, "app-pro.apk");
        // The download and the later install run on a background thread named "app-update".
        new Thread(new ApkDownloadTask(dir, apk, info, activity, cancelled, bar, progress), "app-update").start();
    }

    // بحث ثنائي في packedIndex؛ يعيد القيمة أو -1
    public static int lookupPacked(int key) {
        // The volatile array is read once, so a concurrent replacement cannot mix two tables
        // mid-search. Entries must be sorted by their upper 32 bits as signed ints.
        long[] table = packedIndex;
        int hi = table.length - 1;
        int lo = 0;
        while (lo <= hi) {
            // The unsigned shift keeps the midpoint correct even if lo + hi overflows.
            int mid = (lo + hi) >>> 1;
            long entry = table[mid];
            int k = (int) (entry >>> 32);
            if (k < key) {
                lo = mid + 1;
            } else if (k > key) {
                hi = mid - 1;
            } else {
                // The lower 32 bits are returned. For example, with table [(3<<32)|7, (5<<32)|9]
                // and key 5, the search checks index 0 (3 < 5), then index 1 and returns 9, while
                // key 4 ends at -1.
                return (int) entry;
            }
        }
        return -1;
    }

    // زر نصّي قابل للتركيز (للريموت) مع إطار أبيض عند التركيز أو الضغط
    public static TextView actionButton(float d, Activity activity, Runnable action, String text) {
        TextView b = new TextView(activity);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        b.setTextSize(17);
        if (isRtl(activity)) b.setTextDirection(View.TEXT_DIRECTION_RTL);
        int padH = (int) (18 * d);
        int padV = (int) (12 * d);
        b.setPadding(padH, padV, padH, padV);
        b.setFocusable(true);
        b.setClickable(true);
        // Focused and pressed share the outlined drawable. The empty state set is the fallback and
        // is added last, since StateListDrawable picks the first match.
        StateListDrawable states = new StateListDrawable();
        GradientDrawable focused = new GradientDrawable();
        focused.setColor(-14059009);
        float radius = 12 * d;
        focused.setCornerRadius(radius);
        focused.setStroke((int) (2 * d), Color.WHITE);
        states.addState(new int[]{android.R.attr.state_focused}, focused);
        states.addState(new int[]{android.R.attr.state_pressed}, focused);
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(-14011072);
        normal.setCornerRadius(radius);
        states.addState(new int[0], normal);
        b.setBackground(states);
        // Buttons are 380 dp wide with a 6 dp top margin.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (380 * d), ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (d * 6);
        b.setLayoutParams(lp);
        b.setOnClickListener(new RunnableClickListener(4, action));
        b.setOnTouchListener(new ClickFeedbackListener(6));
        return b;
    }

    // طلب رمز الأطفال قبل تنفيذ الإجراء، ما لم يكن مقفلاً مؤقتاً
    public static void checkPin(Activity activity, Runnable onSuccess) {
        // While the PIN is locked, only a toast with the remaining value appears and no prompt is
        // shown.
        int lockLeft = AppState.pinLockRemaining();
        if (lockLeft > 0) {
            showToast(activity, activity.getString(R.string.kids_pin_locked, lockLeft));
            return;
        }
        promptPin(activity, activity.getString(R.string.kids_pin_enter), new PinResultListener(onSuccess, activity));
    }

    public static void showUpdateMessage(Activity activity, String message) {
        MessageDialog dialog = new MessageDialog(activity, activity.getString(R.string.upd_title), message);
        dialog.show(dialog.addButton(activity.getString(R.string.ok), null));
    }

    // تحميل المحرّك من ملف apk والتحقق من نسخة الواجهة البرمجية
    public static Engine loadEngineFile(Context context, File apk) throws Exception {
        // The apk is made read-only before loading, since recent Android versions refuse writable
        // files for dynamic code loading.
        apk.setReadOnly();
        // The named class is loaded with the app's class loader as parent and then built through
        // its no-arg constructor. Failure or a type that isn't Engine throws.
        Engine engine = (Engine) new DexClassLoader(apk.getAbsolutePath(), context.getCodeCacheDir().getAbsolutePath(),
                null, AppHelper.class.getClassLoader()).loadClass("com.valterel.tube.engine.EngineImpl")
                .getDeclaredConstructor().newInstance();
        // Only engine API version 1 is accepted.
        if (engine.apiVersion() != 1) {
            throw new Exception("engine API " + engine.apiVersion() + " != 1");
        }
        UrlHttpBridge host = UrlHttpBridge.instance;
        Locale locale = Locale.getDefault();
        // The language is always "ar". The region is the device country when the device language
        // is Arabic and a country is set, and "JO" otherwise.
        engine.init(host, "ar",
                "ar".equals(locale.getLanguage()) && !locale.getCountry().isEmpty() ? locale.getCountry() : "JO");
        return engine;
    }

    // رقم بخانة عشرية واحدة على الأكثر (بدون ".0")، وبدون كسور من 100 فما فوق
    public static String formatNumber(double value) {
        // Values of 100 or more are truncated, so 123.7 gives "123". Below that, 12.0 gives "12"
        // and 3.46 gives "3.5".
        if (value >= 100.0) return String.valueOf((long) value);
        String s = String.format(Locale.US, "%.1f", value);
        return s.endsWith(".0") ? s.substring(0, s.length() - 2) : s;
    }

    // قائمة خيارات؛ يُبلَّغ المستمع بموضع الخيار المختار
    public static void showOptions(Activity activity, String heading, CharSequence[] items, OptionChosenListener listener) {
        float density = activity.getResources().getDisplayMetrics().density;
        ViewGroup panel = dialogPanel(activity, density);
        panel.addView(title(density, activity, heading));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(panel);
        AlertDialog dialog = builder.setView(scroll).create();
        TextView first = null;
        for (int i = 0; i < items.length; i++) {
            String label = items[i].toString();
            // Each button carries its index i, which the listener receives.
            TextView b = actionButton(density, activity, new ResultDispatchTask(dialog, listener, i, 2), label);
            panel.addView(b);
            if (first == null) first = b;
        }
        showDialog(dialog);
        // A task is posted on the first button. With no items, only the title is shown.
        if (first != null) first.post(new ViewActionRunnable(first, 0));
    }
}
