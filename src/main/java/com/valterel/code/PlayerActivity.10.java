package com.valterel.code;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import com.valterel.util.BgPlayService;
import java.util.ArrayList;
import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import unnamed.ActivityListener;
import unnamed.AppState;
import unnamed.Category;
import unnamed.CategoryAdapter;
import unnamed.ChannelItem2;
import unnamed.EngineHelper;
import unnamed.PlayerRefreshReceiver;
import unnamed.PlayerStateHelper;
import unnamed.PlayerTickTask;
import unnamed.PlayerUiRunnable;

@OptIn(markerClass = UnstableApi.class)
public class PlayerActivity extends Activity implements View.OnKeyListener, ActivityListener {

    public int selectedId;

    public ChannelItem2 currentItem;
    public MediaPlayer mediaPlayer = null;
    public TextView hintText;
    public SurfaceView videoSurface;
    public GestureDetector gestureDetector;
    public SeekBar seekBar;

    public View overlayView2;
    public long lastPositionMs = 0L;
    public Boolean hasSubtitles = Boolean.FALSE;
    public PlayerRefreshReceiver pipReceiver;
    public int categoryIndex;

    public AudioManager audioManager;

    public boolean isFullscreen, isMuted;
    public final ArrayList catItems = new ArrayList<>();
    public int subCategoryIndex;
    public int channelIndex;

