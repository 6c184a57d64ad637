package unnamed;

import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.golden8k.iptv.car.R;
import com.valterel.code.PlayerActivity;

import java.util.regex.Pattern;

/**
 * Vertical drags on the right quarter of the screen change volume, and on the left quarter change
 * window brightness. Drags in the middle half fall through to the default handling.
 */
public final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final PlayerActivity activity;

    public PlayerGestureListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float f, float f2) {
        float x = motionEvent.getX();
        float y = motionEvent.getY();
        motionEvent2.getRawY();
        PlayerActivity playerActivity = this.activity;
        DisplayMetrics displayMetrics = playerActivity.getBaseContext().getResources().getDisplayMetrics();
        int i = displayMetrics.widthPixels;
        int i2 = displayMetrics.heightPixels;
        double d = x;
        double d2 = i;
        if (d > (d2 * 3.0d) / 4.0d) {
            // One volume step spans half the screen height divided by mMaxVolume, which also caps
            // the level. For example, 1080 px and 15 give 36 px per step. An mMaxVolume of 0
            // divides by zero.
            int i3 = (i2 / 2) / playerActivity.mMaxVolume;
            float y2 = motionEvent2.getY() - y;
            // Compares the step count before and after this event's distances. The level changes
            // only when a whole step boundary is crossed.
            int i4 = (int) ((y2 - f2) / ((float) i3));
            int i5 = (int) (y2 / ((float) i3));
            if (i4 != i5) {
                int i6 = i5 - i4;
                if (i6 != 0) {
                    playerActivity.mVolume += i6;
                    int i7 = playerActivity.mVolume;
                    int i8 = playerActivity.mMaxVolume;
                    // Clamped to 0..mMaxVolume before it is applied.
                    if (i7 > i8) {
                        playerActivity.mVolume = i8;
                    } else if (i7 < 0) {
                        playerActivity.mVolume = 0;
                    }
                    playerActivity.operationBg.setImageResource(R.drawable.video_volumn_bg);
                    playerActivity.volumeBrightnessView.setVisibility(0);
                    // Stream 3 is STREAM_MUSIC. Flags 0 means no system volume UI is shown.
                    playerActivity.audioManager.setStreamVolume(3, playerActivity.mVolume, 0);
                    ViewGroup.LayoutParams layoutParams = playerActivity.operationPercent.getLayoutParams();
                    // Bar width scales with the level. For example, level 5 of 15 on a 300 px bar
                    // gives 100 px.
                    layoutParams.width = (playerActivity.mVolume * playerActivity.findViewById(R.id.operation_full).getLayoutParams().width) / playerActivity.mMaxVolume;
                    playerActivity.operationPercent.setLayoutParams(layoutParams);
                } else {
                    playerActivity.getClass();
                }
            }
            return true;
        }
        if (d < d2 / 4.0d) {
            float y3 = motionEvent2.getY() - y;
            // Each step is 1% brightness per 1/200 of the screen height. For example, 1080 px
            // gives one step every 5.4 px.
            int i9 = (int) (((y3 - f2) * 200.0f) / i2);
            int i10 = (int) ((y3 * 200.0f) / i2);
            if (i9 != i10) {
                int i11 = i10 - i9;
                if (i11 != 0) {
                    float f3 = (i11 * 0.01f) + playerActivity.mBrightness;
                    playerActivity.mBrightness = f3;
                    // Clamped to 0.01..1.0, so brightness never reaches zero.
                    if (f3 > 1.0f) {
                        playerActivity.mBrightness = 1.0f;
                    } else if (f3 < 0.01f) {
                        playerActivity.mBrightness = 0.01f;
                    }
                    playerActivity.operationBg.setImageResource(R.drawable.video_brightness_bg);
                    playerActivity.volumeBrightnessView.setVisibility(0);
                    WindowManager.LayoutParams attributes = playerActivity.getWindow().getAttributes();
                    attributes.screenBrightness = playerActivity.mBrightness;
                    playerActivity.getWindow().setAttributes(attributes);
                    ViewGroup.LayoutParams layoutParams2 = playerActivity.operationPercent.getLayoutParams();
                    // Bar width is the brightness fraction of the full bar. For example, 0.5 on a
                    // 300 px bar gives 150 px.
                    layoutParams2.width = (int) (playerActivity.mBrightness * playerActivity.findViewById(R.id.operation_full).getLayoutParams().width);
                    playerActivity.operationPercent.setLayoutParams(layoutParams2);
                } else {
                    Pattern pattern = PlayerActivity.episodePattern;
                    playerActivity.getClass();
                }
            }
            return true;
        }
        return super.onScroll(motionEvent, motionEvent2, f, f2);
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent motionEvent) {
        PlayerActivity playerActivity = this.activity;
        // While bottomBar2 is visible, a tap hides it and shows the controls. This happens only
        // when an item, a player and active media are all present.
        if (playerActivity.bottomBar2.getVisibility() == 0) {
            if (playerActivity.currentItem == null || playerActivity.mediaPlayer == null || !playerActivity.hasActiveMedia()) {
                return false;
            }
            playerActivity.bottomBar2.setVisibility(8);
            playerActivity.setControlsVisibility(View.VISIBLE);
            playerActivity.bufferEnd = playerActivity.getPlaybackPosition();
            return false;
        }
        if (playerActivity.currentItem == null) {
            return false;
        }
        // Otherwise, a tap toggles the controls, provided an item is loaded.
        if (playerActivity.controlsContainer.getVisibility() == 0) {
            playerActivity.setControlsVisibility(View.GONE);
        } else {
            playerActivity.setControlsVisibility(View.VISIBLE);
            playerActivity.bufferEnd = playerActivity.getPlaybackPosition();
            View view = playerActivity.castView;
            if (view != null) {
                view.requestFocus();
            }
        }
        // Always returns false, so no tap is reported as consumed.
        return false;
    }
}
