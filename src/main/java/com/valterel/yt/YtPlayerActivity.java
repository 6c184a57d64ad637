/*
 * Full-screen video player: onCreate builds a VideoInfo from the intent's "video" JSON extra, or
 * else from a "url" extra or the intent data, then queues a background task on the single-thread
 * executor. startPlayback reads the videoInfo JSON and returns while it is null. Once it has data,
 * it picks HLS unless forceProgressive is set; otherwise it merges the best progressive video and
 * audio URLs, or falls back to a muxed stream. It then builds an ExoPlayer capped by the
 * "max_height" preference. onStop saves progress to "yt_history", remembers resumePosition and
 * releases the player, and onStart rebuilds it while no error is shown; remote keys drive quality,
 * seeking and control hiding.
 */
package com.valterel.yt;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsController;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.TrackSelectionParameters;
import androidx.media3.common.Tracks;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.hls.HlsMediaSource;
import androidx.media3.exoplayer.source.BaseMediaSource;
import androidx.media3.exoplayer.source.MergingMediaSource;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.ui.PlayerView;

import com.golden8k.iptv.car.R;

import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.ThemedDialogBuilder;
import unnamed.EngineHelper;
import unnamed.AppHelper;
import unnamed.SystemBarsHelper;
import unnamed.ActivityActionTask;
import unnamed.VideoInfo;
import unnamed.YtPlayerTask;
import unnamed.YtPlayerListener;

@UnstableApi
public class YtPlayerActivity extends Activity {

    public static final int NO_FLAGS = 0;

    public PlayerView playerView;
    public View loadingView, errorBox;
    public TextView errorText;
    public TextView seekHint;
    /**
     * A single worker runs background work one task at a time; onDestroy shuts it down with
     * shutdownNow, which interrupts a running task and drops queued ones.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Picks the audio entry with the highest score and returns its "u" URL. The score is the "b"
     * value plus 100000 for "orig" and 10000 for "m4a", so the original track beats any m4a, and
     * m4a beats plain bitrate below 10000. Example: {b:128, m4a} scores 10128 and {b:64, orig}
     * scores 100064, so the second wins. Entries without a URL are skipped, and on a tie the
     * earlier entry stays because the comparison is strict. A null or empty array, or one with no
     * usable URL, gives null.
     */
    public static String pickBestAudioUrl(JSONArray audio) {
        if (audio == null) return null;
        JSONObject best = null;
        int bestScore = Integer.MIN_VALUE;
        for (int i = 0; i < audio.length(); i++) {
            JSONObject a = audio.optJSONObject(i);
            if (a == null || a.optString("u").isEmpty()) continue;
            int score = a.optInt("b");
            if (a.optBoolean("orig")) score += 100000;
            if (a.optBoolean("m4a")) score += 10000;
            if (score > bestScore) { bestScore = score; best = a; }
        }
        return best != null ? best.optString("u") : null;
    }

    public JSONObject videoInfo;
    public VideoInfo videoItem;
    public ExoPlayer player;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public SharedPreferences prefs;
    public long resumePosition = -1;            // позиция для восстановления
    public boolean usingHls;                    // играет ли сейчас HLS-поток
    public boolean forceProgressive;            // играть прогрессивный поток вместо HLS
    public boolean finished;

    /**
     * Chooses in three tiers: the tallest mp4 at or below the cap, else the tallest of any format
     * at or below the cap, else the smallest overall. Example: with cap 720 and entries 1080 mp4,
     * 720 webm and 480 mp4, the 480 mp4 wins over the taller webm. An entry without "h" counts as
     * height 0, so it always fits under the cap. This needs prefs, which is set in onCreate.
     */
    public final String pickVideoUrl(JSONArray video) {
        if (video == null) return null;
        int cap = prefs.getInt("max_height", 0);
        if (cap <= 0) cap = 1080; // по умолчанию не выше 1080p
        JSONObject best = null, fallback = null, smallest = null;
        for (int i = 0; i < video.length(); i++) {
            JSONObject v = video.optJSONObject(i);
            if (v == null || v.optString("u").isEmpty()) continue;
            int h = v.optInt("h");
            if (h <= cap && v.optBoolean("mp4") && (best == null || h > best.optInt("h"))) best = v;
            if (h <= cap && (fallback == null || h > fallback.optInt("h"))) fallback = v;
            if (smallest == null || h < smallest.optInt("h")) smallest = v;
        }
        JSONObject pick = best != null ? best : (fallback != null ? fallback : smallest);
        return pick != null ? pick.optString("u") : null;
    }

