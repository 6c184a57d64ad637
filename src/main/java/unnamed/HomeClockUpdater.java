/*
 * Keeps one of three timed home-screen updates running, chosen by mode: a match carousel, a clock
 * and date line, or a car-screen clock with a greeting. Each run updates the views and then posts
 * itself again on one of the activity's handlers, so a single post starts a loop that repeats at a
 * fixed delay. Mode 0 stops looping when a run finds fewer than two matches.
 */
package unnamed;

import android.text.format.DateFormat;
import android.widget.TextView;

import com.golden8k.iptv.car.R;
import com.valterel.car.CarHomeActivity;
import com.valterel.code.HomeActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class HomeClockUpdater implements Runnable {
    public final int mode;
    public final HomeActivity homeActivity;

    public HomeClockUpdater(HomeActivity homeActivity, int mode) {
        this.mode = mode;
        this.homeActivity = homeActivity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                HomeActivity activity = this.homeActivity;
                if (activity.matches.size() >= 2) {
                    // Only the first six matches rotate: with eight matches at index 5, the next
                    // index is (5 + 1) % 6 = 0.
                    activity.showMatch((activity.matchIndex + 1) % Math.min(activity.matches.size(), 6));
                    activity.carouselHandler.postDelayed(this, 7000L);
                }
                break;
            case 1:
                Date now = new Date();
                HomeActivity activity2 = this.homeActivity;
                TextView clockView = activity2.clockView;
                if (clockView != null) {
                    clockView.setText(new SimpleDateFormat("hh:mm a", Locale.US).format(now));
                }
                TextView dateView = activity2.dateView;
                if (dateView != null) {
                    dateView.setText(new SimpleDateFormat("dd MMM yyyy", activity2.getResources().getConfiguration().locale).format(now));
                }
                // This reposts even when both views are null, so the loop keeps running.
                activity2.lateHandler.postDelayed(this, 30000L);
                break;
            default:
                Calendar cal = Calendar.getInstance();
                // Any mode other than 0 or 1 needs a CarHomeActivity, or this cast throws.
                CarHomeActivity carActivity = (CarHomeActivity) this.homeActivity;
                boolean use24h = DateFormat.is24HourFormat(carActivity);
                String pattern = use24h ? "HH:mm" : "h:mm";
                carActivity.titleText.setText(new SimpleDateFormat(pattern, Locale.US).format(cal.getTime()));
                int hour = cal.get(Calendar.HOUR_OF_DAY);
                // Hours 5 to 11 give morning, 12 to 16 afternoon, and the rest, including 0 to 4,
                // evening; at 17:30 the hour is 17, so evening shows.
                carActivity.greetingText.setText(
                        (hour >= 5 && hour < 12) ? R.string.car_good_morning :
                                (hour >= 12 && hour < 17) ? R.string.car_good_afternoon :
                                        R.string.car_good_evening
                );
                carActivity.handler.postDelayed(this, 20000L);
                break;
        }
    }
}
