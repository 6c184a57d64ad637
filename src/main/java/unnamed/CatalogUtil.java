/*
 * Shared static helpers for the app's screens and its catalog data. The catalog path runs from
 * downloadCatalog through parseCatalog and readEntries, which turn the server's JSON into category
 * trees and stream episode records into a CacheWriter2; saveCatalogFile and loadCatalogFile then
 * persist and restore those trees as catalog.json, and assignCacheFile links restored categories
 * back to the record file. A license gate (checkLicense, redirectIfNotVerified,
 * buildVerificationKey) posts the client identity to one of two endpoints, verifies an ECDSA
 * signature on the reply and remembers the verified identity in verifiedKey. Smaller helpers build
 * scaled views and drawables, keep per-profile settings in AppState.prefs and show the
 * remote-control pairing dialog. Most state is static and shared through AppState and AppHelper,
 * so the order of these calls matters.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.JsonReader;
import android.util.JsonToken;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.golden8k.iptv.car.R;
import com.valterel.code.LoginActivity;

import java.io.BufferedInputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Declared abstract so it is not instantiated; every member is static and the class works only as
 * a namespace.
 */
public abstract class CatalogUtil {
    /**
     * Six rows of two packed ARGB color ints each.
     */
    public static final int[][] themeColors = {{-15582390, -8395014}, {-15582682, -8656714}, {-12899822, -15253}, {-14931378, -6441729}, {-13756360, -1926145}, {-12970464, -28768}};
    /**
     * Holds the buildVerificationKey string that checkLicense last saw confirmed by a signed
     * reply; volatile because checkLicense runs network calls off the UI thread while
     * redirectIfNotVerified reads it from activities.
     */
    public static volatile String verifiedKey = null;
    /**
     * XORed byte by byte with keyMaskB to give the X.509-encoded EC public key that checks reply
     * signatures in checkLicense; the result is sized to this array, so keyMaskB must be at least
     * as long.
     */
    public static final byte[] keyMaskA = {77, -54, 112, -13, 55, -27, 50, -79, 41, -119, 103, -30, 12, -107, -31, 31, 25,
            -18, 121, -106, 86, 76, -62, -59, -36, 76, -91, -53, 59, 45, 57, 92, 88, 46, 125, -95, -51, -6, 44, 102,
            -44, -75, 120, 78, 71, 59, 65, -44, 102, -99, -123, 115, 33, 70, -43, 83, -102, 19, -61, -88, -27, -97, -81,
            -92, -8, 31, 50, 24, -36, -46, 5, 24, 25, -56, -76, 32, 80, 81, -95, -89, -85, 0, -123, 106, -92, -123, 9,
            12, 104, 61, 58};
    /**
     * Second half of the public-key pair; only its first keyMaskA.length bytes are used.
     */
    public static final byte[] keyMaskB = {125, -109, 64, -32, 49, -30, 24, 55, 97, 71, 90, -32, 13, -109, -23, 53, -97, -90,
            -73, -85, 85, 77, -59, -58, -98, 76, -95, 74, 97, -80, -3, 38, 43, -9, -40, 50, 13, 123, 14, 121, 70, 119,
            -84, -11, -84, -47, 86, -80, -37, -48, -68, 49, -13, -56, -3, -60, 88, 0, 64, -119, 123, 48, 111, -65, -75,
            105, 117, 116, -94, 115, -119, -56, 21, -98, -32, 5, -98, -64, 46, -5, 78, -3, -73, 73, -46, -58, -54, -87,
            -52, 106, 11};
    /**
     * Mask and data pair passed to xorDecode to form the first endpoint checkLicense tries; both
     * arrays must have the same length, since xorDecode sizes its output by the mask and indexes
     * the data with it.
     */
    public static final byte[] primaryUrlMask = {39, 104, 96, 107, 53, -26, -108, 71, 26, -128, -110, -109, 107, 77, 25, -108, 63,
            69, -50, -82, 54, -86, 11, -110, 50, 68, 96, 115, -106, -4, -19, 111, -117, -36};
    public static final byte[] primaryUrlData = {79, 28, 20, 27, 70, -36, -69, 104, 119, -7, -68, -27, 4, 63, 109, -15, 71, 113,
            -91, -128, 85, -59, 102, -67, 68, 60, 7, 18, -30, -103, -61, 31, -29, -84};
    /**
     * Mask and data pair for the second endpoint, tried after the first one in each round.
     */
    public static final byte[] backupUrlMask = {79, 92, -81, 109, 36, 110, -25, 122, 122, 114, -2, -76, -16, -38, -90, -46, 116,
            32, 19, -45, 53, -73, -45, -128, 23, 16, -67, -65, -89, 31, 95, -102, 18};
    public static final byte[] backupUrlData = {39, 40, -37, 29, 30, 65, -56, 23, 3, 92, -120, -37, -126, -82, -61, -86, 64, 75,
            61, -80, 90, -38, -4, -10, 111, 119, -36, -53, -62, 49, 47, -14, 98};
    /**
     * Decoded with xorDecode into the text that starts the message the server signs in
     * checkLicense.
     */
    public static final byte[] signPrefixMask = {-101, -36, 10, 82, 82};
    public static final byte[] signPrefixData = {-51, -124, 77, 99, 46};
    /**
     * Default profile colors, picked by position when a stored profile has no color; entry 0 also
     * colors the built-in profile "0".
     */
    public static final int[] profileColors = {-14059009, -1754827, -12345273, -291840, -7461718, -16732991, -2614432};
    public static boolean active = false;
    /**
     * Read lazily from the vx_gate string resource and cached; an empty value turns the whole
     * license gate off in both checkLicense and redirectIfNotVerified.
     */
    public static String gateCode = null;

    // XOR-combines two byte arrays of equal length and decodes the result as UTF-8.
    public static String xorDecode(byte[] mask, byte[] data) { byte[] x = new byte[mask.length]; for (int i=0;i<mask.length;i++) {x[i]=(byte)(mask[i]^data[i]);} try { return new String(x, "UTF-8"); } catch (Exception e) { return ""; } }

    /**
     * The size goes through TextView.setTextSize(float), which treats it as scaled pixels; a false
     * isBold leaves the view's default typeface untouched.
     */
    public static TextView createTextView(Activity context, String text, float textSize, boolean isBold, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextSize(textSize);
        view.setTextColor(color);
        if (isBold) {
            view.setTypeface(Typeface.DEFAULT_BOLD);
        }
        return view;
    }

    /**
     * The radius is given in design units and multiplied by getUiScale, so 12 on a 1.5 scale
     * screen becomes 18 px. A strokeColor of 0 means no border; otherwise the border is one scaled
     * pixel wide but never below 1 px.
     */
    public static GradientDrawable createRoundedDrawable(Activity context, int backgroundColor, float cornerRadius, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(backgroundColor);
        drawable.setCornerRadius(cornerRadius * getUiScale(context));
        if (strokeColor != 0) {
            drawable.setStroke(Math.max(1, Math.round(1.0f * getUiScale(context))), strokeColor);
        }
        return drawable;
    }

