/*
 * Handles clicks on a browse card's buttons. Kind 0 reports the card's position as the selected
 * item. Any other kind toggles that position's favourite state in the player activity and then
 * refreshes the card's label. Both paths do nothing when the card holds no item.
 */
package unnamed;

import android.view.View;

import com.valterel.code.PlayerActivity;

import java.util.regex.Pattern;

public final class ItemClickListener implements View.OnClickListener {
    public final int kind;
    public final BrowseCard card;
    public final PlayerControlCallback callback;

    public ItemClickListener(BrowseCard card, PlayerControlCallback callback, int kind) {
        this.kind = kind;
        this.card = card;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        switch(this.kind) {
            case 0:
                // Checks that the card holds an item, so an empty card never reports a position.
                if (this.card.currentItem != null) {
                    this.callback.onItemSelected(this.card.position);
                    return;
                }
                return;
            default:
                if (this.card.currentItem != null) {
                    int position = this.card.position;
                    // static read kept for class initialization
                    Pattern pattern = PlayerActivity.episodePattern;
                    ((PlayerActivity) this.callback.player).toggleFavorite(position);
                    // Runs after the toggle so the label reflects the state the activity just
                    // changed.
                    this.card.updateFavoriteLabel();
                    return;
                }
                return;
        }
    }
}
