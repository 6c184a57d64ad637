/*
 * Thin static wrappers around Android calls for audio focus, picture-in-picture, remote actions,
 * view focus and job constraints, each forwarding to one framework method. For audio focus, the
 * AudioFocusRequest built from newAudioFocusRequestBuilder is passed to requestAudioFocus and
 * later to abandonAudioFocus. Picture-in-picture params are built with the builder, setActions and
 * setAspectRatio, then passed to enterPictureInPicture.
 */
package unnamed;

import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.app.job.JobInfo;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.util.Rational;

import com.valterel.code.PlayerActivity;

import java.util.ArrayList;

public abstract class PlatformHelpers {

  public static AudioFocusRequest.Builder newAudioFocusRequestBuilder() {
    // Every builder made here uses the same fixed focus gain type, 1.
    return new AudioFocusRequest.Builder(1);
  }

  public static RemoteAction newRemoteAction(
      android.graphics.drawable.Icon icon, String title, String description, android.app.PendingIntent pendingIntent) {
    return new RemoteAction(icon, title, description, pendingIntent);
  }

  public static void restoreDefaultFocus(android.view.View view) {
    view.restoreDefaultFocus();
  }

  public static PictureInPictureParams.Builder newPictureInPictureParamsBuilder() {
    return new PictureInPictureParams.Builder();
  }

  public static void setActions(
      PictureInPictureParams.Builder builder, ArrayList<RemoteAction> actions) {
    builder.setActions(actions);
  }

  public static void enterPictureInPicture(
      PlayerActivity activity, PictureInPictureParams params) {
    activity.enterPictureInPictureMode(params);
  }

  public static void setRequiresStorageNotLow(JobInfo.Builder builder) {
    builder.setRequiresStorageNotLow(true);
  }

  /**
   * Has an empty body, as does noOpAlt below; calling either does nothing.
   */
  public static void noOp() {}

  public static void setAspectRatio(PictureInPictureParams.Builder builder, Rational aspectRatio) {
    builder.setAspectRatio(aspectRatio);
  }

  public static void noOpAlt() {}

  public static void requestAudioFocus(AudioManager audioManager, AudioFocusRequest request) {
    // The granted or denied result is discarded, so callers cannot tell whether focus was
    // obtained.
    audioManager.requestAudioFocus(request);
  }

  public static void abandonAudioFocus(AudioManager audioManager, AudioFocusRequest request) {
    audioManager.abandonAudioFocusRequest(request);
  }
}
