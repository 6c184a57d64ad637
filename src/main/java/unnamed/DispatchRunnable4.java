/*
 * Packs a deferred action into a Runnable: the constructor stores an opcode, a target and an
 * argument, and run() casts both objects to the types that opcode expects and performs the action
 * once. Many opcodes only forward the argument to a listener or callback target. Others carry
 * screen logic for the player, radio, splash, search and remote-control screens. The caller must
 * pair each opcode with matching target and argument types, or run() throws ClassCastException.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.media.metrics.PlaybackStateEvent;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.constraintlayout.motion.widget.ViewTransition;
import androidx.core.content.res.ResourcesCompat;
import androidx.media3.common.SimpleBasePlayer;
import androidx.media3.common.Timeline;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.Consumer;
import androidx.media3.common.util.NetworkTypeObserver;
import androidx.media3.common.util.Util;
import androidx.media3.common.util.WakeLockManager;
import androidx.media3.common.util.WifiLockManager;
import androidx.media3.common.video.SurfaceHolderFrameWriter;
import androidx.media3.exoplayer.CodecParameters;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;
import androidx.media3.exoplayer.drm.OfflineLicenseHelper;
import androidx.media3.exoplayer.source.MediaSourceEventListener;
import androidx.media3.exoplayer.source.preload.PreloadMediaSource;
import androidx.media3.exoplayer.video.VideoRendererEventListener;
import androidx.media3.exoplayer.video.spherical.SphericalGLSurfaceView;
import androidx.media3.ui.PlayerView;
import androidx.profileinstaller.ProfileInstallerInitializer;

import com.golden8k.iptv.car.R;
import com.google.common.cache.RemovalListener;
import com.google.common.cache.RemovalListeners;
import com.google.common.cache.RemovalNotification;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.valterel.code.LoginActivity;
import com.valterel.code.PlayerActivity;
import com.valterel.code.RadioActivity;
import com.valterel.code.SplashActivity;
import com.valterel.yt.YtActivity;

import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

// Runs one of several small actions, chosen by opcode, on a target and an argument.
public final class DispatchRunnable4 implements Runnable {

    /**
     * Selects the branch in run(), and so fixes which casts apply to target and argument.
     */
    public final int opcode;
    public final Object target;
    public final Object argument;

    public DispatchRunnable4(int opcode, Object target, Object argument) {
        this.opcode = opcode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (opcode) {
            case 0 -> throw new UnsupportedOperationException("MediaMetricsListener internal");
            case 1 -> ((Consumer) target).accept((MediaSourceEventListener) argument);
            case 2 -> ((ItemCallback) target).onItem((MediaInfo) argument);
            case 3 -> throw new UnsupportedOperationException("NetworkTypeObserver internal");
            case 4 -> throw new UnsupportedOperationException("OfflineLicenseHelper internal");
            case 5 -> {
                PlayerActivity p = (PlayerActivity) target;
                // Repositioning runs only in fullscreen; a zero-width anchor is skipped, so the
                // surfaces are never sized to zero.
                if (!p.fullscreenActive) break;
                View v = (View) argument;
                if (v.getWidth() == 0) break;
                int[] loc = new int[2], parent = new int[2];
                v.getLocationInWindow(loc);
                ((View) p.videoSurface.getParent()).getLocationInWindow(parent);
                View[] targets = {p.videoSurface, p.subtitleSurface, p.overlayView2};
                for (View t : targets) {
                    if (t == null) continue;
                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(v.getWidth(), v.getHeight(), Gravity.TOP | Gravity.START);
                    // Margins convert the anchor's window position into coordinates relative to
                    // the video surface's parent; an anchor at (300,120) with the parent at (0,40)
                    // gives margins 300 and 80.
                    lp.leftMargin = loc[0] - parent[0];
                    lp.topMargin = loc[1] - parent[1];
                    t.setLayoutParams(lp);
                }
                // The video window size and scale are refreshed after the surfaces move, using the
                // anchor's size.
                p.setVideoWindowSize(v.getWidth(), v.getHeight());
                p.applyVideoScale();
            }
            case 6 -> ((PlayerActivity) target).showSearch((String) argument);
            case 7 -> throw new UnsupportedOperationException("PlayerView internal");
            case 8 -> throw new UnsupportedOperationException("PreloadMediaSource internal");
            case 9 -> throw new UnsupportedOperationException("ProfileInstallerInitializer internal");
            case 10 -> {
                ((Dialog) target).dismiss();
                boolean hasPin = EngineHelper.hasKidsPin();
                Activity kidsAct = (Activity) argument;
                if (hasPin) AppHelper.enableKidsMode(kidsAct);
                else AppHelper.createPin(kidsAct, new ActivityAction(kidsAct, 6));
            }
            case 11 -> {
                RadioActivity radio = (RadioActivity) target;
                // A destroyed activity is left untouched, so no views of a closed screen are
                // changed.
                if (radio.isDestroyed()) break;
                radio.loadingView.setVisibility(View.GONE);
                ArrayList<SideItem> side = radio.sideItems;
                // The side list is rebuilt from scratch: a header item with a null key, the Arab
                // country entries, a categories header with one entry per genre keyword, and then,
                // only if counts exist, a world header followed by the remaining countries.
                side.clear();
                side.add(new SideItem(null, radio.getString(R.string.radio_arab_countries), null));
                ArrayList<String> arab = new ArrayList<>();
                String[] codes = RadioBrowser.arabCountryCodes;
                Map<String, Integer> counts = (HashMap) argument;
                // The loop reads codes[0] through codes[21]. With no counts map every one of them
                // is listed; with counts, a code is kept only if its count is present and above
                // zero.
                for (int i = 0; i < 22; i++) {
                    String code = codes[i];
                    if (counts == null || (counts.containsKey(code) && counts.get(code) > 0)) arab.add(code);
                }
                if (counts != null) Collections.sort(arab, new SortComparator(counts, 1));
                // Item keys use prefixes, "c:" plus a country code or "k:" plus a genre keyword;
                // the count text is null when there is no counts map.
                for (String code : arab) side.add(new SideItem(UrlBuilder.concat("c:", code), radio.countryName(code), counts == null ? null : String.valueOf(counts.get(code))));
                side.add(new SideItem(null, radio.getString(R.string.radio_arab_categories), null));
                for (String key : RadioBrowser.genreKeywords.keySet()) side.add(new SideItem(UrlBuilder.concat("k:", key), radio.categoryName(key), null));
                if (counts != null) {
                    side.add(new SideItem(null, radio.getString(R.string.radio_world), null));
                    ArrayList<String> world = new ArrayList<>();
                    // The world section lists every counted country that is not among the 22 Arab
                    // codes, sorted by CountryNameComparator with a Collator for the activity's
                    // locale.
                    for (String country : counts.keySet()) {
                        boolean isArab = false;
                        String[] arArab = RadioBrowser.arabCountryCodes;
                        for (int i = 0; i < 22; i++) if (arArab[i].equals(country)) { isArab = true; break; }
                        if (!isArab) world.add(country);
                    }
                    Collator collator = Collator.getInstance(radio.locale);
                    Collections.sort(world, new CountryNameComparator(radio, collator));
                    for (String country : world) side.add(new SideItem(UrlBuilder.concat("c:", country), radio.countryName(country), String.valueOf(counts.get(country))));
                }
                radio.sideAdapter.notifyDataSetChanged();
                SharedPreferences sp = radio.getSharedPreferences("radio", Context.MODE_PRIVATE);
                // Restores the last section saved under "section" in the "radio" preferences; an
                // empty or missing value falls back to "c:JO".
                String want = sp.getString("section", "");
                radio.showSection(want.isEmpty() ? "c:JO" : want);
                // The action is posted to the side list rather than run now, so it runs only after
                // this method and the adapter refresh have returned.
                radio.sideListView.post(new RadioActionRunnable(radio, 3));
            }
            case 12 -> {
                Activity a = (Activity) target;
                View cur = a.getCurrentFocus();
                // The focused field's text is replaced and the cursor is placed after the last
                // character, so further typing appends.
                if (cur instanceof EditText) {
                    ((EditText) cur).setText((String) argument);
                    ((EditText) cur).setSelection(((EditText) cur).getText().length());
                } else {
                    RemoteHelper.openSearch(a, (String) argument);
                }
            }
            case 13 -> {
                SharedPreferences prefs = AppState.prefs;
                // Without loaded preferences the setting is not saved and the server is not
                // stopped, but the dialog still closes and the toast still shows.
                if (prefs != null) {
                    prefs.edit().putBoolean("remote_on", false).apply();
                    RemoteServer.stopServer();
                }
                ((AlertDialog) target).dismiss();
                Activity owner = (Activity) argument;
                Toast.makeText(owner, owner.getString(R.string.remote_off_done), Toast.LENGTH_SHORT).show();
            }
            case 14 -> ((RemovalListener) target).onRemoval((RemovalNotification) argument);
            case 15 -> ((ResourcesCompat.FontCallback) target).onFontRetrieved((Typeface) argument);
            case 16 -> throw new UnsupportedOperationException("SimpleBasePlayer internal");
            case 17 -> throw new UnsupportedOperationException("SphericalGLSurfaceView internal");
            case 18 -> {
                Context appCtx = (Context) argument;
                SplashActivity s = (SplashActivity) target;
                boolean ok = false;
                // Any Throwable from restoring the session counts as failure, so ok stays false.
                try { ok = LoginActivity.restoreSession(appCtx); } catch (Throwable ignored) {}
                // The result is delivered through the splash screen's main handler instead of
                // being acted on here.
                s.mainHandler.post(new DispatchRunnable2(3, s, ok));
            }
            case 19 -> throw new UnsupportedOperationException("SurfaceHolderFrameWriter internal");
            // Cancellation propagates one way: if the settable future was cancelled, the argument
            // future is cancelled too, with false so that a running task is not interrupted.
            case 20 -> { if (((SettableFuture) target).isCancelled()) ((ListenableFuture) argument).cancel(false); }
            case 21 -> ((VideoRendererEventListener.EventDispatcher) target).decoderReleased((String) argument);
            case 22 -> ((VideoRendererEventListener.EventDispatcher) target).videoSizeChanged((VideoSize) argument);
            case 23 -> ((VideoRendererEventListener.EventDispatcher) target).videoCodecError((Exception) argument);
            case 24 -> ((VideoRendererEventListener.EventDispatcher) target).videoCodecParametersChanged((CodecParameters) argument);
            case 25 -> throw new UnsupportedOperationException("ViewTransition internal");
            case 26 -> throw new UnsupportedOperationException("WakeLockManager internal");
            case 27 -> {
                Context ctx = (Context) target;
                ArrayList wn = (ArrayList) argument;
                // Updates are serialized on WatchNextHelper.updateLock. Any failure is swallowed.
                synchronized (WatchNextHelper.updateLock) { try { WatchNextHelper.updateWatchNext(ctx, wn); } catch (Throwable t) { t.toString(); } }
            }
            case 28 -> throw new UnsupportedOperationException("WifiLockManager internal");
            default -> {
                // Every opcode not listed above lands here, so the target must then be a
                // YtActivity and the argument an EditText.
                YtActivity yt = (YtActivity) target;
                InputMethodManager imm = (InputMethodManager) yt.getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is requested only if the input service exists; SHOW_IMPLICIT marks
                // the request as not explicitly made by the user.
                if (imm != null) imm.showSoftInput((EditText) argument, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }
}
