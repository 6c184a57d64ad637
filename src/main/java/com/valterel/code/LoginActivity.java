package com.valterel.code;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.golden8k.iptv.car.R;
import com.valterel.car.CarHomeActivity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ApiClient;
import unnamed.AppState;
import unnamed.CatalogUtil;
import unnamed.Category;
import unnamed.DelayedTask;
import unnamed.EngineHelper;
import unnamed.FetchTask;
import unnamed.LockRunnable;
import unnamed.LoginClickListener;
import unnamed.LoginEditorActionListener;
import unnamed.LoginTask;
import unnamed.TaggedRunnable;
import unnamed.TaskRunnable;

/**
 * Login with an activation code (mode 0, LoginTask) or a panel account (mode 1, TaskRunnable #10).
 * Both run the licence check first. AUTO_LOGIN logs in again with the saved code or account
 * (LockRunnable #0, then LoginResultRunnable).
 */
public class LoginActivity extends Activity {
    public static final int DEFAULT_MODE = 0;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int mode;
    public TextView messageView;
    public TextView loginButton;
    public EditText codeField;
    public EditText userField;
    public EditText passField;
    public ProgressBar loadingBar;

    /** Restores the saved login and its catalogue file; true when both the licence and the file are good. */
    public static boolean restoreSession(Context context) {
        initPrefs(context);
        return CatalogUtil.checkLicense(context) == 1 && CatalogUtil.loadCatalogFile(context);
    }

    static void initPrefs(Context context) {
        if (AppState.prefs == null) {
            AppState.prefs = context.getSharedPreferences("user_info", MODE_PRIVATE);
            AppState.prefsEditor = AppState.prefs.edit();
        }
        AppState.loginStatus = AppState.prefs.getInt("login_mode", 0);
        AppState.activationCode = AppState.prefs.getString("active_code", "");
        AppState.sessionTag = AppState.prefs.getString("xt_user", "");
        AppState.accountHint = AppState.prefs.getString("xt_pass", "");
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        AppState.macAddress = deviceId != null ? deviceId : "";
        AppState.deviceModel = Build.MODEL;
    }

    /** Account mode: the live, film and series categories of the panel. */
    public static void loadCategories() {
        readCategories(ApiClient.load("packages"), AppState.allItems, 0);
        readCategories(ApiClient.load("movies_cat"), AppState.pendingItems, 2);
        readCategories(ApiClient.load("series_cat"), AppState.selectedItems, 1);
    }