    /** Ограничивает высоту видео под выбранное качество (0 = авто, без ограничений). */
    public final void applyMaxHeight(int maxH) {
        if (player == null) return;
        TrackSelectionParameters.Builder b = player.getTrackSelectionParameters().buildUpon();
        if (maxH > 0) b.setMaxVideoSize(Integer.MAX_VALUE, maxH); else b.clearVideoSizeConstraints();
        player.setTrackSelectionParameters(b.build());
    }

    /** Диалог выбора качества (список треков видеопотока). */
    public final void showQualityDialog() {
        if (player == null) return;
        TreeSet<Integer> heights = new TreeSet<>();
        for (Tracks.Group g : player.getCurrentTracks().getGroups()) {
            if (g.getType() != C.TRACK_TYPE_VIDEO) continue;
            for (int i = 0; i < g.length; i++) {
                Format f = g.getTrackFormat(i);
                if (g.isTrackSupported(i) && f.height > 0) heights.add(f.height);
            }
        }
        int cur = prefs.getInt("max_height", 0);
        ThemedDialogBuilder dlg = new ThemedDialogBuilder(this, getString(R.string.yt_quality));
        Button first = dlg.addOptionButton(dlg.messageLayout,
                getString(R.string.yt_quality_auto), cur == 0, new YtPlayerTask(this, 3));
        for (int h : heights.descendingSet()) {
            Button b = dlg.addOptionButton(dlg.messageLayout, h + "p", cur == h, new ActivityActionTask(h, 1, this));
            if (cur == h) first = b;
        }
        dlg.addActionButton(getString(R.string.yt_close));
        dlg.showDialog(first);
    }

    /** Сохраняет позицию просмотра (для VOD). completed=true — пометить просмотренным целиком. */
    public final void saveProgress(boolean completed) {
        // Live items are never recorded. A stored position under 10 s counts as 0, and a position
        // within the last 20 s marks the video done and resets it. Example: with a duration of 600
        // s, 590 s is done and stores position 0; 300 s stores 300; 5 s stores 0. With
        // completed=true the position equals the duration, so the video is done whenever the
        // duration is known (greater than 0).
        VideoInfo item = videoItem;
        if (item == null || item.live) return;
        // Длительность берём из плеера, иначе из date
        long durSec = item.date;
        if (player != null && player.getDuration() > 0) durSec = player.getDuration() / 1000L;
        long posSec = completed ? durSec : (player != null ? player.getCurrentPosition() / 1000L : 0);
        // With no player, only a completed call is written, and it uses item.date as the duration.
        if (player == null && !completed) return;
        SharedPreferences.Editor ed = getSharedPreferences("yt_history", MODE_PRIVATE).edit();
        boolean done = durSec > 0 && posSec > durSec - 20;
        // досмотренное — сбрасываем позицию; иначе сохраняем (кроме совсем начального)
        ed.putLong("pos_" + item.getVideoId(), done ? 0 : (posSec >= 10 ? posSec : 0));
        ed.putBoolean("done_" + item.getVideoId(), done);
        ed.apply();
    }

    /**
     * Detaches the view before releasing the player, and clears the field so that the null checks
     * elsewhere, and startPlayback's guard, see that no player exists.
     */
    public final void releasePlayer() {
        if (player == null) return;
        playerView.setPlayer(null);
        player.release();
        player = null;
    }

    public final void hideSystemUi() {
        // API 30 and up hide the bars through the insets controller; older versions use the legacy
        // immersive-sticky flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowInsetsController ic = getWindow().getInsetsController();
            if (ic != null) {
                ic.hide(WindowInsets.Type.systemBars());
                SystemBarsHelper.applyBarsBehavior(ic);
            }
        } else {
            //noinspection deprecation
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    @Override
    public final void attachBaseContext(Context context) {
        super.attachBaseContext(AppHelper.wrapLocale(context, Float.MAX_VALUE));
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Экран не гаснет, пока открыт плеер
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.yt_player);
        // The "yt_ui" preferences hold "max_height", which pickVideoUrl, showQualityDialog and
        // startPlayback read, so this must run before any of them.
        prefs = getSharedPreferences("yt_ui", MODE_PRIVATE);
        playerView = findViewById(R.id.player);
        loadingView = findViewById(R.id.loading);
        errorBox = findViewById(R.id.error_box);
        errorText = findViewById(R.id.error);
        seekHint = findViewById(R.id.seek_hint);

        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_err_update).setOnClickListener(v -> EngineHelper.startEngineUpdate(this, new YtPlayerTask(this, 2)));
        View qualityBtn = playerView.findViewById(R.id.tube_quality);
        // The quality button may be absent from the controller layout, hence the null check.
        if (qualityBtn != null) qualityBtn.setOnClickListener(v -> showQualityDialog());

