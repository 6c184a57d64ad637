/*
 * Builds and runs the full-screen home screen. onCreate wires the navigation bar, builds a row of
 * tappable hub tiles, resets the hero banner and starts catalog work. It then keeps rebuilding a
 * horizontal poster row from AppState.pendingItems until AppState.moviesLoaded turns true. Also
 * included are helpers for option and theme dialogs, preview images, a per-section diagnostic line
 * and a logout that clears the shared catalog state. Catalog data lives in static AppState
 * collections that other classes fill; the poster row only reads snapshot copies of them.
 */
package com.valterel.code;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.golden8k.iptv.car.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

import unnamed.EngineHelper;
import unnamed.ClickFeedbackListener;
import unnamed.ActionClickListener;
import unnamed.SwitchComparator;
import unnamed.AppState;
import unnamed.NavClickListener;
import unnamed.WatchNextHelper;
import unnamed.FocusHighlightListener;
import unnamed.HomeActionRunner;
import unnamed.PlayerLaunchListener;
import unnamed.MetadataLoader;
import unnamed.AppHelper;
import unnamed.HomeNavClickListener;
import unnamed.PosterLoadListener;
import unnamed.IntCallback;
import unnamed.RemoteServer;
import unnamed.UrlBuilder;
import unnamed.FocusRunnable;
import unnamed.ChannelItem2;
import unnamed.TaskRunner2;
import unnamed.Category;
import unnamed.CatalogUtil;
import unnamed.StartupTask;
import unnamed.ApiClient;
import unnamed.ActivityClickListener;
import unnamed.DialogDismissListener;
import unnamed.DialogClickListener;
import unnamed.ViewActionRunnable;
import unnamed.ExitClickListener;

/**
 * Apart from its one constant, lastMovieRowKey is the only field; it lets repeated
 * refreshMoviesRow calls skip rebuilding when the displayed ids have not changed.
 */
public class HomeActivityV2 extends Activity {

    public static final int DEFAULT_MODE = 0;

    // مفتاح آخر ترتيب معروض في صف الأفلام
    public String lastMovieRowKey = "";