    private static void readCategories(String json, ArrayList list, int index) {
        ArrayList<Category> categories = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Category category = new Category();
                category.type = obj.optInt("id", obj.optInt("category_id", 0));
                category.name = obj.optString("name", obj.optString("category_name", ""));
                category.index = index;
                categories.add(category);
            }
        } catch (Exception e) {
            return;
        }
        synchronized (list) {
            list.clear();
            list.addAll(categories);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initPrefs(this);
        float scale = CatalogUtil.getUiScale(this);
        int pad = (int) (16 * scale);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xFF0B1220);
        root.setPadding(pad, pad, pad, pad);
        TextView title = CatalogUtil.createTextView(this, getString(R.string.vx_brand), 28.0f, true, -1);
        title.setGravity(Gravity.CENTER);
        root.addView(title);
        LinearLayout modes = new LinearLayout(this);
        modes.setGravity(Gravity.CENTER);
        modes.addView(button(getString(R.string.mode_code), 0, scale));
        modes.addView(button(getString(R.string.mode_user), 1, scale));
        root.addView(modes);
        codeField = field(getString(R.string.mode_code), InputType.TYPE_CLASS_NUMBER);
        codeField.setText(AppState.activationCode);
        userField = field(getString(R.string.mode_user), InputType.TYPE_CLASS_TEXT);
        userField.setText(AppState.sessionTag);
        passField = field(getString(R.string.login_pass_hint), InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passField.setText(AppState.accountHint);
        root.addView(codeField);
        root.addView(userField);
        root.addView(passField);
        loginButton = button(getString(R.string.login_button), 2, scale);
        root.addView(loginButton);
        root.addView(button(getString(R.string.settings_update), 3, scale));
        loadingBar = new ProgressBar(this);
        loadingBar.setVisibility(View.GONE);
        root.addView(loadingBar);
        messageView = CatalogUtil.createTextView(this, "", 16.0f, false, -1);
        messageView.setGravity(Gravity.CENTER);
        root.addView(messageView);
        setContentView(root);
        setMode(AppState.loginStatus == 1 ? 1 : 0);
        if (getIntent().getBooleanExtra("AUTO_LOGIN", false)) {
            setInputsEnabled(false);
            setLoading(true);
            new Thread(new LockRunnable(this, getApplicationContext(), true, mode == 1, 0)).start();
        }
    }

    private TextView button(String text, int action, float scale) {
        TextView view = CatalogUtil.createTextView(this, text, 18.0f, true, -1);
        int pad = (int) (12 * scale);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setFocusable(true);
        view.setClickable(true);
        view.setBackground(CatalogUtil.createStateDrawable(this, 0xFF2A3550, 0xFF3D7BFF, 10.0f, 0));
        view.setOnClickListener(new LoginClickListener(this, action));
        return view;
    }

    private EditText field(String hint, int inputType) {
        EditText view = new EditText(this);
        view.setHint(hint);
        view.setInputType(inputType);
        view.setSingleLine(true);
        view.setTextColor(-1);
        view.setHintTextColor(0xFF8A94A8);
        view.setOnEditorActionListener(new LoginEditorActionListener(this, 0));
        return view;
    }

    public void setMode(int mode) {
        this.mode = mode;
        codeField.setVisibility(mode == 1 ? View.GONE : View.VISIBLE);
        userField.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        passField.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
        (mode == 1 ? userField : codeField).requestFocus();
    }

    public void setLoading(boolean loading) {
        loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    public void setInputsEnabled(boolean enabled) {
        codeField.setEnabled(enabled);
        userField.setEnabled(enabled);
        passField.setEnabled(enabled);
        loginButton.setEnabled(enabled);
    }

    public void startCodeLogin() {
        AppState.activationCode = codeField.getText().toString().trim();
        messageView.setText("");
        setInputsEnabled(false);
        setLoading(true);
        new Thread(new LoginTask(this, 0)).start();
    }

    public void startXtreamLogin() {
        AppState.loginStatus = 1;
        AppState.sessionTag = userField.getText().toString().trim();
        AppState.accountHint = passField.getText().toString();
        messageView.setText("");
        setInputsEnabled(false);
        setLoading(true);
        new Thread(new TaskRunnable(this, 10, AppState.sessionTag, AppState.accountHint)).start();
    }

    public Class<?> getHomeClass() {
        return EngineHelper.isCarMode(this) ? CarHomeActivity.class : EngineHelper.isKidsModeOn() ? KidsHomeActivity.class
                : "modern".equals(AppState.getHomeTheme()) ? HomeActivityV2.class : HomeActivity.class;
    }

    public void copyInitialExtras(Intent intent) {
        Bundle extras = getIntent().getExtras();
        if (extras == null) return;
        for (String key : new String[]{"INITIAL_MODE", "INITIAL_HISTORY", "INITIAL_HISTORY_CHN_ID", "INITIAL_VOD_ID"}) {
            Object value = extras.get(key);
            if (value instanceof Integer) intent.putExtra(key, (Integer) value);
            else if (value instanceof Boolean) intent.putExtra(key, (Boolean) value);
        }
    }

    /** Account mode: loads the lists in the background; the last loader to finish writes the catalogue file. */
    public void startLoaders(long catalogAgeMillis) {
        Context context = getApplicationContext();
        DelayedTask done = new DelayedTask(new AtomicInteger(3), context, System.currentTimeMillis() - catalogAgeMillis, 0);
        new Thread(new FetchTask(done, 0)).start();
        new Thread(new FetchTask(done, 1)).start();
        new Thread(new TaggedRunnable(24, context, done)).start();
    }
}