        String videoJson = getIntent().getStringExtra("video");
        VideoInfo item = null;
        boolean parsed = false;
        if (videoJson != null) {
            // Malformed JSON leaves parsed false, so the URL path below is tried instead.
            try { item = VideoInfo.fromJson(new JSONObject(videoJson)); parsed = true; } catch (Exception ignored) { item = null; }
        }
        if (!parsed) {
            String url = getIntent().getStringExtra("url");
            // The "url" extra takes precedence over the intent's data URI; the title extra is
            // optional.
            if (url == null && getIntent().getData() != null) url = getIntent().getData().toString();
            if (url != null) {
                item = new VideoInfo();
                item.url = url;
                String title = getIntent().getStringExtra("title");
                if (title != null) item.title = title;
            }
        }
        videoItem = item;
        // With nothing to play, the activity closes before any background task is queued.
        if (videoItem == null || videoItem.url.isEmpty()) { finish(); return; }

        TextView tubeTitle = playerView.findViewById(R.id.tube_title);
        if (tubeTitle != null) tubeTitle.setText(videoItem.title);

        // The loading view stays up and the error box hidden until the background task delivers a
        // result.
        loadingView.setVisibility(View.VISIBLE);
        errorBox.setVisibility(View.GONE);
        // Информацию о потоке загружаем в фоновом потоке
        executor.execute(new YtPlayerTask(this, 4));
    }

    /** Останавливаем фоновую загрузку и освобождаем плеер. */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Interrupts any stream-info load still running, so it stops working for a destroyed
        // activity.
        executor.shutdownNow();
        releasePlayer();
    }

    @Override
    public final void onStart() {
        super.onStart();
        hideSystemUi();
        // После возврата из фона создаём плеер заново (он освобождается в onStop)
        if (videoInfo != null && player == null && errorBox.getVisibility() != View.VISIBLE) {
            startPlayback();
        }
    }

    /** При уходе в фон — сохраняем позицию и освобождаем плеер и ресурсы. */
    @Override
    public final void onStop() {
        super.onStop();
        // The order matters: progress and position are read while the player is still alive, and
        // only then is it released.
        if (player != null) {
            saveProgress(false);
            resumePosition = player.getCurrentPosition();
            releasePlayer();
        }
    }

    /**
     * Управление плеером с пульта (KeyEvent на уровне активити):
     *  • MENU / SETTINGS — выбор качества;
     *  • ◀▶ (когда контролы скрыты) и клавиши перемотки — ⏪/⏩ на ±10 с;
     *  • BACK при показанных контролах — прячет их.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        boolean down = event.getAction() == KeyEvent.ACTION_DOWN;

        // Keys are intercepted only while a player exists and no error is shown; otherwise the
        // default handling lets the error screen's buttons work normally.
        if (errorBox.getVisibility() != View.VISIBLE && player != null) {
            // Диалог открываем по отпусканию клавиши; нажатие тоже поглощаем.
            if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SETTINGS) {
                // Both the press and the release are consumed so that default handling never sees
                // the key, and the dialog opens once, on release.
                if (!down) showQualityDialog();
                return true;
            }

            // Перемотка ±10 с (не для эфира); при показанных контролах ◀▶ остаются для навигации по ним.
            boolean isSeekKey = keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                    || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND;
            // Left/right seek only while the controls are hidden, so they can still move focus
            // among visible controls; the media fast-forward and rewind keys seek at any time.
            // Live items fall through to default handling.
            if (isSeekKey && !videoItem.live
                    && (!playerView.isControllerFullyVisible()
                        || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND)) {
                // Seeking happens on each press, so auto-repeat presses keep stepping 10 s, while
                // the release is just consumed.
                if (down) {
                    boolean back = keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND;
                    if (back) player.seekBack(); else player.seekForward();
                    seekHint.setText((back ? getString(R.string.yt_seek_back) : getString(R.string.yt_seek_fwd))
                            + "   " + AppHelper.formatDuration(Math.max(0, player.getCurrentPosition()) / 1000));
                    seekHint.setVisibility(View.VISIBLE);
                    // Removing the task before reposting keeps only one pending callback, so the
                    // 1200 ms delay restarts from the latest seek.
                    handler.removeCallbacks(hideSeekHintTask);
                    handler.postDelayed(hideSeekHintTask, 1200);
                }
                return true;
            }

            // «Назад» — только прячет показанную строку управления (а не закрывает плеер).
            if (keyCode == KeyEvent.KEYCODE_BACK && playerView.isControllerFullyVisible()) {
                // Back is consumed in both phases so it hides the controls on release instead of
                // closing the player.
                if (!down) playerView.hideController();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * One shared instance, so removeCallbacks in dispatchKeyEvent matches the task that was posted
     * earlier.
     */
    public final YtPlayerTask hideSeekHintTask = new YtPlayerTask(this, 1);

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The bars are hidden again whenever the window regains focus, because they can reappear
        // while another window holds focus.
        if (hasFocus) hideSystemUi();
    }

    /** Строит медиа-источник из информации о потоке и запускает воспроизведение. */
    public final void startPlayback() {
        // Safe to call repeatedly: it returns until stream info exists and while a player is
        // already built.
        if (videoInfo == null || player != null) return;
        // All sources share this HTTP factory: connects time out after 15 s, reads after 20 s, and
        // redirects between http and https are followed.
        DefaultHttpDataSource.Factory dsf = new DefaultHttpDataSource.Factory()
                .setUserAgent("Mozilla/5.0 (Windows NT 10.0; Win64; x64; rv:128.0) Gecko/20100101 Firefox/128.0")
                .setAllowCrossProtocolRedirects(true)
                .setConnectTimeoutMs(15000).setReadTimeoutMs(20000);

        BaseMediaSource mediaSource = null;
        String hls = videoInfo.optString("hls");
        usingHls = false;
        // HLS is used only if the "hls" string is non-empty and progressive playback has not been
        // forced; usingHls records which path was taken.
        if (!forceProgressive && !hls.isEmpty()) {
            mediaSource = new HlsMediaSource.Factory(dsf).createMediaSource(MediaItem.fromUri(Uri.parse(hls)));
            usingHls = true;
        } else {
            ProgressiveMediaSource.Factory pf = new ProgressiveMediaSource.Factory(dsf);
            String vUrl = pickVideoUrl(videoInfo.optJSONArray("video"));
            String aUrl = pickBestAudioUrl(videoInfo.optJSONArray("audio"));
            if (vUrl != null && aUrl != null) {
                // The true flag tells the merging source to adjust period time offsets so that the
                // separate video and audio streams line up.
                mediaSource = new MergingMediaSource(true,
                        pf.createMediaSource(MediaItem.fromUri(vUrl)),
                        pf.createMediaSource(MediaItem.fromUri(aUrl)));
            } else {
                // The muxed list is filtered by the same height cap and mp4 preference as separate
                // video.
                String mUrl = pickVideoUrl(videoInfo.optJSONArray("muxed"));
                if (mUrl != null) mediaSource = pf.createMediaSource(MediaItem.fromUri(mUrl));
            }
        }

        // Having no source at all shows the failure screen, which also starts an engine update.
        if (mediaSource == null) { showError(R.string.yt_video_failed); return; }

        // The 10 s increments are what seekBack and seekForward use in dispatchKeyEvent.
        player = new ExoPlayer.Builder(this)
                .setSeekBackIncrementMs(10000).setSeekForwardIncrementMs(10000)
                .build();
        // This caps adaptive tracks such as HLS; for progressive streams pickVideoUrl has already
        // applied the cap, and 0 here clears any limit.
        applyMaxHeight(prefs.getInt("max_height", 0));
        player.addListener(new YtPlayerListener(this));
        playerView.setPlayer(player);
        // Keeps the last frame on screen while the player resets, instead of blanking the view.
        playerView.setKeepContentOnPlayerReset(true);
        player.setMediaSource(mediaSource);
        // The seek is issued before prepare so that a rebuilt player starts at the saved point;
        // resetting to -1 stops a later rebuild from seeking again unless onStop stores a new
        // position.
        if (resumePosition > 0 && !videoItem.live) player.seekTo(resumePosition);
        resumePosition = -1;
        player.setPlayWhenReady(true);
        player.prepare();
    }

    public final void showError(int resId) {
        // Releasing the player here, together with the visible error box, stops onStart from
        // restarting playback.
        releasePlayer();
        loadingView.setVisibility(View.GONE);
        errorText.setText(resId);
        errorBox.setVisibility(View.VISIBLE);
        View backBtn = findViewById(R.id.btn_back);
        // Focus is requested in a post so it lands after layout, leaving the remote on the back
        // button.
        backBtn.post(backBtn::requestFocus);
        // Если видео не удалось открыть, предлагаем обновить движок
        if (resId == R.string.yt_video_failed) {
            EngineHelper.startEngineUpdate(this, new YtPlayerTask(this, 2));
        }
    }
}
