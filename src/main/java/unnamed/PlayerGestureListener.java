/*
 * Turns drags and taps on the player surface into volume, brightness and control changes, all by
 * reading and writing fields on the shared PlayerActivity. A vertical drag that starts in the
 * right quarter of the screen changes stream volume; one that starts in the left quarter changes
 * window brightness; both show the overlay and resize its bar to match. Drags from the middle half
 * go to the default handler. A single tap either swaps bottomBar2 for the controls or toggles the
 * controls, recording the playback position in bufferEnd when they are shown.
 */
package unnamed;

import android.media.AudioManager;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.golden8k.iptv.car.R;
import com.valterel.code.PlayerActivity;


public final class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {
    public final PlayerActivity activity;

    public PlayerGestureListener(PlayerActivity playerActivity) {
        this.activity = playerActivity;
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onScroll(MotionEvent down, MotionEvent current, float distanceX, float distanceY) {
        float x = down.getX();
        float y = down.getY();
        PlayerActivity playerActivity = this.activity;
        DisplayMetrics displayMetrics = playerActivity.getBaseContext().getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        // For example, a width of 1920 makes the volume zone x > 1440.
        if (x > (width * 3.0d) / 4.0d) {
            // One volume step spans half the screen height divided by mMaxVolume, which also caps
            // the level. For example, 1080 px and 15 give 36 px per step. An mMaxVolume of 0
            // divides by zero.
            int stepPx = (height / 2) / playerActivity.mMaxVolume;
            float dragY = current.getY() - y;
            // Counts whole steps at dragY and at dragY minus distanceY; the level changes only
            // when the two fall in different steps. For example, stepPx 36, dragY 80 and distanceY
            // 10 give 70/36 = 1 and 80/36 = 2, so the volume rises by one. Casting to int
            // truncates toward zero.
            int stepsBefore = (int) ((dragY - distanceY) / stepPx);
            int stepsNow = (int) (dragY / stepPx);
            if (stepsBefore != stepsNow) {
                int stepChange = stepsNow - stepsBefore;
                if (stepChange != 0) {
                    playerActivity.mVolume += stepChange;
                    // Clamped to 0..mMaxVolume before it is applied.
                    if (playerActivity.mVolume > playerActivity.mMaxVolume) {
                        playerActivity.mVolume = playerActivity.mMaxVolume;
                    } else if (playerActivity.mVolume < 0) {
                        playerActivity.mVolume = 0;
                    }
                    playerActivity.operationBg.setImageResource(R.drawable.video_volumn_bg);
                    playerActivity.volumeBrightnessView.setVisibility(View.VISIBLE);
                    // Flags 0 means no system volume UI is shown.
                    playerActivity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, playerActivity.mVolume, 0);
                    ViewGroup.LayoutParams layoutParams = playerActivity.operationPercent.getLayoutParams();
                    // Fills the bar in proportion to the volume, e.g. volume 5 of 15 on a 300 px
                    // track gives 100 px.
                    layoutParams.width = (playerActivity.mVolume * playerActivity.findViewById(R.id.operation_full).getLayoutParams().width) / playerActivity.mMaxVolume;
                    playerActivity.operationPercent.setLayoutParams(layoutParams);
                }
            }
            // Returns true so the volume drag counts as handled.
            return true;
        }
        // The left quarter, e.g. x < 480 on a 1920 px width, controls brightness.
        if (x < width / 4.0d) {
            float dragY = current.getY() - y;
            // Splits the screen height into 200 steps of 0.01 brightness each, e.g. 5.4 px per
            // step at 1080 px, so a full-height drag covers twice the whole range.
            int stepsBefore = (int) (((dragY - distanceY) * 200.0f) / height);
            int stepsNow = (int) ((dragY * 200.0f) / height);
            if (stepsBefore != stepsNow) {
                int stepChange = stepsNow - stepsBefore;
                if (stepChange != 0) {
                    float brightness = (stepChange * 0.01f) + playerActivity.mBrightness;
                    playerActivity.mBrightness = brightness;
                    if (brightness > 1.0f) {
                        playerActivity.mBrightness = 1.0f;
                    } else if (brightness < 0.01f) {
                        playerActivity.mBrightness = 0.01f;
                    }
                    playerActivity.operationBg.setImageResource(R.drawable.video_brightness_bg);
                    playerActivity.volumeBrightnessView.setVisibility(View.VISIBLE);
                    WindowManager.LayoutParams attributes = playerActivity.getWindow().getAttributes();
                    attributes.screenBrightness = playerActivity.mBrightness;
                    // Sets brightness on this window only, not as a system setting.
                    playerActivity.getWindow().setAttributes(attributes);
                    ViewGroup.LayoutParams layoutParams = playerActivity.operationPercent.getLayoutParams();
                    // Bar width is brightness times track width, e.g. 0.5 on 300 px gives 150 px.
                    layoutParams.width = (int) (playerActivity.mBrightness * playerActivity.findViewById(R.id.operation_full).getLayoutParams().width);
                    playerActivity.operationPercent.setLayoutParams(layoutParams);
                }
            }
            return true;
        }
        // Middle-half drags fall to the default behavior.
        return super.onScroll(down, current, distanceX, distanceY);
    }

    @Override // android.view.GestureDetector.SimpleOnGestureListener, android.view.GestureDetector.OnGestureListener
    public final boolean onSingleTapUp(MotionEvent event) {
        PlayerActivity playerActivity = this.activity;
        if (playerActivity.bottomBar2.getVisibility() == View.VISIBLE) {
            // Without a current item, a player, and active media, a tap leaves bottomBar2 in
            // place.
            if (playerActivity.currentItem == null || playerActivity.mediaPlayer == null || !playerActivity.hasActiveMedia()) {
                return false;
            }
            playerActivity.bottomBar2.setVisibility(View.GONE);
            playerActivity.setControlsVisibility(View.VISIBLE);
            // Records the current playback position as the controls appear; the toggle branch
            // below does the same.
            playerActivity.bufferEnd = playerActivity.getPlaybackPosition();
            return false;
        }
        // With bottomBar2 hidden and no current item, taps do nothing.
        if (playerActivity.currentItem == null) {
            return false;
        }
        if (playerActivity.controlsContainer.getVisibility() == View.VISIBLE) {
            playerActivity.setControlsVisibility(View.GONE);
        } else {
            playerActivity.setControlsVisibility(View.VISIBLE);
            playerActivity.bufferEnd = playerActivity.getPlaybackPosition();
            // Moves focus to castView when it exists so the shown controls can take key input.
            View view = playerActivity.castView;
            if (view != null) {
                view.requestFocus();
            }
        }
        return false;
    }
}
