/*
 * Runnable that carries out one of five actions on a radio activity, chosen by codecProfile. The
 * actions are reporting a failed station, loading country station counts and posting them back
 * through the main handler, focusing the first grid item, scrolling the side list to the current
 * section and posting a focus step, or refreshing from the service.
 */
package unnamed;

import android.view.View;

import com.valterel.code.RadioActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class RadioActionRunnable implements Runnable {

    public final int codecProfile;





    public final RadioActivity activity;

    public RadioActionRunnable(RadioActivity radioActivity, int codecProfile) {
        this.codecProfile = codecProfile;
        this.activity = radioActivity;
    }


    @Override
    public final void run() {
        int selectedIndex = 0;
        RadioActivity radioActivity2;
        radioActivity2 = activity;

        switch (codecProfile) {
            case 0:
                radioActivity2.onStationFailed();

                return;

            // Any failure while loading leaves counts null, and the dispatch runnable is posted
            // either way, so the main thread still receives a result.
            case 1:
                HashMap counts = null;
                try {
                    counts = RadioBrowser.loadCountryStationCounts(radioActivity2);
                } catch (Throwable e2) {
                }
                radioActivity2.mainHandler.post(new DispatchRunnable4(11, radioActivity2, counts));
                return;

            case 2:
                // findViewByPosition returns null when position 0 is not laid out, and then
                // nothing is focused.
                View v = radioActivity2.gridLayoutManager.findViewByPosition(0);
                if (v != null) {
                    v.requestFocus();
                }

                return;

            case 3:
                // Find the position of the current section; stop if it is not listed.
                String section = radioActivity2.currentSection;
                while (true) {
                    ArrayList list = radioActivity2.sideItems;
                    if (selectedIndex >= list.size()) {
                        return;
                    }
                    if (section.equals(((SideItem) list.get(selectedIndex)).key)) {
                        break;
                    }
                    selectedIndex++;
                }

                // The list scrolls first and the focus request is posted afterward, so it runs
                // after the scroll has been handled. A section found at index 5 scrolls to 5 and
                // then focuses 5.
                radioActivity2.sideListView.scrollToPosition(selectedIndex);
                radioActivity2.sideListView.post(new FocusRunnable(radioActivity2, selectedIndex, 4));
                return;
            // Any value outside 0 to 3 refreshes from the service.
            default:
                radioActivity2.refreshFromService();

        }
    }

}
