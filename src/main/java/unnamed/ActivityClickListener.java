/*
 * Handles clicks for several screens, with the kind code choosing which activity class the held
 * activity is cast to and index carrying the clicked item. By kind, it starts radio playback from
 * a car favorite, switches the classic home tab, opens a film in the player from the modern home,
 * applies a search type filter, or selects a tab in the YouTube screen. Each branch assumes its
 * own activity class, so the kind must match the activity passed in.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.valterel.car.CarHomeActivity;
import com.valterel.code.HomeActivity;
import com.valterel.code.HomeActivityV2;
import com.valterel.code.PlayerActivity;
import com.valterel.code.SearchActivity;
import com.valterel.yt.YtActivity;

import java.util.ArrayList;
import java.util.List;

public final class ActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final Activity activity;
    public final int index;

    /**
     * The second argument is the item position and the third is the branch code, the reverse of
     * the field order.
     */
    public ActivityClickListener(Activity activity, int i, int i2) {
        this.kind = i2;
        this.activity = activity;
        this.index = i;
    }

    @Override
    public final void onClick(View view) {
        int position = this.index;
        Activity activity = this.activity;
        switch (this.kind) {
            case 0:
                CarHomeActivity carHomeActivity = (CarHomeActivity) activity;
                RadioPlayer radioPlayer = carHomeActivity.playbackManager;
                List list = carHomeActivity.favorites;
                radioPlayer.getClass();
                // An out-of-range position does nothing. Otherwise the player gets its own copy of
                // the favorites list, so later edits to the list do not change its queue, and it
                // starts at the clicked index with the error count reset to 0.
                if (position >= 0 && position < list.size()) {
                    radioPlayer.stations = new ArrayList<>(list);
                    radioPlayer.index = position;
                    radioPlayer.errorCount = 0;
                    radioPlayer.startPlayback();
                    return;
                }
                return;
            case 1:
                int i3 = HomeActivity.DEFAULT_MODE;
                HomeActivity homeActivity = (HomeActivity) activity;
                // The tab is stored first, and then focus and content are refreshed for it.
                homeActivity.selectedTab = position;
                homeActivity.updateTabFocus();
                homeActivity.refreshTab();
                return;
            case 2:
                int i4 = HomeActivityV2.DEFAULT_MODE;
                HomeActivityV2 homeActivityV2 = (HomeActivityV2) activity;
                homeActivityV2.getClass();
                Intent intent = new Intent(homeActivityV2, (Class<?>) PlayerActivity.class);
                intent.putExtra("INITIAL_MODE", 1);
                // Here index holds the film id sent as INITIAL_VOD_ID, not a list position.
                intent.putExtra("INITIAL_VOD_ID", position);
                homeActivityV2.startActivity(intent);
                return;
            case 3:
                SearchActivity searchActivity = (SearchActivity) activity;
                // Each filter button is marked selected when its entry in searchTypeIds equals the
                // chosen type, and then the search reruns. With type 3 and ids {1,3,5}, only the
                // second button is selected. searchTypeIds needs at least as many entries as
                // filterButtons.
                searchActivity.selectedType = position;
                int i5 = 0;
                while (true) {
                    TextView[] buttons = searchActivity.filterButtons;
                    if (i5 >= buttons.length) {
                        searchActivity.performSearch();
                        return;
                    } else {
                        TextView textView = buttons[i5];
                        int[] typeIds = SearchActivity.searchTypeIds;
                        textView.setSelected(typeIds[i5] == searchActivity.selectedType);
                        i5++;
                    }
                }
            // Any other kind selects tab position in the YouTube activity.
            default:
                Object[][] sections = YtActivity.SECTIONS;
                ((YtActivity) activity).selectTab(position);
                return;
        }
    }
}
