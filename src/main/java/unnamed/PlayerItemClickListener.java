/*
 * Forwards a grid item click to the player activity's channel click listener and only then hides
 * the activity's hint.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.valterel.code.PlayerActivity;

public final class PlayerItemClickListener implements AdapterView.OnItemClickListener {
    public final PlayerActivity activity;

    public PlayerItemClickListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long longPosition) {
        PlayerActivity playerActivity = this.activity;
        playerActivity.chnClickListener.onItemClick(adapterView, view, position, longPosition);
        playerActivity.hideHint();
    }
}