    /**
     * StateListDrawable returns the first state set that matches, so pressed is added before
     * focused and the empty set goes last as the fallback; reordering them would make the fallback
     * hide the other two.
     */
    public static StateListDrawable createStateDrawable(Activity context, int normalColor, int pressedColor, float cornerRadius, int strokeColor) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, createRoundedDrawable(context, pressedColor, cornerRadius, strokeColor));
        GradientDrawable focusDrawable = createRoundedDrawable(context, normalColor, cornerRadius, 0);
        // The focus state reuses the normal fill and adds its own fixed-color ring, two scaled
        // pixels wide with a 2 px minimum, in place of the caller's stroke.
        focusDrawable.setStroke(Math.max(2, Math.round(2.0f * getUiScale(context))), -13052171);
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focusDrawable);
        stateListDrawable.addState(new int[0], createRoundedDrawable(context, normalColor, cornerRadius, strokeColor));
        return stateListDrawable;
    }

    /**
     * Uses the caller's scale rather than getUiScale; with scale 2.0 the padding becomes 32 by 20
     * px, corners 24 px and the end margin 20 px.
     */
    public static TextView createFocusButton(float scale, Activity activity, Runnable clickAction, String text) {
        TextView button = createTextView(activity, text, 15.0f, true, -1);
        button.setPadding((int) (16.0f * scale), (int) (10.0f * scale), (int) (16.0f * scale), (int) (10.0f * scale));
        button.setFocusable(true);
        button.setClickable(true);
        GradientDrawable normalState = new GradientDrawable();
        normalState.setColor(-14011072);
        normalState.setCornerRadius(12.0f * scale);
        GradientDrawable focusedState = new GradientDrawable();
        focusedState.setColor(-14059009);
        focusedState.setCornerRadius(12.0f * scale);
        focusedState.setStroke((int) (2.0f * scale), -1);
        StateListDrawable stateListDrawable = new StateListDrawable();
        // Focused and pressed share one drawable, so a D-pad focus looks the same as a touch
        // press.
        stateListDrawable.addState(new int[]{android.R.attr.state_focused}, focusedState);
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, focusedState);
        stateListDrawable.addState(new int[0], normalState);
        button.setBackground(stateListDrawable);
        // -2 by -2 is WRAP_CONTENT on both axes; the button sizes to its text plus padding.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-2, -2);
        params.setMarginEnd((int) (10.0f * scale));
        button.setLayoutParams(params);
        // Both listeners take the same constructor code 8, and the click action runs through
        // RunnableClickListener.
        button.setOnClickListener(new RunnableClickListener(8, clickAction));
        button.setOnTouchListener(new ClickFeedbackListener(8));
        return button;
    }

    /**
     * Rescales a layout built for the display density to the 1280 by 720 design grid. The factor
     * is getUiScale divided by density: a 1920 by 1080 screen at density 2.0 gives 1.5 / 2.0 =
     * 0.75, so every pixel size in the tree shrinks by a quarter.
     */
    public static void autoScaleView(View view) {
        Context context = view.getContext();
        float scale = getUiScale(context) / context.getResources().getDisplayMetrics().density;
        // Factors within 2% of 1 are skipped, for example 1.01, because rounding would change
        // nothing visible and the tree walk would only cost time.
        if (Math.abs(scale - 1.0f) < 0.02f) {
            return;
        }
        scaleViewTree(view, scale);
    }

    /**
     * Multiplies sizes, margins, padding, minimum sizes and text size of the view and all its
     * descendants by scale, marking each view so that a second call cannot shrink or grow it
     * twice.
     */
    public static void scaleViewTree(View view, float scale) {
        // The car_scaled tag is the only guard against repeated scaling; a view that has it is
        // skipped together with its whole subtree.
        if (view.getTag(R.id.car_scaled) != null) {
            return;
        }
        view.setTag(R.id.car_scaled, Boolean.TRUE);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            // Only positive sizes are scaled, so MATCH_PARENT (-1) and WRAP_CONTENT (-2) keep
            // their special meaning.
            if (params.width > 0) {
                params.width = Math.round(params.width * scale);
            }
            if (params.height > 0) {
                params.height = Math.round(params.height * scale);
            }
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
                marginParams.setMargins(Math.round(marginParams.leftMargin * scale), Math.round(marginParams.topMargin * scale), Math.round(marginParams.rightMargin * scale), Math.round(marginParams.bottomMargin * scale));
            }
            view.setLayoutParams(params);
        }
        // Padding is always rewritten, even when it is zero, which leaves zeros unchanged.
        view.setPadding(Math.round(view.getPaddingLeft() * scale), Math.round(view.getPaddingTop() * scale), Math.round(view.getPaddingRight() * scale), Math.round(view.getPaddingBottom() * scale));
        if (view.getMinimumWidth() > 0) {
            view.setMinimumWidth(Math.round(view.getMinimumWidth() * scale));
        }
        if (view.getMinimumHeight() > 0) {
            view.setMinimumHeight(Math.round(view.getMinimumHeight() * scale));
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Unit 0 is COMPLEX_UNIT_PX, so the current size in pixels is multiplied directly; a
            // 30 px text at scale 0.75 becomes 22.5 px.
            textView.setTextSize(0, textView.getTextSize() * scale);
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                scaleViewTree(viewGroup.getChildAt(i), scale);
            }
        }
    }

    /**
     * Compares the long side with 1280 and the short side with 720 and takes the smaller ratio, so
     * content fits both ways. A 1920 by 1080 screen gives min(1.5, 1.5) = 1.5; a 2560 by 1080
     * screen gives min(2.0, 1.5) = 1.5.
     */
    public static float getUiScale(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.min(Math.max(metrics.widthPixels, metrics.heightPixels) / 1280.0f, Math.min(metrics.widthPixels, metrics.heightPixels) / 720.0f);
    }

    /**
     * Reads a JSON array from the "list" key of the yt_history preferences; if parsing fails
     * partway, the entries already read are returned and the rest are dropped.
     */
    public static ArrayList<VideoInfo> loadYoutubeHistory(Context context) {
        ArrayList<VideoInfo> history = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(context.getSharedPreferences("yt_history", 0).getString("list", "[]"));
            for (int i = 0; i < jsonArray.length(); i++) {
                history.add(VideoInfo.fromJson(jsonArray.getJSONObject(i)));
            }
        } catch (Exception ignored) {
        }
        return history;
    }

    /**
     * Reads profiles_v1 as a JSON array of objects with "id", "n" and "c". A missing "id" throws
     * and stops the loop, keeping the profiles read before it; a missing prefs store yields an
     * empty array.
     */
    public static ArrayList<IndexEntry> loadProfiles() {
        ArrayList<IndexEntry> profiles = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(AppState.prefs != null ? AppState.prefs.getString("profiles_v1", "[]") : "[]");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject profileObj = jsonArray.getJSONObject(i);
                // A profile without "c" gets a color by its position, cycling through the seven
                // profileColors; the ninth profile (i = 8) gets profileColors[1].
                profiles.add(new IndexEntry(profileObj.getString("id"), profileObj.optString("n"), profileObj.optInt("c", profileColors[i % profileColors.length])));
            }
        } catch (Exception ignored) {
        }
        // Guarantees that position 0 holds the profile with key "0", adding one with no name and
        // the first color when the list is empty or starts with another id; getCurrentProfile
        // relies on this fallback.
        if (profiles.isEmpty() || !"0".equals(profiles.get(0).key)) {
            profiles.add(0, new IndexEntry("0", "", profileColors[0]));
        }
        return profiles;
    }

    /**
     * Writes the list back in the format loadProfiles reads; an exception while building the JSON
     * keeps the objects added so far.
     */
    public static void saveProfiles(ArrayList<IndexEntry> profiles) {
        JSONArray jsonArray = new JSONArray();
        try {
            for (IndexEntry profile : profiles) {
                // IndexEntry.position carries the profile color here, matching the "c" value read
                // by loadProfiles.
                jsonArray.put(new JSONObject().put("id", profile.key).put("n", profile.label).put("c", profile.position));
            }
        } catch (Exception ignored) {
        }
        // AppState.prefs must be non-null here, unlike loadProfiles, which tolerates a missing
        // store.
        AppState.prefs.edit().putString("profiles_v1", jsonArray.toString()).apply();
    }

    /**
     * Returns "0" when no prefs store is available or no profile has been chosen.
     */
    public static String getCurrentProfileId() {
        if (AppState.prefs == null) {
            return "0";
        }
        return AppState.prefs.getString("profile_cur", "0");
    }

    /**
     * Resolves the stored profile id to an entry, loading the profile list afresh on each call.
     */
    public static IndexEntry getCurrentProfile() {
        String id = getCurrentProfileId();
        // "kids" is not stored in the profile list and is answered with a fixed entry and color.
        if ("kids".equals(id)) {
            return new IndexEntry("kids", "", -19712);
        }
        for (IndexEntry profile : loadProfiles()) {
            if (profile.key.equals(id)) {
                return profile;
            }
        }
        // An id that no longer matches any stored profile falls back to the first entry, which
        // loadProfiles guarantees is profile "0".
        return loadProfiles().get(0);
    }

    /**
     * A null id or missing prefs store leaves the current profile unchanged and skips the reloads.
     */
    public static void setCurrentProfile(String profileId) {
        if (AppState.prefs == null || profileId == null) {
            return;
        }
        // commit() writes synchronously, so the new id is stored before favorites and watch
        // history are reloaded.
        AppState.prefs.edit().putString("profile_cur", profileId).commit();
        AppState.loadFavorites();
        AppState.loadWatchHistory();
    }

    /**
     * The default profile "0" leaves the URL unchanged; any other profile passes the URL, "@" and
     * the id to UrlBuilder.concat.
     */
    public static String appendProfileTag(String url) {
        String profileId = getCurrentProfileId();
        if ("0".equals(profileId)) {
            return url;
        }
        return UrlBuilder.concat(url, "@", profileId);
    }

    /**
     * Turns the remote server on, builds a dialog with a QR image and text fields and hands those
     * views to a RemotePairingUpdater, which fills them in. The updater is registered through a
     * weak ActivityRef in RemoteHelper so the server side can reach it without keeping the
     * activity alive.
     */
    public static void showRemoteDialog(Activity activity) {
        ServerSocket serverSocket = RemoteServer.server;
        // If the stored flag is off, it is switched on and the server started; if it is already
        // on, the server is started again. With no prefs store nothing is started.
        if (!(AppState.prefs != null && AppState.prefs.getBoolean("remote_on", false))) {
            if (AppState.prefs != null) {
                AppState.prefs.edit().putBoolean("remote_on", true).apply();
                RemoteServer.startServer();
            }
        } else {
            RemoteServer.startServer();
        }
        float density = activity.getResources().getDisplayMetrics().density;
        LinearLayout rootLayout = new LinearLayout(activity);
        rootLayout.setOrientation(LinearLayout.HORIZONTAL);
        // Gravity 16 is CENTER_VERTICAL, keeping the QR image and text column vertically aligned.
        rootLayout.setGravity(16);
        int padding = (int) (22.0f * density);
        rootLayout.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(-266724834);
        background.setCornerRadius(18.0f * density);
        rootLayout.setBackground(background);
        ImageView qrImageView = new ImageView(activity);
        int qrSize = (int) (190.0f * density);
        LinearLayout.LayoutParams qrParams = new LinearLayout.LayoutParams(qrSize, qrSize);
        qrParams.setMarginEnd((int) (22.0f * density));
        rootLayout.addView(qrImageView, qrParams);
        LinearLayout textLayout = new LinearLayout(activity);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.addView(textLayout);
        textLayout.addView(createTextView(activity, "📱  " + activity.getString(R.string.remote_title), 20.0f, true, -1));
        TextView instructionTextView = createTextView(activity, activity.getString(R.string.remote_how), 14.0f, false, -4668724);
        instructionTextView.setPadding(0, (int) (6.0f * density), 0, (int) (10.0f * density));
        instructionTextView.setMaxWidth((int) (380.0f * density));
        textLayout.addView(instructionTextView);
        TextView pairedListTextView = createTextView(activity, "", 17.0f, true, -8408065);
        textLayout.addView(pairedListTextView);
        TextView codeTextView = createTextView(activity, "", 34.0f, true, -1);
        codeTextView.setLetterSpacing(0.3f);
        codeTextView.setPadding(0, (int) (6.0f * density), 0, (int) (4.0f * density));
        textLayout.addView(codeTextView);
        TextView ipTextView = createTextView(activity, "", 13.0f, false, -6641998);
        textLayout.addView(ipTextView);
        // The dialog is created before the buttons so the turn-off action can be given the dialog
        // to dismiss.
        Dialog dialog = new AlertDialog.Builder(activity).setView(rootLayout).create();
        LinearLayout buttonLayout = new LinearLayout(activity);
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        buttonLayout.setPadding(0, (int) (14.0f * density), 0, 0);
        textLayout.addView(buttonLayout);
        // The updater receives the paired-list, code, QR and address views plus the density, and
        // the forget button reuses the same updater.
        RemotePairingUpdater updater = new RemotePairingUpdater(pairedListTextView, activity, codeTextView, qrImageView, density, ipTextView);
        buttonLayout.addView(createFocusButton(density, activity, new DispatchRunnable3(updater, 5), activity.getString(R.string.remote_forget)));
        buttonLayout.addView(createFocusButton(density, activity, new DispatchRunnable4(13, dialog, activity), activity.getString(R.string.remote_off)));
        WeakReference previousRef = RemoteHelper.remoteActivityRef;
        // Replaces any earlier registration, so only the newest dialog's updater is reachable
        // through RemoteHelper.
        RemoteHelper.remoteActivityRef = new WeakReference<>(new ActivityRef(updater, activity));
        // The dismiss listener runs when the dialog closes, whichever button or back key closes
        // it.
        dialog.setOnDismissListener(new DismissClearListener());
        dialog.show();
        if (dialog.getWindow() != null) {
            // A transparent window background lets the rounded background of rootLayout show
            // instead of the dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
        // The updater runs once right away and again 300 ms later through the root view's queue.
        rootLayout.postDelayed(updater, 300L);
        updater.run();
        buttonLayout.getChildAt(0).post(new ViewRunnable(buttonLayout, 1));
    }

    /**
     * Identifies the client for the catalog cache: "u:" plus the session tag when logged in,
     * otherwise "c:" plus the activation code. A cache written under one identity fails the
     * account check in loadCatalogFile under another.
     */
    public static String getAccountId() {
        return AppState.isLoggedIn() ? "u:" + AppState.sessionTag : "c:" + AppState.activationCode;
    }

    /**
     * Returns Long.MAX_VALUE when catalog.json is missing, empty or has no usable modification
     * time, so callers treat "no cache" apart from any real age.
     */
    public static long getCatalogAgeMillis(Context context) {
        try {
            File file = new File(context.getFilesDir(), "catalog.json");
            if (!file.exists() || file.length() == 0) {
                return Long.MAX_VALUE;
            }
            long lastModified = file.lastModified();
            if (lastModified > 0) {
                // A modification time ahead of the current clock is clamped to age 0 rather than a
                // negative age.
                return Math.max(0L, System.currentTimeMillis() - lastModified);
            }
            return Long.MAX_VALUE;
        } catch (Exception e) {
            return Long.MAX_VALUE;
        }
    }

    /**
     * Only a cache at least seven days old (604,800,000 ms) triggers the update task; a missing
     * cache, a newer one, kids mode or a missing prefs store do nothing.
     */
    public static void scheduleCatalogRefresh(Activity activity, Runnable runnable) {
        if (AppState.prefs == null || EngineHelper.isKidsModeOn()) {
            return;
        }
        long ageMillis = getCatalogAgeMillis(activity.getApplicationContext());
        if (ageMillis == Long.MAX_VALUE || ageMillis < 604800000L) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        // The update task is posted on the main looper 900 ms later and receives the handler it
        // was posted on.
        handler.postDelayed(new UpdateDialogTask(activity, runnable, handler), 900L);
    }

    /**
     * Parses catalog.json into local holders first and applies nothing to AppState or AppHelper
     * until every check has passed, so a rejected or broken cache leaves the current catalog as it
     * is. Returns true only when the three category lists were replaced.
     */
    public static boolean loadCatalogFile(Context context) {
        File file = new File(context.getFilesDir(), "catalog.json");
        if (!file.exists() || file.length() == 0) {
            return false;
        }
        // One-element arrays hold each parsed field so the switch can fill them while the values
        // stay local until validation.
        int[] version = {0};
        int[] loginStatus = {-1};
        boolean[] complete = {false};
        String[] accountKey = {""};
        String[] catalogHash = {""};
        String[] catalogExpiry = {""};
        String[] engineFileName = {""};
        ArrayList<Category> liveTv = new ArrayList<>();
        ArrayList<Category> movies = new ArrayList<>();
        ArrayList<Category> series = new ArrayList<>();
        // Any Throwable while reading, including a type mismatch raised by the strict
        // readChannelList, rejects the whole file.
        try (JsonReader jsonReader = new JsonReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                switch (jsonReader.nextName()) {
                    case "v":
                        version[0] = jsonReader.nextInt();
                        break;
                    case "account":
                        accountKey[0] = jsonReader.nextString();
                        break;
                    case "mode":
                        loginStatus[0] = jsonReader.nextInt();
                        break;
                    case "time":
                        // The stored time is read only to move past it; the file's modification
                        // time carries the age instead.
                        jsonReader.nextLong();
                        break;
                    case "complete":
                        complete[0] = jsonReader.nextBoolean();
                        break;
                    case "hash":
                        catalogHash[0] = jsonReader.nextString();
                        break;
                    case "expire":
                        catalogExpiry[0] = jsonReader.nextString();
                        break;
                    case "epf":
                        engineFileName[0] = jsonReader.nextString();
                        break;
                    case "live":
                        readChannelList(jsonReader, liveTv);
                        break;
                    case "movie":
                        readChannelList(jsonReader, movies);
                        break;
                    case "serie":
                        readChannelList(jsonReader, series);
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
        } catch (Throwable e) {
            return false;
        }
        // The cache is used only if its format version is 3, it was written for the same account
        // and login status, it is marked complete, all three lists are non-empty, and, for
        // code-mode clients, a hash is present. Any failed check returns false before AppState or
        // the engine fields change.
        if (version[0] != 3 || !getAccountId().equals(accountKey[0]) || loginStatus[0] != AppState.loginStatus || !complete[0] || liveTv.isEmpty() || movies.isEmpty() || series.isEmpty() || (!AppState.isLoggedIn() && catalogHash[0].isEmpty())) {
            return false;
        }
        // An "epf" value names the record file of the series entries, written by saveCatalogFile
        // only for code-mode clients.
        if (!engineFileName[0].isEmpty()) {
            PlayerControlCallback engineSlot = null;
            File engineFile = new File(context.getFilesDir(), engineFileName[0]);
            // The index file sits beside the record file with ".dat" replaced by ".idx", for
            // example engine.dat and engine.idx.
            File indexFile = new File(engineFile.getParentFile(), engineFile.getName().replace(".dat", ".idx"));
            if (engineFile.exists() && indexFile.exists()) {
                try {
                    PlayerControlCallback playerCallback = null;
                    try (DataInputStream dataInputStream = new DataInputStream(new BufferedInputStream(new FileInputStream(indexFile), 65536))) {
                        int indexCount = dataInputStream.readInt();
                        // The index file holds a count followed by that many longs.
                        if (indexCount >= 0 && indexCount * 8L + 4 == indexFile.length()) {
                            long[] timeIndexes = new long[indexCount];
                            for (int i = 0; i < indexCount; i++) {
                                timeIndexes[i] = dataInputStream.readLong();
                            }
                            // The global index and active slot are set together, and only after
                            // every long has been read.
                            playerCallback = new PlayerControlCallback(engineFile);
                            AppHelper.packedIndex = timeIndexes;
                            AppHelper.activeEngineSlot = playerCallback;
                        }
                    }
                    engineSlot = playerCallback;
                } catch (IOException | OutOfMemoryError ignored) {
                }
            }
            // A missing, mismatched or unreadable record file rejects the cache, because the
            // series entries could not be opened without it.
            if (engineSlot == null) {
                return false;
            }
            // Only the series tree holds file-backed categories, so only it is relinked to the new
            // callback.
            assignCacheFile(series, engineSlot);
        } else {
            // Without "epf" the engine fields are reset to an empty index and no slot, so no
            // record file from an earlier load stays active.
            AppHelper.packedIndex = new long[0];
            AppHelper.activeEngineSlot = null;
        }
        // The hash is taken even when empty, which account-mode clients pass the validation with.
        AppState.hashKey = catalogHash[0];
        // An empty stored expiry keeps the current AppState.lastQuery value.
        if (!catalogExpiry[0].isEmpty()) {
            AppState.lastQuery = catalogExpiry[0];
        }
        // Duplicate live channels are merged before the list becomes visible to the rest of the
        // app.
        ChannelNames.mergeDuplicates(liveTv);
        // Each global list is cleared and refilled in place rather than replaced, so holders of
        // these list objects see the new contents: live TV in allItems, movies in pendingItems and
        // series in selectedItems.
        AppState.allItems.clear();
        AppState.allItems.addAll(liveTv);
        AppState.pendingItems.clear();
        AppState.pendingItems.addAll(movies);
        AppState.selectedItems.clear();
        AppState.selectedItems.addAll(series);
        return true;
    }

    /**
     * Writes the current AppState catalog to catalog.json through a temporary file, so a failure
     * while writing leaves the previous file untouched. Synchronized so two saves cannot share the
     * temporary file.
     */
    public static synchronized void saveCatalogFile(Context context, long time) {
        // All output goes to catalog.json.tmp first; the real file is touched only after the data
        // is flushed and synced.
        File tempFile = new File(context.getFilesDir(), "catalog.json.tmp");
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(tempFile);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fileOutputStream, "UTF-8"), 65536);
            writer.write("{");
            // Version 3 and "complete":true are the values loadCatalogFile requires; changing
            // either here makes every saved cache fail to load.
            writer.write("\"v\":3,");
            writer.write("\"account\":" + JSONObject.quote(getAccountId()) + ",");
            writer.write("\"mode\":" + AppState.loginStatus + ",");
            writer.write("\"time\":" + time + ",");
            writer.write("\"complete\":true,");
            String hashKey = AppState.hashKey;
            writer.write("\"hash\":" + JSONObject.quote(hashKey == null ? "" : hashKey) + ",");
            String expiry = AppState.lastQuery;
            writer.write("\"expire\":" + JSONObject.quote(expiry == null ? "" : expiry) + ",");
            PlayerControlCallback engineSlot = AppHelper.activeEngineSlot;
            // The engine file name is written only for code-mode clients. An account-mode load finds
            // no "epf" and clears the engine fields.
            if (engineSlot != null && !AppState.isLoggedIn()) {
                // Only the file name is stored, and loadCatalogFile resolves it against the files
                // directory again.
                writer.write("\"epf\":" + JSONObject.quote(((File) engineSlot.player).getName()) + ",");
            }
            writer.write("\"live\":");
            writeChannelsJson(writer, AppState.allItems);
            writer.write(",");
            writer.write("\"movie\":");
            writeChannelsJson(writer, AppState.pendingItems);
            writer.write(",");
            writer.write("\"serie\":");
            writeChannelsJson(writer, AppState.selectedItems);
            writer.write("}");
            writer.flush();
            // sync() forces the bytes to storage before the rename, so a crash right after the
            // swap cannot leave a renamed but empty file.
            fileOutputStream.getFD().sync();
            writer.close();
        } catch (Throwable e) {
            try {
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (Exception ignored) {
            }
            try {
                tempFile.delete();
            } catch (Exception ignored) {
            }
            return;
        }
        // The old file is deleted first because renameTo may not overwrite an existing target on
        // every file system.
        File catalogFile = new File(context.getFilesDir(), "catalog.json");
        if (catalogFile.exists()) {
            catalogFile.delete();
        }
        if (!tempFile.renameTo(catalogFile)) {
            tempFile.delete();
            return;
        }
        try {
            // The modification time is set to the caller's time so getCatalogAgeMillis measures
            // age from that moment rather than from when the write finished.
            catalogFile.setLastModified(time);
        } catch (Exception ignored) {
        }
    }

    /**
     * Walks the whole tree recursively and sets the record source on every category that has a
     * positive entry count in sortIndex; saveCatalogFile stores offsets and counts but not the
     * source, so this restores the link after a load.
     */
    public static void assignCacheFile(ArrayList<Category> categories, PlayerControlCallback playerCallback) {
        for (Category category : categories) {
            if (category.sortIndex > 0) {
                category.source = playerCallback;
            }
            if (!category.channels.isEmpty()) {
                assignCacheFile(category.channels, playerCallback);
            }
        }
    }

    /**
     * Streams the catalog JSON straight into parseCatalog, writing entry records to cacheFile as
     * they are read. On success the open CacheWriter2 is returned inside the result and the caller
     * must close it; on any failure it is closed here, and the connection is disconnected in every
     * case.
     */
    public static CatalogData downloadCatalog(String url, File cacheFile, CallbackDispatcher progressTracker) throws IOException {
        CacheWriter2 cacheWriter = new CacheWriter2(cacheFile);
        boolean success = false;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(60000);
            connection.setUseCaches(false);
            int responseCode = connection.getResponseCode();
            if (responseCode != 200) {
                throw new IOException("HTTP " + responseCode);
            }
            CatalogData catalogData;
            // Progress is counted on the buffered network bytes, so the tracker sees compressed or
            // raw transfer size, not parsed JSON size.
            ProgressInputStream progressInputStream = new ProgressInputStream(new BufferedInputStream(connection.getInputStream(), 32768), progressTracker);
            try (JsonReader jsonReader = new JsonReader(new InputStreamReader(progressInputStream, "UTF-8"))) {
                catalogData = parseCatalog(jsonReader, cacheWriter);
            }
            catalogData.cacheWriter = cacheWriter;
            success = true;
            return catalogData;
        } finally {
            try {
                // The success flag separates ownership: once it is true the caller owns the
                // writer, so closing it here would break the returned data.
                if (!success) {
                    cacheWriter.close();
                }
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    /**
     * Accepts strings and numbers as their text and booleans as "true" or "false"; null, objects
     * and arrays are skipped and the default returned, so a surprising type never stops the parse.
     */
    public static String readStringOrDefault(JsonReader jsonReader, String defaultValue) throws IOException {
        JsonToken token = jsonReader.peek();
        if (token == JsonToken.STRING || token == JsonToken.NUMBER) {
            return jsonReader.nextString();
        }
        if (token == JsonToken.BOOLEAN) {
            return String.valueOf(jsonReader.nextBoolean());
        }
        jsonReader.skipValue();
        return defaultValue;
    }

    /**
     * Accepts whole numbers, other numbers cut toward zero, and numeric strings with surrounding
     * spaces; anything else yields the default.
     */
    public static int readIntOrDefault(JsonReader jsonReader, int defaultValue) throws IOException {
        JsonToken token = jsonReader.peek();
        if (token == JsonToken.NUMBER) {
            try {
                return jsonReader.nextInt();
            } catch (NumberFormatException e) {
                // A number such as 3.7 fails nextInt and is read again as a double, giving 3; one
                // too large for an int, such as 1e10, becomes Integer.MAX_VALUE by Java's
                // narrowing rule.
                return (int) jsonReader.nextDouble();
            }
        }
        if (token == JsonToken.STRING) {
            try {
                // " 42 " gives 42, while "abc" or "4.5" fall back to the default.
                return Integer.parseInt(jsonReader.nextString().trim());
            } catch (NumberFormatException ignored) {
                return defaultValue;
            }
        }
        jsonReader.skipValue();
        return defaultValue;
    }

    /**
     * Builds CatalogData from the server JSON: "chn" fills the live categories, "vod" fills movies
     * and series, and episode entries are handed to readEntries so their records go into
     * cacheWriter instead of memory. Every nested value is checked with peek, so unexpected types
     * are skipped rather than aborting the download.
     */
    public static CatalogData parseCatalog(JsonReader jsonReader, CacheWriter2 cacheWriter) throws IOException {
        CatalogData catalogData = new CatalogData();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            switch (jsonReader.nextName()) {
                case "expire":
                    catalogData.expire = readStringOrDefault(jsonReader, "");
                    break;
                case "hash":
                    catalogData.hash = readStringOrDefault(jsonReader, "");
                    break;
                case "msg":
                    catalogData.msg = readStringOrDefault(jsonReader, "");
                    break;
                case "status":
                    catalogData.status = readIntOrDefault(jsonReader, -1);
                    break;
                case "chn":
                    if (jsonReader.peek() != JsonToken.BEGIN_ARRAY) {
                        jsonReader.skipValue();
                        break;
                    } else {
                        jsonReader.beginArray();
                        // index counts every element of the array, objects or not, and gives a
                        // category without "I" its 1-based position as its id.
                        int index = 0;
                        while (jsonReader.hasNext()) {
                            index++;
                            Category category;
                            if (jsonReader.peek() != JsonToken.BEGIN_OBJECT) {
                                jsonReader.skipValue();
                                category = null;
                            } else {
                                category = new Category();
                                // Defaults are set before the object is read so missing fields
                                // leave an unnamed category, which the name check below drops.
                                category.type = index;
                                category.name = "";
                                category.index = 0;
                                jsonReader.beginObject();
                                while (jsonReader.hasNext()) {
                                    switch (jsonReader.nextName()) {
                                        case "I":
                                            category.type = readIntOrDefault(jsonReader, index);
                                            break;
                                        case "N":
                                            category.name = readStringOrDefault(jsonReader, "");
                                            break;
                                        case "L":
                                            if (jsonReader.peek() != JsonToken.BEGIN_ARRAY) {
                                                jsonReader.skipValue();
                                                break;
                                            } else {
                                                jsonReader.beginArray();
                                                while (jsonReader.hasNext()) {
                                                    ChannelItem2 channelItem = null;
                                                    if (jsonReader.peek() != JsonToken.BEGIN_OBJECT) {
                                                        jsonReader.skipValue();
                                                    } else {
                                                        channelItem = new ChannelItem2();
                                                        channelItem.title = "";
                                                        channelItem.type = 0;
                                                        channelItem.extra = "";
                                                        jsonReader.beginObject();
                                                        while (jsonReader.hasNext()) {
                                                            switch (jsonReader.nextName()) {
                                                                case "I":
                                                                    channelItem.id = readIntOrDefault(jsonReader, 0);
                                                                    break;
                                                                case "N":
                                                                    channelItem.title = readStringOrDefault(jsonReader, "");
                                                                    break;
                                                                case "U":
                                                                    channelItem.extra = readStringOrDefault(jsonReader, "");
                                                                    break;
                                                                default:
                                                                    jsonReader.skipValue();
                                                                    break;
                                                            }
                                                        }
                                                        jsonReader.endObject();
                                                    }
                                                    // Live channels need a positive id; the rest are
                                                    // dropped.
                                                    if (channelItem != null && channelItem.id > 0) {
                                                        category.subItems.add(channelItem);
                                                    }
                                                }
                                                jsonReader.endArray();
                                                break;
                                            }
                                        default:
                                            jsonReader.skipValue();
                                            break;
                                    }
                                }
                                jsonReader.endObject();
                                // A category whose name is missing or empty is dropped along with
                                // its channels.
                                if (category.name.isEmpty()) {
                                    category = null;
                                }
                            }
                            if (category != null) {
                                catalogData.categories.add(category);
                            }
                        }
                        jsonReader.endArray();
                        break;
                    }
                case "vod":
                    if (jsonReader.peek() != JsonToken.BEGIN_ARRAY) {
                        jsonReader.skipValue();
                        break;
                    } else {
                        jsonReader.beginArray();
                        // index counts only series groups, not movie groups or skipped values, and
                        // supplies ids for groups without "I".
                        int index = 0;
                        while (jsonReader.hasNext()) {
                            if (jsonReader.peek() != JsonToken.BEGIN_OBJECT) {
                                jsonReader.skipValue();
                            } else {
                                ArrayList<ChannelItem2> channelItems = new ArrayList<>();
                                ArrayList<Category> parsedItems = new ArrayList<>();
                                jsonReader.beginObject();
                                int itemType = 0;
                                String itemName = "";
                                int itemId = Integer.MIN_VALUE;
                                while (jsonReader.hasNext()) {
                                    switch (jsonReader.nextName()) {
                                        case "I":
                                            itemId = readIntOrDefault(jsonReader, Integer.MIN_VALUE);
                                            break;
                                        case "N":
                                            itemName = readStringOrDefault(jsonReader, "");
                                            break;
                                        case "T":
                                            itemType = readIntOrDefault(jsonReader, 0);
                                            break;
                                        case "L":
                                            if (jsonReader.peek() != JsonToken.BEGIN_ARRAY) {
                                                jsonReader.skipValue();
                                            } else {
                                                jsonReader.beginArray();
                                                while (jsonReader.hasNext()) {
                                                    if (jsonReader.peek() != JsonToken.BEGIN_OBJECT) {
                                                        jsonReader.skipValue();
                                                    } else {
                                                        jsonReader.beginObject();
                                                        int subId = 0;
                                                        String subTitle = "";
                                                        String subExtra = "";
                                                        // startIndex, offset and length mark where this
                                                        // entry's records land in cacheWriter, so they can
                                                        // be read back and tagged with the owner id later.
                                                        int startIndex = -1;
                                                        long offset = 0;
                                                        int length = 0;
                                                        int entryCount = 0;
                                                        ArrayList<Category> partList = null;
                                                        while (jsonReader.hasNext()) {
                                                            switch (jsonReader.nextName()) {
                                                                case "I":
                                                                    subId = readIntOrDefault(jsonReader, 0);
                                                                    break;
                                                                case "N":
                                                                    subTitle = readStringOrDefault(jsonReader, "");
                                                                    break;
                                                                case "U":
                                                                    subExtra = readStringOrDefault(jsonReader, "");
                                                                    break;
                                                                case "L":
                                                                    // The byte length is the growth of bytesWritten
                                                                    // across readEntries; with 9 bytes written before
                                                                    // and 120 after, the entry covers offset 9 and
                                                                    // length 111.
                                                                    startIndex = cacheWriter.count;
                                                                    offset = cacheWriter.bytesWritten;
                                                                    entryCount = readEntries(jsonReader, cacheWriter);
                                                                    length = (int) (cacheWriter.bytesWritten - offset);
                                                                    break;
                                                                case "P":
                                                                    // A "P" value always creates a part list, even when
                                                                    // it is not an array, and that list then takes
                                                                    // precedence over a plain "L" below if it has any
                                                                    // parts.
                                                                    partList = new ArrayList<>();
                                                                    if (jsonReader.peek() != JsonToken.BEGIN_ARRAY) {
                                                                        jsonReader.skipValue();
                                                                    } else {
                                                                        jsonReader.beginArray();
                                                                        int partCount = 0;
                                                                        while (jsonReader.hasNext()) {
                                                                            if (jsonReader.peek() != JsonToken.BEGIN_OBJECT) {
                                                                                jsonReader.skipValue();
                                                                                partCount++;
                                                                            } else {
                                                                                Category partCategory = new Category();
                                                                                partCount++;
                                                                                // partCount counts every element, so parts keep
                                                                                // their position numbers even when a non-object
                                                                                // element is skipped.
                                                                                partCategory.type = partCount;
                                                                                // When a part has an "N" value that is not a string,
                                                                                // the default becomes the prefix followed by the
                                                                                // number. A missing "N" keeps this default
                                                                                // value.
                                                                                partCategory.name = UrlBuilder.concat("الجزء ", String.valueOf(partCount));
                                                                                // Index 2 is the same kind value given to the
                                                                                // entries that hold episodes directly.
                                                                                partCategory.index = 2;
                                                                                jsonReader.beginObject();
                                                                                int partStartIndex = -1;
                                                                                while (jsonReader.hasNext()) {
                                                                                    switch (jsonReader.nextName()) {
                                                                                        case "I":
                                                                                            partCategory.type = readIntOrDefault(jsonReader, partCount);
                                                                                            break;
                                                                                        case "N":
                                                                                            partCategory.name = readStringOrDefault(jsonReader, "الجزء " + partCount);
                                                                                            break;
                                                                                        case "L":
                                                                                            partStartIndex = cacheWriter.count;
                                                                                            long partOffset = cacheWriter.bytesWritten;
                                                                                            int partLength = readEntries(jsonReader, cacheWriter);
                                                                                            // For a part, sortIndex holds the record count,
                                                                                            // lastUpdated the byte offset and flags the byte
                                                                                            // length; writeChannelsJson stores them as ec, eo
                                                                                            // and el.
                                                                                            partCategory.sortIndex = partLength;
                                                                                            partCategory.lastUpdated = partOffset;
                                                                                            partCategory.flags = (int) (cacheWriter.bytesWritten - partOffset);
                                                                                            // A part with no records gets no source, so
                                                                                            // writeChannelsJson stores none of its record
                                                                                            // fields.
                                                                                            partCategory.source = partLength > 0 ? cacheWriter.callback : null;
                                                                                            break;
                                                                                        default:
                                                                                            jsonReader.skipValue();
                                                                                            break;
                                                                                    }
                                                                                }
                                                                                jsonReader.endObject();
                                                                                // partStartIndex stays -1 when the part had no "L",
                                                                                // so no offsets are touched for it.
                                                                                if (partStartIndex >= 0) {
                                                                                    // Store the owner id in the low 32 bits of each new offset.
                                                                                    int partParentId = partCategory.type;
                                                                                    for (int j = partStartIndex; j < cacheWriter.count; j++) {
                                                                                        cacheWriter.offsets[j] = (cacheWriter.offsets[j] & -4294967296L) | (partParentId & 4294967295L);
                                                                                    }
                                                                                }
                                                                                partList.add(partCategory);
                                                                            }
                                                                        }
                                                                        jsonReader.endArray();
                                                                    }
                                                                    break;
                                                                default:
                                                                    jsonReader.skipValue();
                                                                    break;
                                                            }
                                                        }
                                                        jsonReader.endObject();
                                                        if (subId > 0) {
                                                            ChannelItem2 listItem = new ChannelItem2();
                                                            listItem.id = subId;
                                                            listItem.title = subTitle;
                                                            listItem.extra = subExtra;
                                                            channelItems.add(listItem);
                                                        }
                                                        // An entry needs a nonzero id and a title to appear
                                                        // in the catalog; unlike the channel list above,
                                                        // negative ids pass here.
                                                        if (subId != 0 && !subTitle.isEmpty()) {
                                                            Category parentCategory = new Category();
                                                            parentCategory.type = subId;
                                                            parentCategory.name = subTitle;
                                                            parentCategory.index = 2;
                                                            // An entry with parts becomes a container whose
                                                            // children are the parts, each pointing back to it
                                                            // through position.
                                                            if (partList != null && !partList.isEmpty()) {
                                                                for (Category partCategory : partList) {
                                                                    partCategory.position = parentCategory.type;
                                                                    parentCategory.channels.add(partCategory);
                                                                }
                                                            } else if (entryCount > 0) {
                                                                parentCategory.source = cacheWriter.callback;
                                                                parentCategory.lastUpdated = offset;
                                                                parentCategory.flags = length;
                                                                parentCategory.sortIndex = entryCount;
                                                                parentCategory.position = parentCategory.type;
                                                                int parentId = parentCategory.type;
                                                                // The mask keeps the record id in the high 32 bits
                                                                // and replaces the low 32 bits with the owner id;
                                                                // record id 5 and owner 12 give (5 << 32) | 12, and
                                                                // masking the owner with 0xFFFFFFFF stops a negative
                                                                // id from spreading into the high half.
                                                                for (int j = startIndex; j < cacheWriter.count; j++) {
                                                                    cacheWriter.offsets[j] = (cacheWriter.offsets[j] & -4294967296L) | (parentId & 4294967295L);
                                                                }
                                                            }
                                                            parsedItems.add(parentCategory);
                                                        }
                                                    }
                                                }
                                                jsonReader.endArray();
                                            }
                                            break;
                                        default:
                                            jsonReader.skipValue();
                                            break;
                                    }
                                }
                                jsonReader.endObject();
                                // Type 1 sends each entry into movies as its own category. Any
                                // other type makes one series category that holds the entries as
                                // its sub-categories (the shows).
                                if (itemType == 1) {
                                    catalogData.movies.addAll(parsedItems);
                                } else {
                                    Category seriesCategory = new Category();
                                    // A group without "I" gets index + 1, so the first two series
                                    // groups without ids become 1 and 2.
                                    if (itemId == Integer.MIN_VALUE) {
                                        itemId = index + 1;
                                    }
                                    seriesCategory.type = itemId;
                                    seriesCategory.name = itemName;
                                    seriesCategory.index = 1;
                                    // index moves on even when the group is dropped for having no
                                    // name, so later default ids still follow the group order.
                                    index++;
                                    if (!itemName.isEmpty()) {
                                        seriesCategory.channels.addAll(parsedItems);
                                        catalogData.series.add(seriesCategory);
                                    }
                                }
                            }
                        }
                        jsonReader.endArray();
                        break;
                    }
                default:
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return catalogData;
    }

    /**
     * Reads one JSON array of episode objects and appends each valid one to cacheWriter as a
     * record of an int id and two writeUTF strings, also noting the id in cacheWriter.offsets.
     * Returns how many records were written, not how many elements the array held; a non-array
     * value yields 0.
     */
    public static int readEntries(JsonReader jsonReader, CacheWriter2 cacheWriter) throws IOException {
        if (jsonReader.peek() != JsonToken.BEGIN_ARRAY) {
            jsonReader.skipValue();
            return 0;
        }
        jsonReader.beginArray();
        int writtenCount = 0;
        int entryCount = 0;
        while (jsonReader.hasNext()) {
            entryCount++;
            // The default title is numbered by position, counting skipped elements too; for
            // [{I:7},{I:0},{I:9}] the titles end in 1 and 3 and two records are written.
            String defaultTitle = "حلقة " + entryCount;
            if (jsonReader.peek() != JsonToken.BEGIN_OBJECT) {
                jsonReader.skipValue();
                continue;
            }
            jsonReader.beginObject();
            int channelId = 0;
            String channelTitle = defaultTitle;
            String channelUrl = "";
            while (jsonReader.hasNext()) {
                switch (jsonReader.nextName()) {
                    case "I":
                        channelId = readIntOrDefault(jsonReader, 0);
                        break;
                    case "N":
                        channelTitle = readStringOrDefault(jsonReader, defaultTitle);
                        break;
                    case "U":
                        channelUrl = readStringOrDefault(jsonReader, "");
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
            // Entries without a positive id leave no record and no offset.
            if (channelId <= 0) {
                continue;
            }
            DataOutputStream dataOut = cacheWriter.dataOut;
            int sizeBefore = dataOut.size();
            dataOut.writeInt(channelId);
            if (channelTitle == null) {
                channelTitle = "";
            } else if (channelTitle.length() > 20000) {
                channelTitle = channelTitle.substring(0, 20000);
            }
            dataOut.writeUTF(channelTitle);
            String storedUrl = "";
            if (channelUrl != null) {
                storedUrl = channelUrl.length() > 20000 ? channelUrl.substring(0, 20000) : channelUrl;
            }
            dataOut.writeUTF(storedUrl);
            // The record size is the growth of the stream: id 7 with title "A" and an empty URL
            // takes 4 + (2 + 1) + (2 + 0) = 9 bytes.
            cacheWriter.bytesWritten += (long) (dataOut.size() - sizeBefore);
            int count = cacheWriter.count;
            long[] offsets = cacheWriter.offsets;
            // The offsets array doubles when full, so appending costs amortized constant time.
            if (count == offsets.length) {
                cacheWriter.offsets = Arrays.copyOf(offsets, count * 2);
            }
            // Record id goes in the high 32 bits; the owner id is filled into the low bits later.
            cacheWriter.offsets[cacheWriter.count++] = (long) channelId << 32;
            writtenCount++;
        }
        jsonReader.endArray();
        return writtenCount;
    }

    /**
     * Reads the cache format written by writeChannelsJson, using strict nextInt and nextString
     * calls, so any type mismatch throws and loadCatalogFile rejects the whole file. Recurses
     * through "pc" for nested categories.
     */
    public static void readChannelList(JsonReader jsonReader, ArrayList<Category> categories) throws IOException {
        jsonReader.beginArray();
        while (jsonReader.hasNext()) {
            Category category = new Category();
            jsonReader.beginObject();
            while (jsonReader.hasNext()) {
                switch (jsonReader.nextName()) {
                    case "i":
                        category.type = jsonReader.nextInt();
                        break;
                    case "n":
                        category.name = jsonReader.nextString();
                        break;
                    case "t":
                        category.index = jsonReader.nextInt();
                        break;
                    case "y":
                        category.group = jsonReader.nextString();
                        break;
                    case "g":
                        category.label = jsonReader.nextString();
                        break;
                    case "ic":
                        category.query = jsonReader.nextString();
                        break;
                    case "mf":
                        // Map keys are stored as integers; a key that is not a number is dropped,
                        // and an empty value becomes null, the reverse of the writer turning null
                        // into "".
                        category.extras = new LinkedHashMap<>();
                        jsonReader.beginObject();
                        while (jsonReader.hasNext()) {
                            String key = jsonReader.nextName();
                            String value = jsonReader.nextString();
                            try {
                                category.extras.put(Integer.parseInt(key), value.isEmpty() ? null : value);
                            } catch (NumberFormatException ignored) {
                            }
                        }
                        jsonReader.endObject();
                        break;
                    case "eo":
                        category.lastUpdated = jsonReader.nextLong();
                        break;
                    case "el":
                        category.flags = jsonReader.nextInt();
                        break;
                    case "ec":
                        category.sortIndex = jsonReader.nextInt();
                        break;
                    case "ep":
                        category.position = jsonReader.nextInt();
                        break;
                    case "pc":
                        // Nested categories are read with this same method, so they follow the
                        // same id check.
                        readChannelList(jsonReader, category.channels);
                        break;
                    case "ch":
                        List<ChannelItem2> subItems = category.subItems;
                        jsonReader.beginArray();
                        while (jsonReader.hasNext()) {
                            ChannelItem2 channelItem = new ChannelItem2();
                            jsonReader.beginObject();
                            while (jsonReader.hasNext()) {
                                switch (jsonReader.nextName()) {
                                    case "i":
                                        channelItem.id = jsonReader.nextInt();
                                        break;
                                    case "t":
                                        channelItem.type = jsonReader.nextInt();
                                        break;
                                    case "n":
                                        channelItem.title = jsonReader.nextString();
                                        break;
                                    case "y":
                                        channelItem.posterUrl = jsonReader.nextString();
                                        break;
                                    case "g":
                                        channelItem.cast = jsonReader.nextString();
                                        break;
                                    case "e":
                                        channelItem.liveUrl = jsonReader.nextString();
                                        break;
                                    case "su":
                                        channelItem.extra = jsonReader.nextString();
                                        break;
                                    case "ic":
                                        channelItem.logoUrl = jsonReader.nextString();
                                        break;
                                    case "p":
                                        channelItem.categoryId = jsonReader.nextInt();
                                        break;
                                    case "q":
                                        channelItem.detail = jsonReader.nextString();
                                        break;
                                    default:
                                        jsonReader.skipValue();
                                        break;
                                }
                            }
                            jsonReader.endObject();
                            // Items without a positive id are dropped, matching the rule used when
                            // the catalog was downloaded.
                            if (channelItem.id > 0) {
                                subItems.add(channelItem);
                            }
                        }
                        jsonReader.endArray();
                        break;
                    default:
                        jsonReader.skipValue();
                        break;
                }
            }
            jsonReader.endObject();
            // Categories without a positive id are dropped, and so are any children already read
            // into them.
            if (category.type > 0) {
                categories.add(category);
            }
        }
        jsonReader.endArray();
    }

    /**
     * Writes categories as compact JSON with short keys, omitting empty optional fields, in the
     * form readChannelList reads back. Null categories and null items are skipped without leaving
     * stray commas.
     */
    public static void writeChannelsJson(BufferedWriter writer, ArrayList<Category> categories) throws IOException {
        writer.write("[");
        boolean isFirst = true;
        if (categories != null) {
            for (Category category : categories) {
                if (category == null) {
                    continue;
                }
                if (!isFirst) {
                    writer.write(",");
                }
                writer.write("{");
                writer.write("\"i\":" + category.type + ",");
                writer.write("\"t\":" + category.index + ",");
                // Name is always written, as "" when null, so every object has the three keys i, t
                // and n.
                writer.write("\"n\":" + JSONObject.quote(category.name != null ? category.name : ""));
                if (category.group != null && !category.group.isEmpty()) {
                    writer.write(",\"y\":" + JSONObject.quote(category.group));
                }
                if (category.label != null && !category.label.isEmpty()) {
                    writer.write(",\"g\":" + JSONObject.quote(category.label));
                }
                if (category.query != null && !category.query.isEmpty()) {
                    writer.write(",\"ic\":" + JSONObject.quote(category.query));
                }
                if (category.extras != null && !category.extras.isEmpty()) {
                    writer.write(",\"mf\":{");
                    boolean isFirstExtra = true;
                    for (Map.Entry<Integer, String> extra : category.extras.entrySet()) {
                        if (!isFirstExtra) {
                            writer.write(",");
                        }
                        writer.write(JSONObject.quote(String.valueOf(extra.getKey())) + ":" + JSONObject.quote(extra.getValue() != null ? extra.getValue() : ""));
                        isFirstExtra = false;
                    }
                    writer.write("}");
                }
                // Record location fields are written only for categories that are backed by the
                // record file and have at least one record.
                if (category.source != null && category.sortIndex > 0) {
                    writer.write(",\"eo\":" + category.lastUpdated + ",\"el\":" + category.flags + ",\"ec\":" + category.sortIndex + ",\"ep\":" + category.position);
                }
                // Children and items are not written for file-backed categories, since their
                // content lives in the record file and is relinked by assignCacheFile after a
                // load.
                if (!category.channels.isEmpty() && category.source == null) {
                    writer.write(",\"pc\":");
                    writeChannelsJson(writer, category.channels);
                }
                if (!category.subItems.isEmpty() && category.source == null) {
                    writer.write(",\"ch\":");
                    List<ChannelItem2> channelItems = category.subItems;
                    boolean hasNestedLists = false;
                    if (channelItems != null) {
                        for (ChannelItem2 item : channelItems) {
                            if (item != null && item.children != null) {
                                hasNestedLists = true;
                                break;
                            }
                        }
                    }
                    // If any item carries children, those children replace it one level down in
                    // the output, and other items stay as they are; the stored list is flat, and
                    // the grouping is not saved.
                    if (hasNestedLists) {
                        List<ChannelItem2> flattened = new ArrayList<>();
                        for (ChannelItem2 item : channelItems) {
                            if (item == null) {
                                continue;
                            }
                            if (item.children != null) {
                                flattened.addAll(item.children);
                            } else {
                                flattened.add(item);
                            }
                        }
                        channelItems = flattened;
                    }
                    writer.write("[");
                    if (channelItems != null) {
                        boolean firstChannel = true;
                        for (ChannelItem2 item : channelItems) {
                            if (item == null) {
                                continue;
                            }
                            if (!firstChannel) {
                                writer.write(",");
                            }
                            writer.write("{");
                            writer.write("\"i\":" + item.id + ",");
                            writer.write("\"t\":" + item.type + ",");
                            writer.write("\"n\":" + JSONObject.quote(item.title != null ? item.title : ""));
                            if (item.posterUrl != null && !item.posterUrl.isEmpty()) {
                                writer.write(",\"y\":" + JSONObject.quote(item.posterUrl));
                            }
                            if (item.cast != null && !item.cast.isEmpty()) {
                                writer.write(",\"g\":" + JSONObject.quote(item.cast));
                            }
                            if (item.liveUrl != null && !item.liveUrl.isEmpty()) {
                                writer.write(",\"e\":" + JSONObject.quote(item.liveUrl));
                            }
                            if (item.extra != null && !item.extra.isEmpty()) {
                                writer.write(",\"su\":" + JSONObject.quote(item.extra));
                            }
                            if (item.logoUrl != null && !item.logoUrl.isEmpty()) {
                                writer.write(",\"ic\":" + JSONObject.quote(item.logoUrl));
                            }
                            // A category id of 0 or less is left out, and the reader then keeps
                            // its default.
                            if (item.categoryId > 0) {
                                writer.write(",\"p\":" + item.categoryId);
                            }
                            if (item.detail != null && !item.detail.isEmpty()) {
                                writer.write(",\"q\":" + JSONObject.quote(item.detail));
                            }
                            writer.write("}");
                            firstChannel = false;
                        }
                    }
                    writer.write("]");
                }
                writer.write("}");
                isFirst = false;
            }
        }
        writer.write("]");
    }

    /**
     * Joins four parts with "|": the client type, the session tag or activation code, the
     * upper-cased MAC (code mode only) and a SHA-256 of the account hint (logged-in only). A
     * code-mode client with code 1234 and MAC aa:bb gives "c|1234|AA:BB|"; any change in these
     * values gives a new key and so requires verification again.
     */
    public static String buildVerificationKey() {
        return (AppState.isLoggedIn() ? "u|" : "c|")
                + (AppState.isLoggedIn() ? AppState.sessionTag : AppState.activationCode) + "|"
                + (!AppState.isLoggedIn() && AppState.macAddress != null ? AppState.macAddress.trim().toUpperCase(Locale.US) : "") + "|"
                + (AppState.isLoggedIn() ? sha256Hex(AppState.accountHint != null ? AppState.accountHint : "") : "");
    }

    /**
     * Sends the user to LoginActivity and finishes the current activity unless the current
     * identity was verified; returns true when it did so, so the caller should stop its own setup.
     */
    public static boolean redirectIfNotVerified(Activity activity) {
        if (gateCode == null) {
            gateCode = activity.getApplicationContext().getString(R.string.vx_gate);
        }
        // An empty gate code turns verification off, and every screen is allowed.
        if (gateCode.isEmpty()) {
            return false;
        }
        // A missing verifiedKey, a key built for another identity or an empty credential all count
        // as unverified.
        if (verifiedKey == null || !verifiedKey.equals(buildVerificationKey()) || ((AppState.isLoggedIn() ? AppState.sessionTag : AppState.activationCode) == null) || (AppState.isLoggedIn() ? AppState.sessionTag : AppState.activationCode).isEmpty()) {
            Intent intent = new Intent(activity, LoginActivity.class);
            // NEW_TASK with CLEAR_TASK removes the existing back stack, so pressing back from the
            // login screen cannot return to the protected screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(intent);
            activity.finish();
            return true;
        }
        return false;
    }

    /**
     * Downloads the catalog from the given URL into the given file only to report a short JSON
     * summary; the record writer is closed at once and the parsed data is discarded. Any failure
     * returns null.
     */
    public static String fetchCatalogSummary(final String originalResponse, final File devDatabaseFile) {
        final long[] totalReadBytes = {0};
        try {
            CatalogData catalogData = downloadCatalog(originalResponse, devDatabaseFile, new CallbackDispatcher(totalReadBytes, 13));
            // Closing here releases the record file that downloadCatalog left open for the caller.
            if (catalogData.cacheWriter != null) {
                catalogData.cacheWriter.close();
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", catalogData.status);
            jsonObject.put("msg", catalogData.msg);
            // 104,857.6 is one tenth of 1,048,576, so this rounds to tenths of a megabyte:
            // 5,242,880 bytes give 50 / 10 = 5.0, and 1,500,000 bytes give round(14.3) / 10 = 1.4.
            jsonObject.put("size_mb", (double) (Math.round(totalReadBytes[0] / 104857.6)) / 10.0);
            // The count covers live categories, series groups and movie entries together.
            jsonObject.put("categories", catalogData.categories.size() + catalogData.series.size() + catalogData.movies.size());
            return jsonObject.toString();
        } catch (Throwable t) {
            return null;
        }
    }

    /**
     * Writes two lower-case hex digits per byte; the & 15 mask keeps the sign of a negative byte
     * out, so -1 becomes "ff".
     */
    public static String toHex(byte[] bytes) {
        StringBuilder hexBuilder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hexBuilder.append(Character.forDigit((b >> 4) & 15, 16));
            hexBuilder.append(Character.forDigit(b & 15, 16));
        }
        return hexBuilder.toString();
    }

    /**
     * Returns 64 lower-case hex characters, or "" if the digest or encoding is unavailable.
     */
    public static String sha256Hex(String raw) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            return toHex(digest.digest(raw.getBytes("UTF-8")));
        } catch (Exception ignored) {
            return "";
        }
    }

    /**
     * Returns 1 when the gate is off or the current identity is confirmed, 0 when there is no
     * credential or the server answers with a valid signed refusal, and -1 when no endpoint gave a
     * usable answer. It performs blocking network calls and sleeps, so it must run off the main
     * thread.
     */
    public static int checkLicense(Context context) {
        if (gateCode == null) {
            gateCode = context.getApplicationContext().getString(R.string.vx_gate);
        }
        // With the gate off the method returns at once without any network traffic.
        if (gateCode.isEmpty()) {
            return 1;
        }
        if (gateCode == null) {
            gateCode = context.getApplicationContext().getString(R.string.vx_gate);
        }
        String localGateCode = gateCode;
        String clientValue = AppState.isLoggedIn() ? AppState.sessionTag : AppState.activationCode;
        // A missing or blank credential is reported as refused without asking the server.
        if (clientValue == null || clientValue.trim().isEmpty()) {
            return 0;
        }
        String currentVerificationKey = buildVerificationKey();
        // The cached result spares the network round trip until the identity behind the key
        // changes.
        if (currentVerificationKey.equals(verifiedKey)) {
            return 1;
        }
        String clientType = AppState.isLoggedIn() ? "u" : "c";
        String macAddress = (!AppState.isLoggedIn() && AppState.macAddress != null) ? AppState.macAddress.trim().toUpperCase(Locale.US) : "";
        String accountHash = AppState.isLoggedIn() ? sha256Hex(AppState.accountHint != null ? AppState.accountHint : "") : "";
        // 16 random bytes give a 32-character hex nonce that the reply must echo, tying each reply
        // to this one request.
        byte[] randomBytes = new byte[16];
        new SecureRandom().nextBytes(randomBytes);
        String nonce = toHex(randomBytes);
        // SHA-256 of the app's first signing certificate, hex encoded.
        String certHash = "";
        try {
            byte[][] signatureBytes = EngineHelper.getSigningSignatures(context);
            if (signatureBytes != null && signatureBytes.length != 0) {
                StringBuilder hexBuilder = new StringBuilder();
                for (byte b : MessageDigest.getInstance("SHA-256").digest(signatureBytes[0])) {
                    hexBuilder.append(Character.forDigit((b >> 4) & 15, 16));
                    hexBuilder.append(Character.forDigit(b & 15, 16));
                }
                certHash = hexBuilder.toString();
            }
        } catch (Throwable ignored) {
        }
        String urlData;
        try {
            // Only the credential and MAC are URL-encoded; the remaining values are hex strings or
            // single letters that need no encoding.
            urlData = "a=" + localGateCode
                    + "&t=" + clientType
                    + "&v=" + URLEncoder.encode(clientValue, "UTF-8")
                    + "&p=" + accountHash
                    + "&m=" + URLEncoder.encode(macAddress, "UTF-8")
                    + "&n=" + nonce
                    + "&k=" + certHash;
        } catch (Exception e) {
            return -1;
        }
        // Both endpoints are decoded on each call and tried in this order within every round.
        String[] endpoints = {xorDecode(primaryUrlMask, primaryUrlData), xorDecode(backupUrlMask, backupUrlData)};
        // Two rounds over two endpoints allow up to four requests; a signed answer from any of
        // them ends the loop early.
        for (int attempt = 0; attempt < 2; attempt++) {
            for (String endpoint : endpoints) {
                String jsonResponse = null;
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(endpoint).openConnection();
                    // Redirects are not followed, so only a direct 200 reply from the endpoint
                    // itself is read.
                    connection.setInstanceFollowRedirects(false);
                    connection.setConnectTimeout(6000);
                    connection.setReadTimeout(10000);
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setUseCaches(false);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    byte[] postBytes = urlData.getBytes("UTF-8");
                    // The fixed length sends the form with a Content-Length header instead of
                    // chunked encoding.
                    connection.setFixedLengthStreamingMode(postBytes.length);
                    try (OutputStream postOutputStream = connection.getOutputStream()) {
                        postOutputStream.write(postBytes);
                    }
                    // A non-200 reply moves on to the next endpoint without reading a body.
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        continue;
                    }
                    try (InputStream serverInputStream = connection.getInputStream()) {
                        ByteArrayOutputStream responseBuilder = new ByteArrayOutputStream();
                        byte[] readBuffer = new byte[1024];
                        int bytesRead;
                        int totalRead = 0;
                        while ((bytesRead = serverInputStream.read(readBuffer)) > 0) {
                            totalRead += bytesRead;
                            // Reading stops once the running total reaches 8,192 bytes and the
                            // chunk that crosses it is not kept: with full 1,024-byte reads, seven
                            // chunks (7,168 bytes) are kept, and a cut-off body then fails to
                            // parse and counts as no answer.
                            if (totalRead >= 8192) {
                                break;
                            }
                            responseBuilder.write(readBuffer, 0, bytesRead);
                        }
                        jsonResponse = responseBuilder.toString("UTF-8");
                    }
                } catch (Throwable ignored) {
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                if (jsonResponse == null) {
                    continue;
                }
                // The response must echo the nonce and carry a valid signature over the request data.
                int validationResult = -1;
                try {
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    // A reply missing "r" or "s", or echoing another nonce, leaves the result at
                    // -1 and the next endpoint is tried.
                    if (jsonObject.has("r") && jsonObject.has("s") && nonce.equals(jsonObject.optString("n"))) {
                        int responseCode = jsonObject.getInt("r");
                        // Only result codes 0 and 1 are signature-checked; any other value counts
                        // as no answer.
                        if (responseCode == 0 || responseCode == 1) {
                            // The result code is part of the signed text, so a signature made for
                            // result 0 does not verify for result 1; the credential and MAC enter
                            // only as a SHA-256 of "value|mac".
                            String signedMessage = new StringBuilder().append(xorDecode(signPrefixMask, signPrefixData)).append(localGateCode).append("|").append(clientType).append("|").append(sha256Hex(clientValue + "|" + macAddress)).append("|").append(nonce).append("|").append(responseCode).toString();
                            KeyFactory keyFactory = KeyFactory.getInstance("EC");
                            // The public key is rebuilt from the two tables on each check and
                            // parsed as an X.509 EC key.
                            byte[] publicKeyBytes = new byte[keyMaskA.length];
                            for (int i = 0; i < publicKeyBytes.length; i++) {
                                publicKeyBytes[i] = (byte) (keyMaskA[i] ^ keyMaskB[i]);
                            }
                            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyBytes));
                            Signature signature = Signature.getInstance("SHA256withECDSA");
                            signature.initVerify(publicKey);
                            signature.update(signedMessage.getBytes("UTF-8"));
                            // The signature arrives Base64-encoded in "s"; a decoding or
                            // verification error is caught below and leaves -1.
                            if (signature.verify(Base64.decode(jsonObject.getString("s"), Base64.DEFAULT))) {
                                validationResult = responseCode == 1 ? 1 : 0;
                            }
                        }
                    }
                } catch (Throwable ignored) {
                    validationResult = -1;
                }
                // Only a verified 1 updates verifiedKey, which lets later calls and
                // redirectIfNotVerified skip the server for the same identity.
                if (validationResult == 1) {
                    verifiedKey = currentVerificationKey;
                    return 1;
                }
                // A verified refusal ends the search at once; the other endpoint is not asked for
                // a second opinion.
                if (validationResult == 0) {
                    return 0;
                }
            }
            // The 1.5 s pause follows every round, the last one included, so a full failure spends
            // at least 3 s sleeping; an interrupt ends the retries early.
            try {
                Thread.sleep(1500L);
            } catch (InterruptedException ignored) {
                break;
            }
        }
        // -1 means undetermined rather than refused, so callers can tell a network failure apart
        // from a signed denial.
        return -1;
    }

}
