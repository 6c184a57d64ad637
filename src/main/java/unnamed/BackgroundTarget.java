/*
 * Glide target that takes a finished image load and sets it as the background of the player
 * activity's buffering overlay. The resource is cast to Drawable, and if bufferOverlay is null the
 * image is not applied. Clearing the load leaves the overlay's background as it was.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.valterel.code.PlayerActivity;

// Ставит загруженное изображение фоном оверлея буферизации
public final class BackgroundTarget extends CustomTarget {
   public final PlayerActivity activity;

   public BackgroundTarget(PlayerActivity activity) {
      this.activity = activity;
   }

   public void onResourceReady(final Object resource, final Transition transition) {
      Drawable drawable = (Drawable)resource;
      View overlay = this.activity.bufferOverlay;
      if (overlay != null) {
         overlay.setBackground(drawable);
      }

   }

   public void onLoadCleared(final Drawable placeholder) {
   }
}