    public final ArrayList groupItems = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());

    public LinearLayout controlsView, bottomBar2;
    public CategoryAdapter categoryAdapter;
    public final ArrayList gridItems = new ArrayList<>();
    public View hintView, loadingView;
    public TextView nowText;
    public TextView nextText;
    public Category currentCategory;
    public FrameLayout frameContainer;
    public EditText searchInput;
    public TextView positionLabel, durationLabel;
    public ImageView posterView;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler stateHandler = new Handler(Looper.getMainLooper());
    public int resumeChannelId = -1;
    public final PlayerUiRunnable hideControlsTask = new PlayerUiRunnable(this, 11);
    public long bufferStart = 0L;
    public long bufferEnd = 0L;
    public int contentType = -1;
    public int resumeMode = -1;
    public int initialCatId = -1;
    public int initialVodId = -1;

    public boolean hasInitialCat = false;
    public boolean autoChannelSwitch = false;
    public boolean autoChannelActive = false;
    public LibVLC vlcInstance;
    public final Handler positionHandler = new Handler(Looper.getMainLooper());
    public final Handler bufferHandler = new Handler(Looper.getMainLooper());
    public ArrayList mediaTracks = null;
    public boolean hasError = false;
    public boolean viewsAttached = false;
    public final PlayerTickTask tickTask = new PlayerTickTask(this, 4);
    public boolean shouldResume = true;

    @Override
    public final void onDestroy() {
        // Queued callbacks are cleared before release so none of them runs against a released
        // player.
        handler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        positionHandler.removeCallbacksAndMessages(null);
        uiHandler.removeCallbacksAndMessages(null);
        releasePlayerView();
        // onStop may already have released the player, so release runs again only if something is
        // left.
        if (mediaPlayer != null || vlcInstance != null) releaseResources();
        // Encerra o áudio em segundo plano do modo carro
        if (EngineHelper.isCarMode(this)) { audioOnly = false; isMovieMode = false; BgPlayService.clearPlayback(this); }
        super.onDestroy();
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) return onKeyDown(keyCode, event);
        if (event.getAction() == KeyEvent.ACTION_UP) {
            if ((keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD || keyCode == KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD) ||
                    (keyCode == KeyEvent.KEYCODE_MEDIA_REWIND || keyCode == KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD)) {
                // With no known duration there is nothing to map the bar onto, so no seek is done.
                if (bufferStart <= 0) return false;
                // hasSubtitles is TRUE while a rewind or forward key is held, and is cleared when
                // the seek is committed.
                hasSubtitles = Boolean.FALSE;
                // bufferStart is in seconds and progress is a percentage, so this converts the bar
                // position to milliseconds. For example, 5400 s at 25% gives 1350 s, which is
                // 1,350,000 ms.
                long newPos = (int) (bufferStart * (long) seekBar.getProgress() / 100) * 1000;
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.setTime(newPos);
                    } catch (Exception e) {
                        // posição inválida - ignorada
                    }
                }
                showTemporaryOverlay();
                setControlsVisibility(View.VISIBLE);
                bufferEnd = 0;
            }
        }
        return false;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sessão ativa: só repassa as teclas aceitas por isMediaKeyCode
        if (isSessionActive()) {
            // While a session is active, every key that is not a media key is consumed here and
            // goes no further.
            if (isMediaKeyCode(keyCode)) return super.onKeyDown(keyCode, event);
            return true;
        }

        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
            case KeyEvent.KEYCODE_INFO:
                if (controlsView.getVisibility() == View.VISIBLE) {
                    controlsView.setVisibility(View.GONE);
                    setControlsVisibility(View.VISIBLE);
                    bufferEnd = getPlaybackPosition();
                    return true;
                }
                refreshBrowser();
                return true;

            // Key code 228 is handled the same as SEARCH.
            case 228:
            case KeyEvent.KEYCODE_SEARCH:
                if (controlsView.getVisibility() == View.VISIBLE) {
                    if (searchInput != null) {
                        searchInput.requestFocus();
                        InputMethodManager handle = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (handle != null) {
                            handle.showSoftInput(searchInput, 0);
                        }
                        return true;
                    }
                }
                // With hidden controls or no search field, the key goes to default handling.
                return false;

            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE: // Altera entre reproduzir e pausar
                if (mediaPlayer != null) {
                    if (mediaPlayer.isPlaying()) pausePlayback();
                    else if (mediaPlayer.getPlayerState() == Media.State.Paused) {
                        resumePlayback();
                    } else {
                        // When the player is neither playing nor paused, the current item is
                        // prepared again.
                        prepareItemPlayback(false);
                    }
                }
                setControlsVisibility(View.VISIBLE);
                bufferEnd = getPlaybackPosition();
                return true;

            case KeyEvent.KEYCODE_MEDIA_STOP:
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    stopPlayback();
                    return true;
                }
                // STOP is consumed even when nothing is playing.
                return true;

            case KeyEvent.KEYCODE_MEDIA_PLAY: {
                if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
                    if (mediaPlayer.getPlayerState() == Media.State.Paused) resumePlayback();
                    else prepareItemPlayback(false);
                    setControlsVisibility(View.VISIBLE);
                    bufferEnd = getPlaybackPosition();
                    return true;
                }
                return true;
            }

            case KeyEvent.KEYCODE_MEDIA_PAUSE: {
                if (mediaPlayer != null && mediaPlayer.getPlayerState() == Media.State.Playing) {
                    pausePlayback();
                    setControlsVisibility(View.VISIBLE);
                    bufferEnd = getPlaybackPosition();
                    return true;
                }
                return true;
            }

            case KeyEvent.KEYCODE_CHANNEL_UP:
            case KeyEvent.KEYCODE_MEDIA_NEXT:
            case KeyEvent.KEYCODE_PAGE_UP:
            case KeyEvent.KEYCODE_DPAD_UP:
                // With the controls visible, returning false leaves the key to the controls
                // themselves.
                if (controlsView.getVisibility() == View.VISIBLE) return false;
                // Controles ocultos: fora do modo ao vivo, apenas mostra os controles
                if (contentType != 0) {
                    setControlsVisibility(View.VISIBLE);
                    bufferEnd = getPlaybackPosition();
                    return true;
                }
                // If skipTrack handles the key, the channel does not change.
                boolean up1 = skipTrack(1);
                if (up1) return true;
                selectedId = categoryIndex;
                // liveCategory is updated only for category indices 2 and above that are within
                // catItems.
                if (categoryIndex >= 2 && categoryIndex < catItems.size()) {
                    AppState.liveCategory = (Category) catItems.get(selectedId);
                }
                int nextIndex = channelIndex + 1;
                // There is no wrap-around. At the last channel the key is consumed and nothing
                // changes, and going down stops at index 0.
                if (currentCategory == null || nextIndex >= currentCategory.subItems.size()) {
                    return true;
                }
                channelIndex = nextIndex;
                prepareItemPlayback(false);
                setControlsVisibility(View.VISIBLE);
                bufferEnd = getPlaybackPosition();
                return true;

            case KeyEvent.KEYCODE_CHANNEL_DOWN:
            case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
            case KeyEvent.KEYCODE_PAGE_DOWN:
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (controlsView.getVisibility() == View.VISIBLE) return false;
                // Controles ocultos: fora do modo ao vivo, apenas mostra os controles
                if (contentType != 0) {
                    setControlsVisibility(View.VISIBLE);
                    bufferEnd = getPlaybackPosition();
                    return true;
                }
                boolean down1 = skipTrack(-1);
                if (down1) return true;
                if (channelIndex > 0) {
                    channelIndex--;
                    prepareItemPlayback(false);
                    setControlsVisibility(View.VISIBLE);
                    bufferEnd = getPlaybackPosition();
                }
                return true;

            case KeyEvent.KEYCODE_MEDIA_REWIND:
            case KeyEvent.KEYCODE_MEDIA_SKIP_BACKWARD:
                if (mediaPlayer != null && mediaPlayer.isPlaying()
                        && mediaPlayer.isSeekable() && bufferStart > 0) {
                    hasSubtitles = Boolean.TRUE;
                    setControlsVisibility(View.VISIBLE);
                    bufferEnd = getPlaybackPosition() + 1000;
                    // Atualiza UI imediatamente para seek suave
                    int prRew = Math.max(0, seekBar.getProgress() - 1);
                    seekBar.setProgress(prRew);
                    long bufPosSec = (long)(bufferStart * prRew / 100);
                    // Labels switch to h:mm:ss from one hour up. For example, 7200 s at 51% is
                    // 3672 s, shown as "1:01:12", while 600 s at 30% is 180 s, shown as "03:00".
                    if (bufPosSec >= 3600) {
                        positionLabel.setText(String.format("%d:%02d:%02d", bufPosSec / 3600, bufPosSec % 3600 / 60, bufPosSec % 60));
                    } else {
                        positionLabel.setText(String.format("%02d:%02d", bufPosSec / 60, bufPosSec % 60));
                    }
                }
                // Rewind and forward only move the bar and the label while the key is held. The
                // real setTime happens on key release in onKey.
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
            case KeyEvent.KEYCODE_MEDIA_SKIP_FORWARD:
                if (mediaPlayer != null && mediaPlayer.isPlaying()
                        && mediaPlayer.isSeekable() && bufferStart > 0) {
                    hasSubtitles = Boolean.TRUE;
                    setControlsVisibility(View.VISIBLE);
                    bufferEnd = getPlaybackPosition() + 1000;
                    // Atualiza UI imediatamente para seek suave
                    int prFwd = seekBar.getProgress() + 1;
                    seekBar.setProgress(prFwd);
                    long bufPosSec = (long)(bufferStart * prFwd / 100);
                    if (bufPosSec >= 3600) {
                        positionLabel.setText(String.format("%d:%02d:%02d", bufPosSec / 3600, bufPosSec % 3600 / 60, bufPosSec % 60));
                    } else {
                        positionLabel.setText(String.format("%02d:%02d", bufPosSec / 60, bufPosSec % 60));
                    }
                }
                // Unlike rewind, forward returns false, so the event also reaches default handling
                // after the preview update.
                return false;

            case KeyEvent.KEYCODE_DPAD_LEFT:
                if (controlsView.getVisibility() == View.VISIBLE) return false;
                // Left and right seek by 10 s only for non-live content with a known duration.
                // Otherwise they change the volume.
                if (contentType != 0 && mediaPlayer != null && bufferStart > 0) {
                    seekBy(-10000L);
                    return true;
                }
                audioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.FLAG_PLAY_SOUND);
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (controlsView.getVisibility() == View.VISIBLE) return false;
                if (contentType != 0 && mediaPlayer != null && bufferStart > 0) {
                    seekBy(10000L);
                    return true;
                }
                audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
                return true;

            case KeyEvent.KEYCODE_BACK:
                onBackPressed();
                return true;

            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_NUMPAD_ENTER: {
                // While an overlay or the controls are visible, OK is left to them.
                if (overlayView2 != null && overlayView2.getVisibility() == View.VISIBLE) return false;
                if (controlsView.getVisibility() == View.VISIBLE) return false;
                // Fora do modo ao vivo: OK alterna entre pausar e continuar
                if (contentType != 0 && mediaPlayer != null) {
                    boolean toggled = true;
                    try {
                        if (mediaPlayer.isPlaying()) pausePlayback();
                        else if (mediaPlayer.getPlayerState() == Media.State.Paused) resumePlayback();
                        else toggled = false;
                    } catch (Exception e) {
                        // A player that is neither playing nor paused, or that throws, falls
                        // through to the live and browser handling below.
                        toggled = false;
                    }
                    if (toggled) {
                        setControlsVisibility(View.VISIBLE);
                        try {
                            bufferEnd = mediaPlayer.getTime();
                        } catch (Exception e) {
                            bufferEnd = 0L;
                        }
                        return true;
                    }
                }
                if (contentType == 0) {
                    // A short OK press opens the channel list and a long press opens the quality
                    // dialog. isFullscreen marks a pending press, isMuted records whether the long
                    // press fired, and startTracking on the first down makes onKeyLongPress
                    // possible.
                    if (hasMultipleSources(currentItem)) {
                        if (event.getRepeatCount() == 0) {
                            event.startTracking();
                            isFullscreen = true;
                            isMuted = false;
                        }
                        return true;
                    }
                    refreshChannelList();
                    return true;
                }
                if (currentItem != null) {
                    setControlsVisibility(View.VISIBLE);
                    bufferEnd = getPlaybackPosition();
                    return true;
                }
                refreshBrowser();
                return true;
            }

            default:
                return false;
        } // end Switch
    } // end onKeyDown


    @Override
    public final boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
                && isFullscreen) {
            isMuted = true;
            showQualityDialog();
            return true;
        } else {
            return super.onKeyLongPress(keyCode, event);
        }
    } // end onKeyLongPress

    @Override
    public final boolean onKeyUp(int keyCode, KeyEvent event) {
        // Sessão ativa: só repassa as teclas aceitas por isMediaKeyCode
        if (isSessionActive()) {
            if (isMediaKeyCode(keyCode)) return super.onKeyUp(keyCode, event);
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
                && isFullscreen) {
            isFullscreen = false;
            // The list opens only if no long press fired and the key was not cancelled. Both flags
            // are cleared so the next press starts fresh.
            if (!isMuted && !event.isCanceled()) {
                refreshChannelList();
            }
            isMuted = false;
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    } // end onKeyUp

    public boolean audioOnly = false;
    public boolean isMovieMode = false;
    public boolean isLoadingMedia = false;

    @Override
    public final void onPause() {
        isResumed = false;
        // Modo carro: inicia áudio em background ao sair do app
        if (EngineHelper.isCarMode(this) && !isFinishing() && canPlayInline()) {
            String t = currentItem != null ? currentItem.title : "";
            BgPlayService.startPlayback(this, this, t != null ? t : "", new PlayerUiRunnable(this, 1));
        }
        // PiP is entered on pause only within 3 s of lastPauseTime. Failures to enter PiP are
        // ignored so onPause always completes.
        if (!isFinishing() && supportsPictureInPicture() && canShowControls() && !isInPipMode()
                && SystemClock.uptimeMillis() - lastPauseTime < 3000L) {
            try { enterPip(); } catch (Exception ignored) {}
        }
        super.onPause();
    }


    public long lastPipExitTime = 0L;
    /** true entre onResume e onPause */
    public boolean isResumed = false;
    public long lastPauseTime = 0L;

    @Override
    public final void onPictureInPictureModeChanged(boolean isInPipMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPipMode, newConfig);

        if (isInPipMode) {
            // === ENTROU EM PIP ===
            // Esconde a interface, deixando só o vídeo
            controlsView.setVisibility(View.GONE);
            setControlsVisibility(View.GONE);
            frameContainer.setVisibility(View.GONE);
            hideHint();
            removeLoadingOverlay();

            // Esconde hints para não aparecer sobre o vídeo pequeno
            if (hintText != null) hintText.setVisibility(View.GONE);

            // Registra o receiver para Play/Pause via controles PiP
            if (pipReceiver == null) {
                pipReceiver = new PlayerRefreshReceiver(this);
                IntentFilter filter = new IntentFilter("com.valterel.iptv.PIP_PLAYPAUSE");

                // On Android 13 and later the receiver is registered as not exported, so only
                // broadcasts from inside this app reach it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) { // API 33
                    registerReceiver(pipReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    registerReceiver(pipReceiver, filter);
                }
            }

        } else {
            // === SAIU DE PIP ===
            lastPipExitTime = SystemClock.uptimeMillis();
            if (pipReceiver != null) {
                // unregisterReceiver throws if the receiver is not registered, so any failure is
                // swallowed.
                try { unregisterReceiver(pipReceiver); } catch (Exception e) {}
                pipReceiver = null;
            }
            // Se os controles sumiram, mostra de volta
            if (controlsView.getVisibility() != View.VISIBLE) {
                setControlsVisibility(View.VISIBLE);
            }
            bufferEnd = getPlaybackPosition();

        }
        getWindow().getDecorView().post(new PlayerUiRunnable(this, 4));
    }

    @Override
    public final void onResume() {
        super.onResume();
        isResumed = true;
        Handler tickHandler = handler;
        PlayerTickTask task = tickTask;
        // Removing the callback first keeps repeated resumes from stacking several tick loops. The
        // first tick runs 1 s later.
        tickHandler.removeCallbacks(task);
        tickHandler.postDelayed(task, 1000L);
        if (EngineHelper.isCarMode(this)) {
            BgPlayService.clearPlayback(this);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        if (audioOnly) {
            // Volta do áudio em segundo plano
            audioOnly = false;
            BgPlayService.clearPlayback(this);
            // If the player survived in the background with no error, only video output is
            // restored. The delayed task runs 1.5 s later, and a full re-prepare is skipped.
            if (mediaPlayer != null && isPlaybackActive() && !isMovieMode && !hasError) {
                isLoadingMedia = true;
                restoreVideoOutput();
                videoSurface.postDelayed(new PlayerUiRunnable(this, 5), 1500L);
                return;
            }
            long position = 0L;
            try {
                position = getPlaybackPosition();
            } catch (Exception e) {}
            isMovieMode = false;
            ChannelItem2 item = currentItem;
            if (item != null && channelIndex >= 0) {
                int mode = this.contentType;
                if (mode >= 0) {
                    // For non-live content, only positions past 3 s are kept as a resume point,
                    // tied to this item's id.
                    if (mode != 0 && position > 3000L) {
                        lastPositionMs = position;
                        resumeChannelId = item.id;
                    }
                    if (mediaPlayer == null) {
                        initPlayer();
                    } else {
                        reattachPlayer();
                    }
                    prepareItemPlayback(false);
                    return;
                }
            }
            if (mediaPlayer == null) {
                initPlayer();
            }
        } else {
            // && binds tighter than ||, so initPlayer runs when there is a resumable item, or
            // whenever the engine is not ready, even with no item.
            if (currentItem != null && channelIndex >= 0 && this.contentType >= 0 && shouldResume || !EngineHelper.isEngineReady(this)) {
                initPlayer();
            }
            if (currentItem != null && channelIndex >= 0 && this.contentType >= 0 && shouldResume) {
                prepareItemPlayback(false);
            }
        }
    }

    @Override
    public final void onStop() {
        boolean carMode = EngineHelper.isCarMode(this);
        boolean keepResume = false;
        // Audio-only is skipped within 1.5 s of leaving PiP, so the stop that follows a PiP close
        // does not start background audio.
        if (carMode && !isFinishing() && !isChangingConfigurations() && canPlayInline() && SystemClock.uptimeMillis() - lastPipExitTime > 1500L) {
            // Continua só com áudio: desliga a trilha de vídeo e solta as views
            audioOnly = true;
            isLoadingMedia = false;
            cancelUpdates();
            removeLoadingOverlay();
            MediaPlayer player = mediaPlayer;
            if (player != null) {
                try {
                    player.setVideoTrackEnabled(false);
                } catch (Exception e) {}
                try {
                    mediaPlayer.getVLCVout().detachViews();
                } catch (Exception e) {}
                viewsAttached = false;
            }
            // This early return skips saving progress, the prefs write and releaseResources, so
            // the player keeps running for background audio.
            super.onStop();
            return;
        }
        if (EngineHelper.isCarMode(this)) {
            BgPlayService.clearPlayback(this);
        }
        try {
            // shouldResume is true when playback is active, or when it is idle but the controls
            // are hidden. It is false when idle with the controls showing, and true on any
            // exception.
            if (mediaPlayer == null || !isPlaybackActive()) {
                View controls = this.controlsView;
                if (controls != null && controls.getVisibility() != View.VISIBLE) {
                    keepResume = true;
                }
            } else {
                keepResume = true;
            }
            shouldResume = keepResume;
        } catch (Exception e) {
            shouldResume = true;
        }
        try {
            // The position must be read before stopPlayback and releaseResources below, otherwise
            // it is lost.
            lastPositionMs = getPlaybackPosition();
        } catch (Exception e) {
            lastPositionMs = 0L;
        }
        saveProgress();
        cancelUpdates();
        removeLoadingOverlay();
        PlayerStateHelper.onPlayerStop(this);
        releasePlayerView();
        stopPlayback();
        super.onStop();
        try {
            AppState.prefsEditor.putInt("player_mode", contentType);
            AppState.prefsEditor.putInt("player_cat", categoryIndex);
            AppState.prefsEditor.putInt("player_subcat", subCategoryIndex);
            AppState.prefsEditor.putInt("player_chn", channelIndex);
            AppState.prefsEditor.putLong("player_time", lastPositionMs);
            ChannelItem2 item = currentItem;
            int mode;
            // Resume keys are written only for a real item (id > 0), a known resumeMode and
            // shouldResume. Otherwise the stale channel id is removed so it is not resumed later.
            if (item != null && item.id > 0 && (mode = this.resumeMode) >= 0 && shouldResume) {
                AppState.prefsEditor.putInt("player_resume_mode", mode);
                AppState.prefsEditor.putInt("player_resume_chn_id", currentItem.id);
            } else {
                AppState.prefsEditor.remove("player_resume_chn_id");
            }
            AppState.prefsEditor.apply();
        } catch (Exception e) {}
        // Resources are released last, after the prefs have been written.
        releaseResources();
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The hint hides when the finger lifts, while the gesture detector still gets every event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            hintView.setVisibility(View.INVISIBLE);
        }
        return gestureDetector.onTouchEvent(event);
    }


    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public final PlayerTickTask uiTask = new PlayerTickTask(this, 2);

    @Override
    public final void onUserLeaveHint() {
        super.onUserLeaveHint();
        // Pressing Home during playback enters PiP when the controls allow it.
        if (supportsPictureInPicture() && canShowControls() && !isInPipMode()) {
            enterPip();
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Immersive flags are reapplied each time focus returns, because the system can clear
            // them while focus is away.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // isso esconde a barra de navegação
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);     // isso esconde a barra de status
        }
    }

}