    /**
     * Back does not call super, so the activity closes only through the exit dialog's positive
     * button; the negative button has no listener and only dismisses the dialog.
     */
    @Override
    public final void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle(getString(R.string.exit_title))
                .setMessage(getString(R.string.exit_msg))
                .setPositiveButton(getString(R.string.exit_title), new ExitClickListener(this, 0))
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }

    @Override
    public final void attachBaseContext(Context newBase) {
        // The locale context is built with the fixed third entry of AppHelper.FONT_SCALES, whatever
        // scale is chosen elsewhere.
        super.attachBaseContext(AppHelper.wrapLocale(newBase,
                AppHelper.FONT_SCALES[2]));
    }

    // ================= قائمة الخيارات =================
    public final void showOptionDialog(String title, CharSequence[] items, IntCallback onSelect) {
        // Every size here is in dp multiplied by density, so at density 2 the 22dp side padding
        // becomes 44 px.
        float density = getResources().getDisplayMetrics().density;

        // حاوية رئيسية بتمرير عمودي
        ScrollView scrollView = new ScrollView(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding((int)(22*density), (int)(18*density), (int)(22*density), (int)(10*density));
        scrollView.addView(root);

        // عنوان القائمة بخط عريض
        TextView tvTitle = new TextView(this);
        tvTitle.setText(title);
        tvTitle.setTextColor(0xFFFFFFFF);
        tvTitle.setTextSize(17);
        tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
        tvTitle.setPadding(0, 0, 0, (int)(12*density));
        root.addView(tvTitle);

        // عناصر الخيارات
        AlertDialog[] holder = new AlertDialog[1];
        final TextView[] firstItem = new TextView[1];
        // With an empty items array only the title and close button are added, firstItem stays
        // null and nothing is posted after show.
        for (int i = 0; i < items.length; i++) {
            TextView opt = new TextView(this);
            opt.setText(items[i]);
            // اتجاه الخيارات في اللغات من اليمين لليسار
            if (AppHelper.isRtl(this)) opt.setTextDirection(View.TEXT_DIRECTION_RTL);
            opt.setTextColor(0xFFFFFFFF);
            opt.setTextSize(15);

            int hPad = (int)(14 * density), vPad = (int)(12 * density);
            opt.setPadding(hPad, vPad, hPad, vPad);
            opt.setBackground(createButtonBackground());
            opt.setFocusable(true);
            opt.setFocusableInTouchMode(true);
            opt.setClickable(true);

            // Each option gets the shared holder, the caller's callback and its own loop index i.
            opt.setOnClickListener(new DialogClickListener(holder, onSelect, i, 1));
            opt.setOnTouchListener(new ClickFeedbackListener(3));

            root.addView(opt);
            if (i == 0) firstItem[0] = opt;
        }

        // زر إغلاق أسفل القائمة
        TextView btnClose = new TextView(this);
        btnClose.setText(getString(R.string.close));
        btnClose.setTextColor(0xFFCCCCCC);
        btnClose.setTextSize(14);
        btnClose.setGravity(Gravity.END);
        int cPad = (int)(14 * density);
        btnClose.setPadding(cPad, cPad, cPad, 0);
        btnClose.setFocusable(true);
        btnClose.setFocusableInTouchMode(true);
        btnClose.setClickable(true);
        btnClose.setBackground(createButtonBackground());
        btnClose.setOnClickListener(new DialogDismissListener(holder, 2));

        btnClose.setOnTouchListener(new ClickFeedbackListener(4));

        root.addView(btnClose);

        // The ScrollView, not root, is the dialog's view, so long option lists scroll inside it.
        holder[0] = new AlertDialog.Builder(this)
                .setView(scrollView)
                .create();
        holder[0].show();

        // Posting queues the runnable on the UI thread, so it runs after show has attached the
        // first option to the dialog window.
        if (firstItem[0] != null) firstItem[0].post(new ViewActionRunnable(firstItem[0], 0));
    }

    // أول كلمتين من النص
    public static String firstTwoWords(String s) {
        if (s == null) return "";
        String[] p = s.split(" ");
        return p.length > 2 ? p[0] + " " + p[1] : s;
    }

    // ================= صف الأفلام الأفقي =================
    public final void refreshMoviesRow() {
        LinearLayout section = (LinearLayout) findViewById(R.id.v2_movies_section);
        LinearLayout row     = (LinearLayout) findViewById(R.id.v2_movies_row);
        // If the layout lacks either view the method does nothing.
        if (section == null || row == null) return;

        // جمع العناصر من كل الأقسام بدون تكرار
        ArrayList<ChannelItem2> collected = new ArrayList<>();
        HashSet<Integer> seen = new HashSet<>();
        try {
            // The category list and each subItems list are copied before iteration; a
            // RuntimeException while copying or iterating aborts the refresh and leaves the
            // current row as it is.
            ArrayList<Category> snapshot = new ArrayList<>(AppState.pendingItems);
            for (Category cat : snapshot) {
                if (cat == null || cat.subItems == null) continue;
                ArrayList<ChannelItem2> subItems = new ArrayList<>(cat.subItems);
                for (ChannelItem2 ch : subItems) {
                    if (ch == null) continue;
                    // HashSet.add returns false for an id already seen, so the first item with a
                    // given id across all categories is kept and later duplicates are dropped.
                    if (seen.add(ch.id)) collected.add(ch);
                }
            }
        } catch (RuntimeException ignored) { return; }
        // When nothing was collected, the section is hidden but lastMovieRowKey and the existing
        // cards are kept.
        if (collected.isEmpty()) { section.setVisibility(View.GONE); return; }

        Collections.sort(collected, new SwitchComparator(7) );
        // At most the first 12 items after sorting are shown; subList is a view of collected,
        // which is not modified afterwards.
        List<ChannelItem2> top = collected.subList(0, Math.min(12, collected.size()));

        // مفتاح لاكتشاف تغيّر الترتيب ومنع إعادة البناء بلا داعٍ
        StringBuilder keyB = new StringBuilder();
        // The key is every id followed by a comma, for example ids 5, 9 and 14 give "5,9,14,".
        for (ChannelItem2 it : top) keyB.append(it.id).append(',');
        // An unchanged key only reuses the cards if the row still has children; an empty row is
        // always rebuilt.
        if (keyB.toString().equals(lastMovieRowKey) && row.getChildCount() > 0) { section.setVisibility(View.VISIBLE); return; }
        lastMovieRowKey = keyB.toString();

        row.removeAllViews();

        float d = getResources().getDisplayMetrics().density;
        // At density 2 a poster is 220 by 320 px and the padding is 6 px.
        int w = (int)(110 * d), h = (int)(160 * d), pad = (int)(3 * d);

        for (ChannelItem2 item : top) {
            FrameLayout card = new FrameLayout(this);
            card.setPadding(pad, pad, pad, pad);
            // The card is the poster size plus padding on both sides (232 by 332 px at density 2),
            // so the padding does not shrink the image.
            LinearLayout.LayoutParams cp = new LinearLayout.LayoutParams(w + 2*pad, h + 2*pad);
            cp.setMarginEnd((int)(8 * d));
            card.setLayoutParams(cp);
            card.setFocusable(true);
            card.setClickable(true);
            // The item's id is passed to the click listener; ActivityClickListener also receives
            // the activity and the constant 2.
            final int id = item.id;
            card.setOnClickListener(new ActivityClickListener(this, id, 2));
            card.setOnFocusChangeListener(new FocusHighlightListener(d, 0));

            // عنوان العنصر، مخفي افتراضيًا
            TextView tvTitle = new TextView(this);
            FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(w, h);
            tvTitle.setLayoutParams(tlp);
            tvTitle.setGravity(Gravity.CENTER);
            tvTitle.setPadding((int)(8*d), 0, (int)(8*d), 0);
            String lbl = item.title != null ? item.title : "";
            tvTitle.setText(lbl);
            tvTitle.setTextColor(0xFFFFFFFF);
            tvTitle.setTextSize(13);
            tvTitle.setTypeface(tvTitle.getTypeface(), Typeface.BOLD);
            tvTitle.setMaxLines(4);
            tvTitle.setEllipsize(TextUtils.TruncateAt.END);
            GradientDrawable titleBg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{0xFF2A2350, 0xFF14111F});
            titleBg.setCornerRadius(6*d);
            tvTitle.setBackground(titleBg);
            tvTitle.setVisibility(View.GONE);
            card.addView(tvTitle);
            
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(new FrameLayout.LayoutParams(w, h));
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // رابط الغلاف: logoUrl إن توفّر، وإلا صورة القسم، وإلا مسار /logo/vod/
            String preview;
            // An item with categoryId 42 and no logoUrl loads serverUrl followed by
            // "/logo/cat/42"; an id-based vod path is used only when categoryId is zero or
            // negative.
            if (item.logoUrl != null && !item.logoUrl.isEmpty()) {
                preview = item.logoUrl;
            } else if (item.categoryId > 0) {
                preview = AppState.serverUrl + "/logo/cat/" + item.categoryId;
            } else {
                preview = UrlBuilder.buildUrl(new StringBuilder().append(AppState.serverUrl).append("/logo/vod/"), ".jpg", item.id);
            }

            // The chosen URL, whichever branch built it, always goes through
            // MetadataLoader.resizeTmdbImageUrl with AppState.selectedIndex before loading.
            preview = MetadataLoader.resizeTmdbImageUrl(AppState.selectedIndex, preview, false);

            final TextView titleRef = tvTitle;
            // override(w, h) asks Glide to decode at the card's pixel size; the placeholder
            // drawable shows until the load completes.
            Glide.with(this).load(preview).override(w, h).centerCrop()
                .placeholder(R.drawable.poster_placeholder)
                .listener(new PosterLoadListener(iv, titleRef)).into(iv);
            card.addView(iv);
            row.addView(card);
        }
        section.setVisibility(View.VISIBLE);
    }

    public final void showThemeDialog() {
        float density = getResources().getDisplayMetrics().density;

        LinearLayout dlg = new LinearLayout(this);
        dlg.setOrientation(LinearLayout.VERTICAL);
        dlg.setPadding((int)(22*density), (int)(18*density), (int)(22*density), (int)(10*density));

        TextView title = new TextView(this);
        title.setText(getString(R.string.theme_title));
        title.setTextColor(0xFFFFFFFF);
        title.setTextSize(17);
        title.setTypeface(title.getTypeface(), Typeface.BOLD);
        dlg.addView(title);

        TextView msg = new TextView(this);
        msg.setText(getString(R.string.theme_back_msg));
        msg.setTextColor(0xFFCCCCCC);
        msg.setTextSize(14);
        msg.setPadding(0, (int)(10*density), 0, (int)(18*density));
        dlg.addView(msg);

        LinearLayout actions = new LinearLayout(this);
        actions.setOrientation(LinearLayout.HORIZONTAL);
        actions.setGravity(Gravity.END);
        dlg.addView(actions);

        // The same late-filled holder pattern as showOptionDialog: both buttons' listeners read
        // holder[0] after it is set.
        AlertDialog[] holder = new AlertDialog[1];

        Button cancel = new Button(this);
        cancel.setText(getString(R.string.cancel));
        cancel.setTextColor(0xFFFFFFFF);
        cancel.setBackground(createButtonBackground());
        LinearLayout.LayoutParams cLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        cLp.setMarginEnd((int)(10*density));
        cancel.setLayoutParams(cLp);
        cancel.setOnClickListener(new DialogDismissListener(holder, 3));
        actions.addView(cancel);

        Button back = new Button(this);
        back.setText(getString(R.string.theme_back_btn));
        back.setTextColor(0xFFFFFFFF);
        back.setBackground(createButtonBackground());
        back.setOnClickListener(new ActionClickListener(6, this, holder));
        actions.addView(back);

        holder[0] = new AlertDialog.Builder(this).setView(dlg).create();
        holder[0].show();
        // This is posted after show, so it runs once the back button is attached to the dialog
        // window.
        back.post(new TaskRunner2(back, 3));
    }

    // ================= عرض المعاينة =================
    public final void loadPreview(ImageView img, String url) {
        // A null or empty URL clears the image instead of starting a load.
        if (url == null || url.isEmpty()) { img.setImageDrawable(null); return; }
        // The request appends "/preview" to the given URL, so "U" loads "U/preview"; the
        // transparent placeholder and error drawables leave the view blank while loading or on
        // failure.
        Glide.with(this).load(url + "/preview")
             .placeholder(android.R.color.transparent)
             .error(android.R.color.transparent)
             .into(img);
    }

    // ================= تسجيل الخروج وإعادة تحميل البيانات =================
    public final void logoutAndRestart() {
        Toast.makeText(this, getString(R.string.reloading), Toast.LENGTH_SHORT).show();
        // مسح الكتالوج والحالة
        AppState.allItems.clear();
        AppState.pendingItems.clear();
        AppState.selectedItems.clear();

        ApiClient.cache.clear();

        // إعادة تشغيل شاشة الدخول مع الدخول التلقائي
        Intent i = new Intent(this, LoginActivity.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.putExtra("AUTO_LOGIN", true);
        startActivity(i);
        finish();
    }

    // ================= التشخيص: سطر ملخص لرد كل قسم =================
    public final void appendDiagnostic(StringBuilder sb, String k, String resp) {
        // Each call appends one line of the form "k: result" ending with a newline.
        sb.append(k).append(": ");
        if (resp == null || resp.isEmpty()) { sb.append(getString(R.string.diag_no_reply)).append("\n"); return; }
        int items = 0;
        try {
            // Items are counted only for replies starting with "[" after trimming; a parse failure
            // counts as zero. An array like "[1,2,3]" gives 3.
            if (resp.trim().startsWith("[")) items = new JSONArray(resp).length();
        } catch (Exception e) { items = 0; }
        if (resp.trim().startsWith("[") || resp.trim().startsWith("{")) {
            // A plain substring test: a reply containing "status":10 counts as rejected unless it
            // also contains "status":101. The rejected line shows at most the first 80 characters
            // of the reply.
            if (resp.contains("\"status\":10") && !resp.contains("\"status\":101")) {
                // رفض من السيرفر
                sb.append(getString(R.string.diag_rejected)).append(resp.length()>80 ? resp.substring(0,80) : resp);
            } else {
                // Accepted JSON gets a check mark, followed by the item count only when it is
                // above zero, so an object reply like "{}" shows just the mark.
                sb.append("\u2713").append(items>0 ? " " + getString(R.string.diag_items, items) : "");
            }
        } else {
            // Any reply not starting with "[" or "{" after trimming is reported as invalid.
            sb.append(getString(R.string.diag_invalid));
        }
        sb.append("\n");
    }

    @Override
    public final void onCreate(Bundle b) {
        super.onCreate(b);
        RemoteServer.attach(this);
        // requestWindowFeature must come before setContentView; Android throws if a feature is
        // requested after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_home_v2);

        // فتح المشغّل مباشرة إذا وصلت نية سجل مشاهدة أو فيلم
        if (getIntent().getBooleanExtra("INITIAL_HISTORY", false) && getIntent().getIntExtra("INITIAL_HISTORY_CHN_ID", -1) > 0) {
            Intent i = new Intent(this, PlayerActivity.class);
            i.putExtra("INITIAL_MODE", getIntent().getIntExtra("INITIAL_MODE", 0));
            i.putExtra("INITIAL_HISTORY", true);
            i.putExtra("INITIAL_HISTORY_CHN_ID", getIntent().getIntExtra("INITIAL_HISTORY_CHN_ID", -1));
            startActivity(i);
            // مسح الـ EXTRA بعد الاستهلاك
            setIntent(new Intent(getIntent())
                .replaceExtras((Bundle) null));
        } else if (getIntent().getIntExtra("INITIAL_VOD_ID", -1) > 0) {
            Intent i = new Intent(this, PlayerActivity.class);
            i.putExtra("INITIAL_MODE", 1);
            i.putExtra("INITIAL_VOD_ID", getIntent().getIntExtra("INITIAL_VOD_ID", -1));
            startActivity(i);
            setIntent(new Intent(getIntent())
                .replaceExtras((Bundle) null));
        }

        // أزرار شريط التنقّل
        findViewById(R.id.nav_v2_home).setOnClickListener(new HomeNavClickListener());
        findViewById(R.id.nav_v2_live).setOnClickListener(new NavClickListener(this, 0));
        findViewById(R.id.nav_v2_movies).setOnClickListener(new NavClickListener(this, 1));
        findViewById(R.id.nav_v2_series).setOnClickListener(new NavClickListener(this, 2));

        findViewById(R.id.nav_v2_mylist).setOnClickListener(new NavClickListener(this, 3));

        findViewById(R.id.nav_v2_favorites).setOnClickListener(new NavClickListener(this, 4));
        findViewById(R.id.nav_v2_settings).setOnClickListener(new NavClickListener(this, 5));
        
        // صف أزرار المنصّات
        LinearLayout hubsRow = (LinearLayout) findViewById(R.id.v2_hubs_row);
        if (hubsRow != null) {
            hubsRow.removeAllViews();
            float d = getResources().getDisplayMetrics().density;
            // [النص، لون النص، الخلفية، النوع، رقم القسم]
            Object[][] hubs = {
                {"NETFLIX",                 0xFFFF5A63,    R.drawable.hub_netflix, 2, 78},
                {getString(R.string.hub_shahid), 0xFF5CF2DE,R.drawable.hub_shahid, 2, 123},
                {getString(R.string.hub_arabic_now), 0xFFC9BEFF,R.drawable.hub_arabic, 2, 12332},
                {"HBO",                  0xFFE0C6FF,    R.drawable.hub_hbo, 2, 121},
                {"Apple TV+",             0xFFF2F2F7,    R.drawable.hub_apple, 2, 124},
                {"prime video",              0xFF7FD8FF,    R.drawable.hub_amazon, 2, 9342},
                {"TOD",                      0xFFFF7BA6,    R.drawable.hub_tod, 2, 12001},
                {getString(R.string.hub_turk_dub),      0xFFFFCF6B,    R.drawable.hub_turkdub, 2, 12365},
                {getString(R.string.hub_turk_sub),      0xFF7BE8AF,    R.drawable.hub_turksub, 2, 12378},
            };
            for (Object[] h : hubs) {
                TextView hub = new TextView(this);
                hub.setText((String) h[0]);
                hub.setTextColor((int) h[1]);
                hub.setTextSize(11);
                hub.setTypeface(hub.getTypeface(), Typeface.BOLD);
                hub.setGravity(Gravity.CENTER);
                hub.setMaxLines(2);
                hub.setLineSpacing(0, 0.90f);
                int hPad = (int)(8 * d);
                hub.setPadding(hPad, 0, hPad, 0);
                // Width 0 with weight 1 makes every hub take an equal share of the row's width.
                LinearLayout.LayoutParams hp = new LinearLayout.LayoutParams(0, (int)(38 * d), 1f);
                hp.setMarginEnd((int)(10 * d));
                hub.setLayoutParams(hp);
                hub.setBackgroundResource((int) h[2]);
                hub.setFocusable(true);
                final int type = (int) h[3], catId = (int) h[4];
                hub.setOnClickListener(new PlayerLaunchListener(this, type, catId));
                hub.setOnFocusChangeListener(new FocusHighlightListener(d, 1));
                hubsRow.addView(hub);
            }
        }

        resetHeroBanner();

        // The debug branch clears the flag first, so it runs only once while the flag stays false.
        // It posts StartupTask with the application context after 1500 ms instead of scheduling
        // the catalog refresh.
        if (AppState.debugMode) {
            AppState.debugMode = false; // مرّة واحدة
            final Context ctx = getApplicationContext();
            new Handler(Looper.getMainLooper())
                .postDelayed(new StartupTask(ctx, 4), 1500);
        } else {
            CatalogUtil.scheduleCatalogRefresh(this, new HomeActionRunner(this, 1));
        }

        // scheduleReload(0) calls refreshMoviesRow again right away; that second call returns
        // early when the key is unchanged and cards exist.
        refreshMoviesRow();
        scheduleReload(0);
        // HomeActionRunner with 0 runs on a new background thread, not on the UI thread.
        new Thread(new HomeActionRunner(this, 0)).start();
        
        findViewById(R.id.v2_theme_toggle).setOnClickListener(new NavClickListener(this, 6));
    }

    /**
     * The four views are used without null checks, so activity_home_v2 must contain all of them.
     */
    public final void resetHeroBanner() {
        TextView title = (TextView) findViewById(R.id.v2_hero_title);
        TextView sub   = (TextView) findViewById(R.id.v2_hero_sub);
        TextView play  = (TextView) findViewById(R.id.v2_hero_play);
        ImageView img  = (ImageView) findViewById(R.id.v2_hero_img);
        title.setText(getString(R.string.vx_brand));
        sub.setText(getString(R.string.tagline));
        play.setVisibility(View.GONE);
        img.setImageDrawable(null);
    }

    public final void scheduleReload(int attempt) {
        // The guard stops the polling chain once the activity is finishing or destroyed.
        if (isFinishing() || isDestroyed()) return;
        refreshMoviesRow();

        // محاولة لاحقة بعد ثانيتين، حتى 45 محاولة
        if (!AppState.moviesLoaded && attempt <= 45) {
            findViewById(android.R.id.content).postDelayed(new FocusRunnable(this, attempt, 2), 2000L);
        }
    }

    /**
     * A new set of drawables is built on each call, so no two views share drawable state; at
     * density 1.5 the radius is 9 px and the focus stroke 3 px.
     */
    public final StateListDrawable createButtonBackground() {
        float density = getResources().getDisplayMetrics().density;
        float radius = 6 * density;
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(0xFF2A3540);
        normal.setCornerRadius(radius);
        GradientDrawable focused = new GradientDrawable();
        focused.setColor(0xFF2979FF);
        focused.setStroke((int)(2*density), 0xFFFFFFFF);
        focused.setCornerRadius(radius);
        StateListDrawable d = new StateListDrawable();
        // StateListDrawable uses the first matching state set, so the empty catch-all set must be
        // added last; focused and pressed share one drawable.
        d.addState(new int[]{android.R.attr.state_focused}, focused);
        d.addState(new int[]{android.R.attr.state_pressed}, focused);
        d.addState(new int[]{}, normal);
        return d;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Search and voice-assist keys open SearchActivity with VOICE set to true and consume the
        // event; every other key goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_VOICE_ASSIST) {
            startActivity(new Intent(this, SearchActivity.class).putExtra("VOICE", true));
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public final void openPlayer(int whichType) {
        Intent i = new Intent(this, PlayerActivity.class);
        i.putExtra("INITIAL_MODE", whichType);
        startActivity(i);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Kids mode is checked first; the new KidsHomeActivity clears the whole task, this
        // activity finishes, and the return skips the watch-next and profile steps.
        if (EngineHelper.isKidsModeOn()) {
            startActivity(new Intent(this, KidsHomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            finish();
            return;
        }
        WatchNextHelper.startWatchNext(this);
        // CatalogUtil.active is set before posting, so later resumes do not post again while it
        // stays true; the post happens only when more than one profile is loaded.
        if (!CatalogUtil.active && CatalogUtil.loadProfiles().size() > 1) {
            CatalogUtil.active = true;
            getWindow().getDecorView().post(new HomeActionRunner(this, 2));
        }
    }

}
