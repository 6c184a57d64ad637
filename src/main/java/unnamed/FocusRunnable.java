/*
 * Binds a target object and an integer to one of several UI or player actions, and run casts the
 * target to the type that mode needs. The integer is a session id for mode 0, a position or index
 * for modes 1 to 4 and the default, a key code for mode 5 and a failure reason for mode 6. Mode 5
 * sends a key press to the focused window and moves focus itself when no view consumes the key.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.SystemClock;
import android.view.FocusFinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.sidesheet.SideSheetBehavior;
import com.valterel.code.HomeActivityV2;
import com.valterel.code.PlayerActivity;
import com.valterel.code.RadioActivity;
import com.valterel.yt.YtActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

// Runnable that performs one of several index-based actions, mostly focus moves, chosen by `mode`.
public final class FocusRunnable implements Runnable {
  public final int mode;
  public final Object target;
  public final int index;

  public FocusRunnable(Object owner, int position, int action) {
    mode = action;
    target = owner;
    index = position;
  }

  @Override
  public final void run() {
    int i = index;
    Object owner = target;
    switch (mode) {
      case 0:
        ((AudioRendererEventListener.EventDispatcher) owner).audioSessionIdChanged(i);
        return;
      case 1:
        ((DetailsPanel) owner).select(i);
        if (((DetailsPanel) owner).childContainer.getChildCount() > 0) {
          ((DetailsPanel) owner).childContainer.getChildAt(0).requestFocus();
          return;
        }
        return;
      case 2:
        int homeMode = HomeActivityV2.DEFAULT_MODE;
        ((HomeActivityV2) owner).scheduleReload(i + 1);
        return;
      // Selection is set before focus is requested, so the grid takes focus with the chosen item
      // selected.
      case 3:
        ((PlayerActivity) ((PlayerControlCallback) owner).player).gridView.setSelection(i);
        ((PlayerActivity) ((PlayerControlCallback) owner).player).gridView.requestFocus();
        return;
      case 4:
        // RecyclerView returns null for a position with no bound view holder, such as one scrolled
        // out of view; focus then stays unchanged.
        RecyclerView.ViewHolder holder = ((RadioActivity) owner).sideListView.findViewHolderForAdapterPosition(i);
        if (holder != null) {
          holder.itemView.requestFocus();
          return;
        }
        return;
      case 5:
        View phoneWindow;
        View view = null;
        // Prefer the root view of the focused window (e.g. a dialog) over the activity's decor view.
        findWindow:
        {
          try {
            // Reads the root-view list by reflection and walks it from the end; the first attached
            // root with window focus wins and skips the decor-view fallback. Any reflection
            // failure, or no match, leaves the activity's decor view as the target.
            Class<?> globalClass = Class.forName("android.view.WindowManagerGlobal");
            Object windowManager = globalClass.getMethod("getInstance").invoke(null, new Object[0]);
            Field declaredField = globalClass.getDeclaredField("mViews");
            declaredField.setAccessible(true);
            ArrayList views = new ArrayList((List) declaredField.get(windowManager));
            for (int size = views.size() - 1; size >= 0; size--) {
              phoneWindow = (View) views.get(size);
              if (phoneWindow != null && phoneWindow.isAttachedToWindow() && phoneWindow.hasWindowFocus()) {
                break findWindow;
              }
            }
          } catch (Throwable ignored) {
          }
          phoneWindow = ((Activity) owner).getWindow().getDecorView();
        }
        long uptimeMillis = SystemClock.uptimeMillis();
        // Builds a key down for key code i with no repeat or meta state; changeAction copies it as
        // a key up with the same timestamps.
        KeyEvent keyEvent = new KeyEvent(uptimeMillis, uptimeMillis, 0, i, 0, 0, -1, 0, 0, 513);
        KeyEvent keyUp = KeyEvent.changeAction(keyEvent, 1);
        // requestFocusFromTouch lets a view that is not focusable in touch mode keep focus before
        // the keys are sent.
        if (phoneWindow.isInTouchMode()) {
          View focused = phoneWindow.findFocus();
          if (focused != null) {
            focused.requestFocusFromTouch();
          }
        }
        // Only the down event's result is kept; the up is sent so views see a complete press, and
        // its result is ignored.
        boolean dispatchKeyEvent = phoneWindow.dispatchKeyEvent(keyEvent);
        phoneWindow.dispatchKeyEvent(keyUp);
        // D-pad key code to focus direction; unhandled keys move focus manually.
        int direction = i == 19 ? 33 : i == 20 ? 130 : i == 21 ? 17 : i == 22 ? 66 : 0;
        // Focus moves by hand only when no view handled the key and the key maps to a direction;
        // an unhandled key 22 maps to 66 and searches to the right.
        if (!dispatchKeyEvent && direction != 0) {
          View current = phoneWindow.findFocus();
          // With nothing focused, the first focusable for that direction takes focus, and on API
          // 26 or later restoreDefaultFocus is then called on the root; an empty list changes
          // nothing.
          if (current == null) {
            ArrayList<View> focusables = new ArrayList<>();
            phoneWindow.addFocusables(focusables, direction, 0);
            if (!focusables.isEmpty()) {
              focusables.get(0).requestFocusFromTouch();
              if (Build.VERSION.SDK_INT >= 26) {
                PlatformHelpers.restoreDefaultFocus(phoneWindow);
                return;
              }
              return;
            }
            return;
          }
          // FocusFinder can search only from a ViewGroup root; a plain View root, or no candidate
          // in that direction, leaves focus unchanged.
          if ((phoneWindow instanceof ViewGroup)) {
            view = FocusFinder.getInstance().findNextFocus((ViewGroup) phoneWindow, current, direction);
          }
          if (view != null) {
            view.requestFocusFromTouch();
            return;
          }
          return;
        }
        return;
      case 6:
        ((ResourcesCompat.FontCallback) owner).onFontRetrievalFailed(i);
        return;
      case 7:
        throw new UnsupportedOperationException("SideSheetBehavior internal");
      default:
        ((TextView) ((YtActivity) owner).tabViews.get(i)).requestFocus();
        return;
    }
  }
}
