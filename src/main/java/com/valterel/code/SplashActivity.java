package com.valterel.code;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.golden8k.iptv.car.R;

import java.io.File;

import unnamed.CatalogUtil;
import unnamed.CrashLogHandler;
import unnamed.DispatchRunnable3;
import unnamed.DispatchRunnable4;
import unnamed.ViewActionRunnable;

/**
 * Launcher. Installs the crash log, then restores the saved session off the main thread
 * (DispatchRunnable4 #18) and hands over to the home screen or to login (DispatchRunnable2 #3).
 * Without a saved session it goes straight to login (DispatchRunnable3 #9).
 */
public class SplashActivity extends Activity {
    public static final int DEFAULT_FLAGS = 0;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogHandler(this, new File(getFilesDir(), "crash.log"), Thread.getDefaultUncaughtExceptionHandler()));
        float scale = CatalogUtil.getUiScale(this);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xFF0B1220);
        TextView title = CatalogUtil.createTextView(this, getString(R.string.vx_brand), 34.0f, true, -1);
        title.setGravity(Gravity.CENTER);
        title.setVisibility(View.INVISIBLE);
        root.addView(title);
        ProgressBar progress = new ProgressBar(this);
        progress.setVisibility(View.GONE);
        root.addView(progress, new LinearLayout.LayoutParams((int) (48 * scale), (int) (48 * scale)));
        setContentView(root);
        mainHandler.post(new ViewActionRunnable(title, 2));
        mainHandler.postDelayed(new DispatchRunnable3(progress, 8), 800L);
        SharedPreferences prefs = getSharedPreferences("user_info", MODE_PRIVATE);
        if (prefs.getString("active_code", "").isEmpty() && prefs.getString("xt_user", "").isEmpty()) {
            mainHandler.postDelayed(new DispatchRunnable3(this, 9), 1200L);
        } else {
            new Thread(new DispatchRunnable4(18, this, getApplicationContext())).start();
        }
    }
}
